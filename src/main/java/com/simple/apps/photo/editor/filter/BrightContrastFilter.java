/*
 * Adjusts brightness and contrast with a RenderScript kernel using two factors fixed when the
 * filter is built. The output allocation is copied into mBitmapOut, which is returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BrightContrastFilter;

public class BrightContrastFilter extends IImageFilter {

    /**
     * Both factors are final, so each instance always applies the same pair; a different setting
     * needs a new instance.
     */
    private final float mBrightnessFactor;
    private final float mContrastFactor;

    public BrightContrastFilter(float brightnessFactor, float contrastFactor) {
        mBrightnessFactor = brightnessFactor;
        mContrastFactor = contrastFactor;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_BrightContrastFilter scriptBrightContrastFilter = new ScriptC_BrightContrastFilter(mRS, context.getResources(), R.raw.brightcontrastfilter);
        scriptBrightContrastFilter.set_gIn(mInAllocation);
        scriptBrightContrastFilter.set_gOut(mOutAllocation);
        // The factors are passed to the script unchanged, with no range check or clamping in Java.
        scriptBrightContrastFilter.set_gBrightnessFactor(mBrightnessFactor);
        scriptBrightContrastFilter.set_gContrastFactor(mContrastFactor);
        scriptBrightContrastFilter.set_gScript(scriptBrightContrastFilter);
        scriptBrightContrastFilter.invoke_filter();

        mScript = scriptBrightContrastFilter;

        // The copy follows invoke_filter and comes before onDestory(), so the finished pixels are
        // in mBitmapOut.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

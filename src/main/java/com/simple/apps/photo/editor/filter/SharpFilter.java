/*
 * Runs the sharp RenderScript kernel with a step value set once at construction. Each call builds
 * one script, runs it from the input allocation to the output allocation, and hands it to the base
 * class through mScript.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_SharpFilter;

public class SharpFilter extends IImageFilter {

    /**
     * Passed unchanged to the kernel's gStep global. It is not validated here.
     */
    private final float mStep;

    public SharpFilter(float step) {
        mStep = step;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_SharpFilter scriptSharpFilter = new
                ScriptC_SharpFilter(mRS, context.getResources(), R.raw.sharpfilter);
        scriptSharpFilter.set_gIn(mInAllocation);
        scriptSharpFilter.set_gOut(mOutAllocation);
        scriptSharpFilter.set_gStep(mStep);
        scriptSharpFilter.set_gScript(scriptSharpFilter);
        scriptSharpFilter.invoke_filter();
        mScript = scriptSharpFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

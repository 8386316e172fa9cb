/*
 * Changes hue through a RenderScript kernel controlled by one float factor, following the same
 * pattern as the other filters: bind the shared allocations, run, copy the result out, then
 * release.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_HslModifyFilter;

public class HslModifyFilter extends IImageFilter {

    /**
     * Given to the script unchanged as gHueFactor; its valid range is set by the kernel, not
     * checked here.
     */
    private final float mHueFactor;

    public HslModifyFilter(float factor) {
        this.mHueFactor = factor;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_HslModifyFilter script = new ScriptC_HslModifyFilter(this.mRS, context.getResources(), R.raw.hslmodifyfilter);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        script.set_gScript(script);
        // This setter runs after set_gScript but still before invoke_filter, which is the only
        // order that matters.
        script.set_gHueFactor(this.mHueFactor);
        script.invoke_filter();
        mScript = script;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

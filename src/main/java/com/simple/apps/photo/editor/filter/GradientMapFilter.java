/*
 * Applies a parameterless gradient-map kernel: it binds the shared input and output allocations,
 * runs the script, copies the result into the output bitmap and releases all RenderScript
 * resources before returning it.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_GradientMapFilter;

public class GradientMapFilter extends IImageFilter {
    @Override
    public Bitmap _process(Context context) {
        ScriptC_GradientMapFilter script = new ScriptC_GradientMapFilter(this.mRS, context.getResources(), R.raw.gradientmapfilter);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        script.set_gScript(script);
        script.invoke_filter();
        mScript = script;

        // The copy has to come before onDestory, because onDestory destroys mOutAllocation and
        // sets it to null.
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

/*
 * Runs the relief RenderScript kernel over the full image with no parameters and writes into the
 * shared output allocation. It then copies that allocation into mBitmapOut and returns it after
 * onDestory.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ReliefFilter;

public class ReliefFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ReliefFilter scriptReliefFilter = new
                ScriptC_ReliefFilter(mRS, context.getResources(), R.raw.relieffilter);
        scriptReliefFilter.set_gIn(mInAllocation);
        scriptReliefFilter.set_gOut(mOutAllocation);
        scriptReliefFilter.set_gScript(scriptReliefFilter);
        scriptReliefFilter.invoke_filter();
        // Kept in mScript so onDestory can release it after the copy.
        mScript = scriptReliefFilter;
        // The copy happens before onDestory, while the output allocation still holds this run's
        // pixels.
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

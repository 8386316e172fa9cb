/*
 * Runs the threshold RenderScript kernel from the input allocation to the output allocation, using
 * a float cutoff chosen at construction. It then copies the result into mBitmapOut and returns it.
 * A new script is built on every call.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ThresholdFilter;

public class ThresholdFilter extends IImageFilter {

    /**
     * Forwarded unchanged to gThreshold. Nothing here checks its range.
     */
    private final float mThreshold;

    public ThresholdFilter(float threshold) {
        mThreshold = threshold;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ThresholdFilter scriptThresholdFilter = new
                ScriptC_ThresholdFilter(mRS, context.getResources(), R.raw.thresholdfilter);
        scriptThresholdFilter.set_gIn(mInAllocation);
        scriptThresholdFilter.set_gOut(mOutAllocation);
        scriptThresholdFilter.set_gScript(scriptThresholdFilter);
        scriptThresholdFilter.set_gThreshold(mThreshold);
        scriptThresholdFilter.invoke_filter();
        mScript = scriptThresholdFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

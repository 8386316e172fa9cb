package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ThresholdFilter;

/**
 * Splits pixels around a threshold with the thresholdfilter script.
 */
public class ThresholdFilter extends IImageFilter {

    private final float mThreshold;

    public ThresholdFilter(float threshold) {
        mThreshold = threshold;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ThresholdFilter ThresholdFilter = new
                ScriptC_ThresholdFilter(mRS, context.getResources(), R.raw.thresholdfilter);
        ThresholdFilter.set_gIn(mInAllocation);
        ThresholdFilter.set_gOut(mOutAllocation);
        ThresholdFilter.set_gScript(ThresholdFilter);
        // The threshold goes to the script unchecked; its expected range is decided there.
        ThresholdFilter.set_gThreshold(mThreshold);
        ThresholdFilter.invoke_filter();
        // Stored so onDestory can release it after the copy.
        mScript = ThresholdFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

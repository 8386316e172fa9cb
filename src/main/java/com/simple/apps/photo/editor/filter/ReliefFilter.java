package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ReliefFilter;

/**
 * Runs the relieffilter script on the input allocation; only input and output are set.
 */
public class ReliefFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ReliefFilter ReliefFilter = new
                ScriptC_ReliefFilter(mRS, context.getResources(), R.raw.relieffilter);
        ReliefFilter.set_gIn(mInAllocation);
        ReliefFilter.set_gOut(mOutAllocation);
        ReliefFilter.set_gScript(ReliefFilter);
        ReliefFilter.invoke_filter();
        // Kept in mSaturationFactor's sibling slot mScript so onDestory can release it after the
        // copy.
        mScript = ReliefFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

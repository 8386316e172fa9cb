package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ThreeDGridFilter;

/**
 * Renders a grid effect with the threedgridfilter script, from cell size and depth.
 */
public class ThreeDGridFilter extends IImageFilter {

    private final int mSize;
    private final float mDepth;

    public ThreeDGridFilter(int size, float depth) {
        mSize = size;
        mDepth = depth;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ThreeDGridFilter ThreeDGridFilter = new
                ScriptC_ThreeDGridFilter(mRS, context.getResources(), R.raw.threedgridfilter);
        ThreeDGridFilter.set_gIn(mInAllocation);
        ThreeDGridFilter.set_gOut(mOutAllocation);
        ThreeDGridFilter.set_gScript(ThreeDGridFilter);
        // Parameters are set after gScript but before invoke, which is all the script needs.
        ThreeDGridFilter.set_gSize(mSize);
        ThreeDGridFilter.set_gDepth(mDepth);
        ThreeDGridFilter.invoke_filter();

        // Kept for onDestory, called after copying the output to mBitmapOut.
        mScript = ThreeDGridFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

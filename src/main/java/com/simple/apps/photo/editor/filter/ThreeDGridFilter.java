/*
 * Runs the three-d grid RenderScript kernel with an integer size and a float depth, both fixed at
 * construction. The kernel maps the input allocation to the output allocation, which is copied
 * into mBitmapOut. The script is stored in mScript before onDestory is called.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ThreeDGridFilter;

public class ThreeDGridFilter extends IImageFilter {

    private final int mSize;
    private final float mDepth;

    public ThreeDGridFilter(int size, float depth) {
        mSize = size;
        mDepth = depth;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ThreeDGridFilter scriptThreeDGridFilter = new
                ScriptC_ThreeDGridFilter(mRS, context.getResources(), R.raw.threedgridfilter);
        scriptThreeDGridFilter.set_gIn(mInAllocation);
        scriptThreeDGridFilter.set_gOut(mOutAllocation);
        scriptThreeDGridFilter.set_gScript(scriptThreeDGridFilter);
        // Both globals are set before invoke_filter, since values set after that call would not
        // affect this run.
        scriptThreeDGridFilter.set_gSize(mSize);
        scriptThreeDGridFilter.set_gDepth(mDepth);
        scriptThreeDGridFilter.invoke_filter();

        mScript = scriptThreeDGridFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

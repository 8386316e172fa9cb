/*
 * Runs the edge RenderScript kernel from mInAllocation into mOutAllocation, copies the result into
 * mBitmapOut and returns that bitmap.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_EdgeFilter;

public class EdgeFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_EdgeFilter scriptEdgeFilter = new ScriptC_EdgeFilter(mRS, context.getResources(), R.raw.edgefilter);
        scriptEdgeFilter.set_gIn(mInAllocation);
        scriptEdgeFilter.set_gOut(mOutAllocation);
        scriptEdgeFilter.set_gScript(scriptEdgeFilter);
        scriptEdgeFilter.invoke_filter();

        mScript = scriptEdgeFilter;

        // The copy happens before onDestory() so that the output is already in the bitmap.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

/*
 * Runs the brick RenderScript kernel from mInAllocation into mOutAllocation and returns mBitmapOut
 * after copying the result into it.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BrickFilter;

public class BrickFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_BrickFilter scriptBrickFilter = new ScriptC_BrickFilter(mRS, context.getResources(), R.raw.brickfilter);
        scriptBrickFilter.set_gIn(mInAllocation);
        scriptBrickFilter.set_gOut(mOutAllocation);
        scriptBrickFilter.set_gScript(scriptBrickFilter);
        scriptBrickFilter.invoke_filter();

        mScript = scriptBrickFilter;

        // The copy into mBitmapOut comes before onDestory(), so the result is already in the
        // bitmap.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

/*
 * Runs the black-and-white RenderScript kernel over the input allocation and copies its output
 * into mBitmapOut, which is returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BlackWhiteFilter;

public class BlackWhiteFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_BlackWhiteFilter scriptBlackWhiteFilter = new ScriptC_BlackWhiteFilter(mRS, context.getResources(), R.raw.blackwhitefilter);
        scriptBlackWhiteFilter.set_gIn(mInAllocation);
        scriptBlackWhiteFilter.set_gOut(mOutAllocation);
        // The script's own instance is set as gScript before invoke_filter starts.
        scriptBlackWhiteFilter.set_gScript(scriptBlackWhiteFilter);
        scriptBlackWhiteFilter.invoke_filter();

        mScript = scriptBlackWhiteFilter;

        // This copy has to come before onDestory() so that the output is in the bitmap before
        // cleanup.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

/*
 * Applies the feather RenderScript kernel from the input allocation to the output allocation and
 * returns mBitmapOut filled with the result.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_FeatherFilter;

public class FeatherFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {

        ScriptC_FeatherFilter scriptFeatherFilter = new ScriptC_FeatherFilter(mRS, context.getResources(), R.raw.featherfilter);
        scriptFeatherFilter.set_gIn(mInAllocation);
        scriptFeatherFilter.set_gOut(mOutAllocation);
        // The script is given its own instance through gScript before invoke_filter.
        scriptFeatherFilter.set_gScript(scriptFeatherFilter);
        scriptFeatherFilter.invoke_filter();

        mScript = scriptFeatherFilter;

        // The output must be copied into the bitmap before onDestory().
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

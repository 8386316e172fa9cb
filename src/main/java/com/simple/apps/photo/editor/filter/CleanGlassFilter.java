/*
 * Applies the clean-glass RenderScript kernel from the input allocation to the output allocation
 * and returns mBitmapOut holding the copied result.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_CleanGlassFilter;

public class CleanGlassFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_CleanGlassFilter scriptCleanGlassFilter = new ScriptC_CleanGlassFilter(mRS, context.getResources(), R.raw.cleanglassfilter);
        scriptCleanGlassFilter.set_gIn(mInAllocation);
        scriptCleanGlassFilter.set_gOut(mOutAllocation);
        // The script gets its own instance as gScript before invoke_filter.
        scriptCleanGlassFilter.set_gScript(scriptCleanGlassFilter);
        scriptCleanGlassFilter.invoke_filter();

        mScript = scriptCleanGlassFilter;

        // Results move from the output allocation into the bitmap only here, before onDestory().
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

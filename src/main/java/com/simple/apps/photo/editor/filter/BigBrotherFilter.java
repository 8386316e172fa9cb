/*
 * Applies the big-brother RenderScript kernel from mInAllocation to mOutAllocation and returns
 * mBitmapOut filled with the result.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BigBrotherFilter;

public class BigBrotherFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_BigBrotherFilter scriptBigBrotherFilter = new ScriptC_BigBrotherFilter(mRS, context.getResources(), R.raw.bigbrotherfilter);
        scriptBigBrotherFilter.set_gIn(mInAllocation);
        scriptBigBrotherFilter.set_gOut(mOutAllocation);
        // Before invoke_filter runs, the script receives its own instance through gScript.
        scriptBigBrotherFilter.set_gScript(scriptBigBrotherFilter);
        scriptBigBrotherFilter.invoke_filter();

        mScript = scriptBigBrotherFilter;

        // The result reaches the bitmap only through this copy, and the copy comes before
        // onDestory().
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

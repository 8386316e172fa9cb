/*
 * Runs the posterize RenderScript kernel over the input allocation, using the level count given at
 * construction, and returns the base class's output bitmap. A new script is loaded from its raw
 * resource on every _process call.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_PosterizeFilter;

public class PosterizeFilter extends IImageFilter {

    /**
     * Passed unchanged to the script's gLevel global. Nothing here checks its range.
     */
    private final int mLevel;

    public PosterizeFilter(int level) {
        mLevel = level;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_PosterizeFilter scriptPosterizeFilter = new
                ScriptC_PosterizeFilter(mRS, context.getResources(), R.raw.posterizefilter);
        scriptPosterizeFilter.set_gIn(mInAllocation);
        scriptPosterizeFilter.set_gOut(mOutAllocation);
        scriptPosterizeFilter.set_gLevel(mLevel);
        scriptPosterizeFilter.set_gScript(scriptPosterizeFilter);
        scriptPosterizeFilter.invoke_filter();
        mScript = scriptPosterizeFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

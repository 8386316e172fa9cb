package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_PosterizeFilter;

/**
 * Applies the posterizefilter script to the input allocation with a fixed level and returns the
 * result copied into mBitmapOut.
 */
public class PosterizeFilter extends IImageFilter {

    private final int mLevel;

    public PosterizeFilter(int level) {
        mLevel = level;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_PosterizeFilter PosterizeFilter = new
                ScriptC_PosterizeFilter(mRS, context.getResources(), R.raw.posterizefilter);
        PosterizeFilter.set_gIn(mInAllocation);
        PosterizeFilter.set_gOut(mOutAllocation);
        PosterizeFilter.set_gLevel(mLevel);
        PosterizeFilter.set_gScript(PosterizeFilter);
        PosterizeFilter.invoke_filter();
        // Stored in mScript before onDestory so the shared cleanup can reach this script.
        mScript = PosterizeFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

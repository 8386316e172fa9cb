/*
 * Fills the image using a pattern bitmap given to the constructor. The pattern is wrapped in a
 * script-only allocation and passed to the fill-pattern RenderScript kernel with the input and
 * output allocations. After the result is copied into mBitmapOut, both the pattern allocation and
 * the pattern bitmap are released.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_FillPatternFilter;

public class FillPatternFilter extends IImageFilter {

    //gPattern
    private Allocation patternAllocation;
    /**
     * The filter takes ownership of this bitmap: it is recycled and cleared after the first run,
     * so the caller must not use it afterwards, and each instance serves one _process call.
     */
    private Bitmap patternBitmap;

    public FillPatternFilter(Bitmap bitmapPattern) {
        patternBitmap = bitmapPattern;
    }

    @Override
    public Bitmap _process(Context context) {
        // Created inside _process because mRS is needed; USAGE_SCRIPT with no mipmaps means only
        // the script reads it.
        patternAllocation = Allocation.createFromBitmap(mRS, patternBitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

        ScriptC_FillPatternFilter scriptFillPatternFilter = new ScriptC_FillPatternFilter(mRS, context.getResources(), R.raw.fillpatternfilter);
        scriptFillPatternFilter.set_gIn(mInAllocation);
        scriptFillPatternFilter.set_gPattern(patternAllocation);
        scriptFillPatternFilter.set_gOut(mOutAllocation);
        scriptFillPatternFilter.set_gScript(scriptFillPatternFilter);
        scriptFillPatternFilter.invoke_filter();

        mScript = scriptFillPatternFilter;

        // The copy comes before the pattern allocation and bitmap are released.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        // The field is nulled after destroy so that the released allocation is not referenced
        // again.
        if (patternAllocation != null) {
            patternAllocation.destroy();
            patternAllocation = null;
        }

        // Checking isRecycled avoids recycling a bitmap that has already been released;
        // System.gc() only asks the runtime to collect and does not force it.
        if (patternBitmap != null && !patternBitmap.isRecycled()) {
            patternBitmap.recycle();
            patternBitmap = null;

            System.gc();
        }

        return mBitmapOut;
    }

}

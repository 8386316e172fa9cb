/*
 * Pixelates the image with a RenderScript kernel given a block size in pixels. The bound
 * allocations and the cleanup match the other filters, but this script is started through
 * invoke_process and is never given gScript.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_PixelateFilter;

public class PixelateFilter extends IImageFilter {


    /**
     * Sent to the script as an int block size, with no check here for zero or negative values.
     */
    private final int mSquareSize;

    public PixelateFilter(int squareSize) {
        this.mSquareSize = squareSize;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_PixelateFilter scriptPixelateFilter = new ScriptC_PixelateFilter(this.mRS, context.getResources(), R.raw.pixelatefilter);
        scriptPixelateFilter.set_gIn(this.mInAllocation);
        scriptPixelateFilter.set_gOut(this.mOutAllocation);
        scriptPixelateFilter.set_gSquareSize(this.mSquareSize);
        // This script's entry point is invoke_process, not invoke_filter, so the kernel has to be
        // started this way.
        scriptPixelateFilter.invoke_process();
        mScript = scriptPixelateFilter;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

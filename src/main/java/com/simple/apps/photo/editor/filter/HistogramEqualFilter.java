/*
 * Runs histogram equalization through RenderScript with a contrast intensity, giving the script a
 * one-byte-per-pixel scratch allocation. The script's other inputs are the shared input and output
 * allocations. After the run the result is copied into the output bitmap, and the base resources
 * and the scratch allocation are freed.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_HistogramEqualFilter;

public class HistogramEqualFilter extends IImageFilter {

    /**
     * Sent to the script as a float, with no clamping done on this side.
     */
    private final float mContrastIntensity;

    public HistogramEqualFilter(float contrastIntensity) {
        this.mContrastIntensity = contrastIntensity;
    }

    @Override
    public Bitmap _process(Context context) {
        // Holds one unsigned byte per pixel, width times height elements. A 640x480 input, for
        // example, needs 307200 bytes.
        Allocation pixelGreyscaleArray = Allocation.createSized(
                this.mRS, Element.U8(mRS), (this.mBitmapIn.getWidth() * this.mBitmapIn.getHeight()));

        ScriptC_HistogramEqualFilter script = new ScriptC_HistogramEqualFilter(this.mRS, context.getResources(), R.raw.histogramequalfilter);
        script.bind_pixelGrayscaleArray(pixelGreyscaleArray);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        script.set_gContrastIntensity(this.mContrastIntensity);
        script.set_gScript(script);
        script.invoke_filter();
        mScript = script;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();

        // The scratch allocation is outside the base class's cleanup, so it is destroyed here on
        // its own.
        if (pixelGreyscaleArray != null)
            pixelGreyscaleArray.destroy();

        return mBitmapOut;
    }
}

/*
 * Smooths the image with the general 3x3 convolution script, filled with a box kernel of all ones.
 * Only the offset and the brightness flag come from the caller.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Float3;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ConvolutionFilter;

public class LowPassConvolutionFilter extends IImageFilter {

    private final float mOffset;
    /**
     * Stored as 1 or 0 because the script's setter takes an int, not a boolean.
     */
    private final int mUseBrightness;

    public LowPassConvolutionFilter(float offset, boolean useBrightness) {
        this.mOffset = offset;
        this.mUseBrightness = useBrightness ? 1 : 0;
    }


    @Override
    public Bitmap _process(Context context) {
        ScriptC_ConvolutionFilter script = new ScriptC_ConvolutionFilter(this.mRS, context.getResources(), R.raw.convolutionfilter);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        // All three rows are (1, 1, 1), so every pixel of the 3x3 neighbourhood carries equal
        // weight.
        script.set_gKernel1stLine(new Float3(1.0f, 1.0f, 1.0f));
        script.set_gKernel2ndLine(new Float3(1.0f, 1.0f, 1.0f));
        script.set_gKernel3rdLine(new Float3(1.0f, 1.0f, 1.0f));
        // 9.0 equals the kernel's sum of nine ones, so the weighted total is scaled back to the
        // range of a single pixel.
        script.set_gFactor(9.0f);
        script.set_gOffset(this.mOffset);
        script.set_gUseBrightness(this.mUseBrightness);
        script.set_gScript(script);
        script.invoke_filter();
        mScript = script;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

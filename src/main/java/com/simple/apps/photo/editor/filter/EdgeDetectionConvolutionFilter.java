/*
 * Convolves the image with a fixed 3x3 kernel in RenderScript, with a caller-given offset and a
 * flag that passes a brightness setting to the script. The output is copied into mBitmapOut and
 * returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Float3;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ConvolutionFilter;

public class EdgeDetectionConvolutionFilter extends IImageFilter {

    private final float mOffset;
    /**
     * Stored as 1 or 0 because the script's gUseBrightness is an int.
     */
    private final int mUseBrightness;

    public EdgeDetectionConvolutionFilter(float offset, boolean IsBrightness) {
        mOffset = offset;
        mUseBrightness = (IsBrightness ? 1 : 0);
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ConvolutionFilter scriptConvolutionFilter = new ScriptC_ConvolutionFilter(mRS, context.getResources(), R.raw.convolutionfilter);
        scriptConvolutionFilter.set_gIn(mInAllocation);
        scriptConvolutionFilter.set_gOut(mOutAllocation);
        // The kernel has -1 at each corner, 4 at the centre and 0 elsewhere, so its weights sum to
        // 4 - 4 * 1 = 0.
        scriptConvolutionFilter.set_gKernel1stLine(new Float3(-1.0f, 0.0f, -1.0f));
        scriptConvolutionFilter.set_gKernel2ndLine(new Float3(0.0f, 4.0f, 0.0f));
        scriptConvolutionFilter.set_gKernel3rdLine(new Float3(-1.0f, 0.0f, -1.0f));
        // The factor is fixed at 1.0, and only the offset and the brightness flag come from the
        // constructor.
        scriptConvolutionFilter.set_gFactor(1.0f);
        scriptConvolutionFilter.set_gOffset(mOffset);
        scriptConvolutionFilter.set_gUseBrightness(mUseBrightness);
        scriptConvolutionFilter.set_gScript(scriptConvolutionFilter);
        scriptConvolutionFilter.invoke_filter();

        mScript = scriptConvolutionFilter;

        // The result is copied into the bitmap before onDestory() runs.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

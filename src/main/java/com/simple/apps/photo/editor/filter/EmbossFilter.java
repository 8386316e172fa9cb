/*
 * Builds a 3x3 convolution kernel scaled by a caller-given intensity and runs it in RenderScript
 * with a fixed factor of 1.0, the given offset and a brightness flag. The output is copied into
 * mBitmapOut and returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Float3;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ConvolutionFilter;

public class EmbossFilter extends IImageFilter {

    private final float mIntensity;
    private final float mOffset;
    /**
     * Held as 1 or 0 because gUseBrightness is set with an int.
     */
    private final int mUseBrightness;

    public EmbossFilter(float intensity, float offset, boolean IsBrightness) {
        mIntensity = intensity;
        mOffset = offset;
        mUseBrightness = (IsBrightness ? 1 : 0);
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ConvolutionFilter scriptConvolutionFilter = new ScriptC_ConvolutionFilter(mRS, context.getResources(), R.raw.convolutionfilter);
        scriptConvolutionFilter.set_gIn(mInAllocation);
        scriptConvolutionFilter.set_gOut(mOutAllocation);
        // With intensity k the rows are (-2k, -k, 0), (-k, 1, k) and (0, k, 2k). The weights sum
        // to -3k + 1 + 3k = 1 for any k. For example, k = 1 gives (-2, -1, 0), (-1, 1, 1), (0, 1,
        // 2), and k = 0 leaves only the centre weight of 1.
        scriptConvolutionFilter.set_gKernel1stLine(new Float3(-2.0f * mIntensity, -mIntensity, 0.0f));
        scriptConvolutionFilter.set_gKernel2ndLine(new Float3(-mIntensity, 1.0f, mIntensity));
        scriptConvolutionFilter.set_gKernel3rdLine(new Float3(0.0f, mIntensity, 2.0f * mIntensity));
        // The factor stays at 1.0, so the strength changes only through the kernel's intensity.
        scriptConvolutionFilter.set_gFactor(1.0f);
        scriptConvolutionFilter.set_gOffset(mOffset);
        scriptConvolutionFilter.set_gUseBrightness(mUseBrightness);
        scriptConvolutionFilter.set_gScript(scriptConvolutionFilter);
        scriptConvolutionFilter.invoke_filter();

        mScript = scriptConvolutionFilter;

        // The copy runs after invoke_filter and before onDestory().
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

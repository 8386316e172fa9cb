/*
 * Produces a soft glow in three RenderScript passes. First, a Gaussian blur of the input goes into
 * the output allocation. Next, a brightness and contrast pass reads that blur and writes it into
 * processedIn. Finally, a pass combines the original input with processedIn back into the output
 * allocation. The output allocation is reused, first as the blur result and then as the final
 * image, so the brightness pass must read it before the last pass overwrites it. Three scratch
 * allocations and two helper scripts are created per call and destroyed at the end; only the final
 * script goes into mScript.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BrightContrastFilter;
import com.simple.apps.renderscript.ScriptC_GaussianBlurFilter;
import com.simple.apps.renderscript.ScriptC_SoftGlowFilter;

public class SoftGlowFilter extends IImageFilter {

    private final float mSigma;
    private final float mBrightness;
    private final float mContrast;

    /**
     * Border width on each side of the padded blur buffers.
     */
    private final int mPadding = 3;

    public SoftGlowFilter(float sigma, float brightness, float contrast) {
        mSigma = sigma;
        mBrightness = brightness;
        mContrast = contrast;
    }

    @Override
    public Bitmap _process(Context context) {
        int width = mBitmapIn.getWidth();
        int height = mBitmapIn.getHeight();
        // Three floats per padded pixel. For a 100x50 image this is 106 * 56 * 3 = 17808 floats.
        final int sizeWithPadding = (width + 2 * mPadding) * (height + 2 * mPadding) * 3;
        Allocation allocationWithPadding = Allocation.createSized(mRS, Element.F32(mRS), sizeWithPadding);
        Allocation tempBlurBuffer = Allocation.createSized(mRS, Element.F32(mRS), sizeWithPadding);
        // Sized like the output bitmap. It holds the brightened and contrasted blur for the last
        // pass.
        Allocation processedIn = Allocation.createFromBitmap(mRS, mBitmapOut);

        ScriptC_GaussianBlurFilter gaussianBlurFilter = new
                ScriptC_GaussianBlurFilter(mRS, context.getResources(), R.raw.gaussianblurfilter);
        gaussianBlurFilter.set_gIn(mInAllocation);
        gaussianBlurFilter.set_gOut(mOutAllocation);
        gaussianBlurFilter.set_gPadding(mPadding);
        gaussianBlurFilter.set_gSigma(mSigma);
        gaussianBlurFilter.bind_gImageWithPaddingBuffer(allocationWithPadding);
        gaussianBlurFilter.bind_gTempBuffer(tempBlurBuffer);
        gaussianBlurFilter.set_gScript(gaussianBlurFilter);
        gaussianBlurFilter.invoke_filter();

        // Brightness & Contrast.
        final ScriptC_BrightContrastFilter brightContrastFilter = new
                ScriptC_BrightContrastFilter(mRS, context.getResources(), R.raw.brightcontrastfilter);
        brightContrastFilter.set_gIn(mOutAllocation);
        brightContrastFilter.set_gOut(processedIn);
        brightContrastFilter.set_gScript(brightContrastFilter);
        brightContrastFilter.set_gBrightnessFactor(mBrightness);
        brightContrastFilter.set_gContrastFactor(mContrast);
        brightContrastFilter.invoke_filter();

        ScriptC_SoftGlowFilter softGlowFilter = new
                ScriptC_SoftGlowFilter(mRS, context.getResources(), R.raw.softglowfilter);
        // Reads the untouched original alongside processedIn and writes the final result over the
        // blur.
        softGlowFilter.set_gIn(mInAllocation);
        softGlowFilter.set_gProcessedIn(processedIn);
        softGlowFilter.set_gOut(mOutAllocation);
        softGlowFilter.set_gScript(softGlowFilter);
        softGlowFilter.invoke_filter();
        mScript = softGlowFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        if (allocationWithPadding != null) {
            allocationWithPadding.destroy();
        }
        if (tempBlurBuffer != null) {
            tempBlurBuffer.destroy();
        }
        if (processedIn != null) {
            processedIn.destroy();
        }
        brightContrastFilter.destroy();
        gaussianBlurFilter.destroy();
        return mBitmapOut;
    }
}

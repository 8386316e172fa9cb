/*
 * Blurs the input bitmap with a RenderScript Gaussian kernel, using two float scratch buffers
 * sized for an image widened by a border on every side. The base class owns the input and output
 * allocations. This class creates and frees the two scratch buffers itself.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_GaussianBlurFilter;

public class GaussianBlurFilter extends IImageFilter {

    /**
     * The initial values 3 and 0.75f are always replaced, because the only constructor assigns
     * both fields.
     */
    private int mPadding = 3;
    private float mSigma = 0.75f;

    public GaussianBlurFilter(int radius, float sigma){
        this.mPadding = radius;
        this.mSigma = sigma;
    }

    @Override
    public Bitmap _process(Context context) {
        // The padding is added on both sides. For example, a 100x80 image with radius 3 gives
        // 106x86, and 106*86*3 = 27348 floats per buffer.
        int paddedWidth = this.mBitmapIn.getWidth() + 2*this.mPadding;
        int paddedHeight = this.mBitmapIn.getHeight() + 2*this.mPadding;

        // Three float channels per padded pixel
        int paddedBufElems = paddedWidth * paddedHeight * 3;
        Allocation imageWithPaddingBuffer = Allocation.createSized(this.mRS, Element.F32(this.mRS), paddedBufElems);
        Allocation tempBuffer = Allocation.createSized(this.mRS, Element.F32(this.mRS), paddedBufElems);

        ScriptC_GaussianBlurFilter script = new ScriptC_GaussianBlurFilter(this.mRS, context.getResources(), R.raw.gaussianblurfilter);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        script.set_gScript(script);
        script.set_gPadding(this.mPadding);
        script.set_gSigma(this.mSigma);
        // The buffers are bound rather than set, so the script reads and writes their contents
        // directly instead of receiving a copied value.
        script.bind_gImageWithPaddingBuffer(imageWithPaddingBuffer);
        script.bind_gTempBuffer(tempBuffer);
        script.invoke_filter();

        mScript = script;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();

        // onDestory does not know about these two buffers, so they are released here after the
        // result has been copied out.
        if (imageWithPaddingBuffer != null)
            imageWithPaddingBuffer.destroy();
        if (tempBuffer != null)
            tempBuffer.destroy();
        return mBitmapOut;
    }
}

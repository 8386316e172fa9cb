/*
 * Chains five RenderScript passes. A saturation pass with factor 1.0 writes into a scratch
 * allocation, which is then Gaussian-blurred in place. A Lighten blend of that allocation with
 * itself fills mOutAllocation. Edge detection runs on that result. The edges are then
 * Lighten-blended at 0.8 back into mOutAllocation. Each pass reads the previous pass's output, so
 * the order cannot change. The last blender is stored in mScript before onDestory(), and the other
 * allocations and scripts are destroyed here after the copy.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_GaussianBlurFilter;
import com.simple.apps.renderscript.ScriptC_ImageBlender;
import com.simple.apps.renderscript.ScriptC_ParamEdgeDetectFilter;
import com.simple.apps.renderscript.ScriptC_SaturationModifyFilter;

public class ComicFilter extends IImageFilter {

    /**
     * The padding is 3 pixels on each side, so the blur buffers are 6 pixels wider and taller than
     * the image.
     */
    private final int mPadding = 3;

    @Override
    public Bitmap _process(Context context) {
        // padding on both sides of the image
        int matrixSize = 2 * mPadding;

        int width, height;
        // Worked example: a 100x100 input gives width = height = 106, so each float buffer below
        // holds 106 * 106 * 3 = 33708 floats.
        width = mBitmapIn.getWidth() + matrixSize;
        height = mBitmapIn.getHeight() + matrixSize;

        // Two F32 buffers of three floats per padded pixel, bound to the blur script as its
        // padded-image and temporary storage.
        Allocation paddingAllocation = Allocation.createSized(mRS, Element.F32(mRS), width * height * 3);
        Allocation tempAllocation = Allocation.createSized(mRS, Element.F32(mRS), width * height * 3);
        // Both scratch allocations take their shape from mBitmapOut: one receives the edge pass,
        // and the other carries the image through saturation and blur.
        Allocation edgeAllocation = Allocation.createFromBitmap(mRS, mBitmapOut);
        Allocation allocation = Allocation.createFromBitmap(mRS, mBitmapOut);

        ScriptC_SaturationModifyFilter scriptSaturationModifyFilter = new ScriptC_SaturationModifyFilter(mRS, context.getResources(), R.raw.saturationmodifyfilter);
        scriptSaturationModifyFilter.set_gIn(mInAllocation);
        scriptSaturationModifyFilter.set_gOut(allocation);
        scriptSaturationModifyFilter.set_gSaturationFactor(1.0f);
        scriptSaturationModifyFilter.set_gScript(scriptSaturationModifyFilter);
        scriptSaturationModifyFilter.invoke_filter();

        ScriptC_GaussianBlurFilter scriptGaussianBlurFilter = new ScriptC_GaussianBlurFilter(mRS, context.getResources(), R.raw.gaussianblurfilter);
        scriptGaussianBlurFilter.set_gIn(allocation);
        // gIn and gOut are the same allocation, so the blur overwrites the saturated image in
        // place.
        scriptGaussianBlurFilter.set_gOut(allocation);
        scriptGaussianBlurFilter.set_gPadding(mPadding);
        scriptGaussianBlurFilter.set_gSigma(1.0f);
        scriptGaussianBlurFilter.bind_gImageWithPaddingBuffer(paddingAllocation);
        scriptGaussianBlurFilter.bind_gTempBuffer(tempAllocation);
        scriptGaussianBlurFilter.set_gScript(scriptGaussianBlurFilter);
        scriptGaussianBlurFilter.invoke_filter();

        ScriptC_ImageBlender scriptImageBlender = new ScriptC_ImageBlender(mRS, context.getResources(), R.raw.imageblender);
        scriptImageBlender.set_gIn1(allocation);
        // Both blend inputs are the same blurred allocation; with mixture 1.0 the Lighten result
        // is written to mOutAllocation.
        scriptImageBlender.set_gIn2(allocation);
        scriptImageBlender.set_gOut(mOutAllocation);
        scriptImageBlender.set_gBlendMode(BlendMode.Lighten);
        scriptImageBlender.set_gMixture(1.0f);
        scriptImageBlender.set_gScript(scriptImageBlender);
        scriptImageBlender.invoke_filter();

        ScriptC_ParamEdgeDetectFilter scriptParamEdgeDetectFilter = new ScriptC_ParamEdgeDetectFilter(mRS, context.getResources(), R.raw.paramedgedetectfilter);
        // The edge pass reads mOutAllocation, so it needs the blend above to have finished. No
        // threshold or kernel is set here.
        scriptParamEdgeDetectFilter.set_gIn(mOutAllocation);
        scriptParamEdgeDetectFilter.set_gOut(edgeAllocation);
        scriptParamEdgeDetectFilter.set_gScript(scriptParamEdgeDetectFilter);
        scriptParamEdgeDetectFilter.invoke_filter();

        ScriptC_ImageBlender scriptBlender = new ScriptC_ImageBlender(mRS, context.getResources(), R.raw.imageblender);
        scriptBlender.set_gIn1(mOutAllocation);
        scriptBlender.set_gIn2(edgeAllocation);
        // The output is also gIn1, so this final Lighten blend at mixture 0.8 writes over its own
        // input.
        scriptBlender.set_gOut(mOutAllocation);
        scriptBlender.set_gBlendMode(BlendMode.Lighten);
        scriptBlender.set_gMixture(0.8f);
        scriptBlender.set_gScript(scriptBlender);
        scriptBlender.invoke_filter();

        // Only the final blender goes into mScript; the other four scripts are destroyed
        // explicitly below.
        mScript = scriptBlender;

        // The copy comes before any cleanup, because mOutAllocation holds the finished image.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        if (paddingAllocation != null) {
            paddingAllocation.destroy();
        }

        if (tempAllocation != null) {
            tempAllocation.destroy();
        }

        if (edgeAllocation != null) {
            edgeAllocation.destroy();
        }

        if (allocation != null) {
            allocation.destroy();
        }

        // These four scripts are released here because mScript holds only scriptBlender.
        scriptSaturationModifyFilter.destroy();
        scriptGaussianBlurFilter.destroy();
        scriptImageBlender.destroy();
        scriptParamEdgeDetectFilter.destroy();

        return mBitmapOut;
    }
}

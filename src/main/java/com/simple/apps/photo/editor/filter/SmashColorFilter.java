/*
 * Two RenderScript passes share one intermediate allocation. The edge-detect kernel writes from
 * the input allocation into edgeDetectOut. The blender then reads both the original input and that
 * edge map to fill the output allocation. Only the edge script is stored in mScript; the
 * intermediate allocation and the blender script are destroyed directly at the end of this method.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ImageBlender;
import com.simple.apps.renderscript.ScriptC_ParamEdgeDetectFilter;

/**
 * Apply 3x3 edge detect convolution to mask the image and blend the masked image with original
 * image.
 * <p>
 * Pipeline: [Edge Detect] [Blend]
 */
public class SmashColorFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        // Built from mBitmapOut, so it has the output's size and format. It lives only for this
        // call.
        Allocation edgeDetectOut = Allocation.createFromBitmap(mRS, mBitmapOut);
        ScriptC_ParamEdgeDetectFilter paramEdgeDetectFilter = new
                ScriptC_ParamEdgeDetectFilter(mRS, context.getResources(), R.raw.paramedgedetectfilter);
        paramEdgeDetectFilter.set_gIn(mInAllocation);
        paramEdgeDetectFilter.set_gOut(edgeDetectOut);
        // Fixed settings: threshold 0.25, top kernel row weights 1, 2, 1, and both grayscale
        // conversion and inversion switched off with 0.
        paramEdgeDetectFilter.set_gThreshold(0.25f);
        paramEdgeDetectFilter.set_gK00(1);
        paramEdgeDetectFilter.set_gK01(2);
        paramEdgeDetectFilter.set_gK02(1);
        paramEdgeDetectFilter.set_gDoGrayConversion(0);
        paramEdgeDetectFilter.set_gDoInversion(0);
        paramEdgeDetectFilter.set_gScript(paramEdgeDetectFilter);
        paramEdgeDetectFilter.invoke_filter();
        mScript = paramEdgeDetectFilter;

        ScriptC_ImageBlender imageBlender = new
                ScriptC_ImageBlender(mRS, context.getResources(), R.raw.imageblender);
        imageBlender.set_gIn1(mInAllocation);
        imageBlender.set_gIn2(edgeDetectOut);
        imageBlender.set_gOut(mOutAllocation);
        // Linear light blend at mixture 2.5, with the edge map as the second input.
        imageBlender.set_gBlendMode(IImageFilter.BlendMode.LinearLight);
        imageBlender.set_gMixture(2.5f);
        imageBlender.set_gScript(imageBlender);
        imageBlender.invoke_filter();

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        if (edgeDetectOut != null) {
            edgeDetectOut.destroy();
        }
        imageBlender.destroy();
        return mBitmapOut;
    }

}

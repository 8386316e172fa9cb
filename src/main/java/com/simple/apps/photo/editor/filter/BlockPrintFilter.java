/*
 * Builds the effect in two passes. First, a thresholded edge-detect kernel writes into a scratch
 * allocation. Then the original input is blended with that edge image in Multiply mode into
 * mOutAllocation. The scratch allocation and the blender script are released here, and the edge
 * script is stored in mScript before onDestory() runs.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ImageBlender;
import com.simple.apps.renderscript.ScriptC_ParamEdgeDetectFilter;

public class BlockPrintFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        // The scratch allocation takes its shape from mBitmapOut, so it matches the output size.
        // It holds the edge pass result for the blend.
        Allocation allocation = Allocation.createFromBitmap(mRS, mBitmapOut);

        // Fixed settings: threshold 0.25 and kernel weights +1, +2, +1.
        final float threshold = 0.25f;
        final float mK00 = +1.0f;
        final float mK01 = +2.0f;
        final float mK02 = +1.0f;
        ScriptC_ParamEdgeDetectFilter scriptParamEdgeDetectFilter = new ScriptC_ParamEdgeDetectFilter(mRS, context.getResources(), R.raw.paramedgedetectfilter);
        scriptParamEdgeDetectFilter.set_gIn(mInAllocation);
        scriptParamEdgeDetectFilter.set_gOut(allocation);
        scriptParamEdgeDetectFilter.set_gThreshold(threshold);
        scriptParamEdgeDetectFilter.set_gK00(mK00);
        scriptParamEdgeDetectFilter.set_gK01(mK01);
        scriptParamEdgeDetectFilter.set_gK02(mK02);
        // Both flags are 0, so the edge pass runs with no gray conversion and no inversion.
        scriptParamEdgeDetectFilter.set_gDoGrayConversion(0);
        scriptParamEdgeDetectFilter.set_gDoInversion(0);
        scriptParamEdgeDetectFilter.set_gScript(scriptParamEdgeDetectFilter);
        scriptParamEdgeDetectFilter.invoke_filter();

        // Only the edge script goes into mScript; the blender is destroyed directly below.
        mScript = scriptParamEdgeDetectFilter;

        ScriptC_ImageBlender scriptBlender = new ScriptC_ImageBlender(mRS, context.getResources(), R.raw.imageblender);
        scriptBlender.set_gIn1(mInAllocation);
        // gIn1 is the untouched input and gIn2 is the edge image, so the Multiply blend combines
        // the original with its edges.
        scriptBlender.set_gIn2(allocation);
        scriptBlender.set_gOut(mOutAllocation);
        scriptBlender.set_gBlendMode(BlendMode.Multiply);
        scriptBlender.set_gScript(scriptBlender);
        scriptBlender.invoke_filter();

        // The copy happens before the scratch allocation and the blender are destroyed, because
        // the blend's output must be read first.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        if (allocation != null) {
            allocation.destroy();
        }

        scriptBlender.destroy();

        return mBitmapOut;
    }
}

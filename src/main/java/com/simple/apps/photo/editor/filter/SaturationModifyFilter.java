/*
 * Changes colour saturation by a single float factor passed to the saturation RenderScript kernel.
 * The kernel reads the input allocation and writes the output allocation, and that output is then
 * copied into mBitmapOut and returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_SaturationModifyFilter;

public class SaturationModifyFilter extends IImageFilter {

    /**
     * The saturation factor.
     */
    private final float mSaturationFactor;

    /**
     * The no-argument form fixes the factor at 0.5f.
     */
    public SaturationModifyFilter() {
        mSaturationFactor = 0.5f;
    }

    public SaturationModifyFilter(float saturationFactor) {
        mSaturationFactor = saturationFactor;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_SaturationModifyFilter scriptSaturationModifyFilter = new
                ScriptC_SaturationModifyFilter(mRS, context.getResources(), R.raw.saturationmodifyfilter);
        scriptSaturationModifyFilter.set_gIn(mInAllocation);
        scriptSaturationModifyFilter.set_gOut(mOutAllocation);
        // Sent as given. This class applies no clamp, so any float, including zero or a negative
        // value, reaches the kernel.
        scriptSaturationModifyFilter.set_gSaturationFactor(mSaturationFactor);
        scriptSaturationModifyFilter.set_gScript(scriptSaturationModifyFilter);
        scriptSaturationModifyFilter.invoke_filter();
        mScript = scriptSaturationModifyFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

/*
 * Chains two RenderScript passes. A brightness and contrast pass writes into an intermediate
 * allocation shaped like the output bitmap. A soft-glow pass then combines that intermediate with
 * the original input into the output allocation. Only the second script goes through the base
 * cleanup. The first script and the intermediate allocation are destroyed here.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BrightContrastFilter;
import com.simple.apps.renderscript.ScriptC_SoftGlowFilter;

public class NightVisionFilter extends IImageFilter {

    /**
     * Both factors are passed as floats to the brightness and contrast script, unchanged.
     */
    private final float mBrightness;
    private final float mContrast;

    public NightVisionFilter(float brightness, float contrast) {
        this.mBrightness = brightness;
        this.mContrast = contrast;
    }

    @Override
    public Bitmap _process(Context context) {
        // Built from mBitmapOut, so it has the output's size and config. The intermediate must
        // match both of the other allocations for the soft-glow pass.
        Allocation blurAllocation = Allocation.createFromBitmap(this.mRS, this.mBitmapOut);

        // Brightness/contrast pass into an intermediate allocation
        ScriptC_BrightContrastFilter scriptBrightContrastFilter = new ScriptC_BrightContrastFilter(this.mRS, context.getResources(), R.raw.brightcontrastfilter);
        scriptBrightContrastFilter.set_gIn(this.mInAllocation);
        scriptBrightContrastFilter.set_gOut(blurAllocation);
        scriptBrightContrastFilter.set_gScript(scriptBrightContrastFilter);
        scriptBrightContrastFilter.set_gBrightnessFactor(this.mBrightness);
        scriptBrightContrastFilter.set_gContrastFactor(this.mContrast);
        // This pass has to finish before the soft-glow setup, which reads its result through
        // gProcessedIn.
        scriptBrightContrastFilter.invoke_filter();

        // Soft glow pass using the original and the adjusted image
        ScriptC_SoftGlowFilter scriptSoftGlowFilter = new ScriptC_SoftGlowFilter(this.mRS, context.getResources(), R.raw.softglowfilter);
        scriptSoftGlowFilter.set_gIn(this.mInAllocation);
        scriptSoftGlowFilter.set_gProcessedIn(blurAllocation);
        scriptSoftGlowFilter.set_gOut(this.mOutAllocation);
        scriptSoftGlowFilter.set_gScript(scriptSoftGlowFilter);
        scriptSoftGlowFilter.invoke_filter();
        // Only the soft-glow script is stored in mScript, so onDestory does not release the
        // brightness and contrast script.
        mScript = scriptSoftGlowFilter;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();

        // The intermediate allocation and the first script are outside the base class's cleanup,
        // so they are destroyed here by hand.
        if(blurAllocation != null)
            blurAllocation.destroy();
        scriptBrightContrastFilter.destroy();
        return mBitmapOut;
    }
}

/*
 * Runs a gamma adjustment over the input bitmap with a RenderScript kernel and returns the filled
 * output bitmap; the inherited process method supplies the RenderScript context, allocations and
 * output bitmap before calling _process.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_GammaFilter;

public class GammaFilter extends IImageFilter {

    /**
     * Passed to the script as an int, with no scaling or range check on this side.
     */
    private final int mGamma;

    public GammaFilter(int gamma) {
        this.mGamma = gamma;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_GammaFilter script = new ScriptC_GammaFilter(this.mRS, context.getResources(), R.raw.gammafilter);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        // Globals must all be set before invoke_filter, because the kernel reads them when it
        // runs.
        script.set_gGamma(this.mGamma);
        script.set_gScript(script);
        script.invoke_filter();
        mScript = script;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

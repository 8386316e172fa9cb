/*
 * Runs a RenderScript edge-detection kernel with two switches, grayscale conversion and inversion,
 * both on by default. The script reads the input allocation and writes the output allocation. The
 * result is copied into the output bitmap before resources are released.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ParamEdgeDetectFilter;

public class ParamEdgeDetectFilter extends IImageFilter {

    private final boolean DoGrayConversion;
    private final boolean DoInversion;

    /**
     * The no-argument form turns on both options.
     */
    public ParamEdgeDetectFilter() {
        DoGrayConversion = DoInversion = true;
    }

    public ParamEdgeDetectFilter(boolean doGrayConversion, boolean doInversion) {
        DoGrayConversion = doGrayConversion;
        DoInversion = doInversion;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ParamEdgeDetectFilter script = new ScriptC_ParamEdgeDetectFilter(this.mRS, context.getResources(), R.raw.paramedgedetectfilter);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        // The script's globals take ints, so each boolean becomes 1 or 0.
        script.set_gDoGrayConversion(DoGrayConversion ? 1 : 0);
        script.set_gDoInversion(DoInversion ? 1 : 0);
        script.set_gScript(script);
        script.invoke_filter();
        mScript = script;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

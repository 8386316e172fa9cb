package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Scales each pixel's distance from its grey by gSaturationFactor (0 grey, 1 unchanged).
 */
public class ScriptC_SaturationModifyFilter extends PixelScript {

    private float gSaturationFactor;

    public ScriptC_SaturationModifyFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gIn(Allocation v) {
        gIn = v;
    }

    public void set_gOut(Allocation v) {
        gOut = v;
    }

    public void set_gScript(ScriptC v) {
        gScript = v;
    }

    public void set_gSaturationFactor(float v) {
        gSaturationFactor = v;
    }

    public void invoke_filter() {
        map(c -> saturate(c, gSaturationFactor));
    }
}

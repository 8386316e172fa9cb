/*
 * Saturation change: each pixel's channels are moved towards or away from its grey by one shared
 * factor.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Scales each pixel's distance from its grey by gSaturationFactor (0 grey, 1 unchanged).
 */
public class ScriptC_SaturationModifyFilter extends PixelScript {

    /**
     * Zero until set_gSaturationFactor runs, which would turn the picture grey.
     */
    private float gSaturationFactor;

    public ScriptC_SaturationModifyFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gSaturationFactor(float v) {
        gSaturationFactor = v;
    }

    public void invoke_filter() {
        // With a factor of 0.5, a channel of 200 over a grey of 100 becomes 150.
        map(c -> saturate(c, gSaturationFactor));
    }
}

/*
 * Saturation pass from one allocation to another, scaling each pixel's distance from its grey by
 * saturationValue. Built with no resources and id 0.
 */
package com.simple.apps.renderscript;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Scales each pixel's distance from its grey by saturationValue (0 grey, 1 unchanged, 2 doubled).
 */
public class ScriptC_saturation extends PixelScript {

    private float saturationValue;

    public ScriptC_saturation(RenderScript rs) {
        super(rs, null, 0);
    }

    public void set_saturationValue(float v) {
        saturationValue = v;
    }

    /**
     * Sets gIn and gOut before map runs, so the pass reads ain and writes aout.
     */
    public void forEach_saturation(Allocation ain, Allocation aout) {
        gIn = ain;
        gOut = aout;
        map(c -> saturate(c, saturationValue));
    }
}

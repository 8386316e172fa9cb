package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Vignette: each channel is scaled by 1 - 0.8 d^2, d the distance from the centre over half the
 * diagonal.
 */
public class ScriptC_VignetteFilter extends PixelScript {

    public ScriptC_VignetteFilter(RenderScript rs, Resources resources, int id) {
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

    public void invoke_filter() {
        mapXY((x, y) -> {
            float d = radial(x, y);
            return each(at(x, y), v -> v * (1 - 0.8f * d * d));
        });
    }
}

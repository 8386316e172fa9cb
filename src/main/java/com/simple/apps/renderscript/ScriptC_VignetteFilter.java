package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Vignette: each channel is scaled by 1 - 0.8 d^2, d the distance from the centre over half the
 * diagonal.
 */
public class ScriptC_VignetteFilter extends PixelScript {

    public ScriptC_VignetteFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> {
            float d = radial(x, y);
            return each(at(x, y), v -> v * (1 - 0.8f * d * d));
        });
    }
}

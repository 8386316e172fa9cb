package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Spot light at the centre: adds 128 * (1 - d)^2 to each channel, d the distance from the centre
 * over half the diagonal.
 */
public class ScriptC_LightFilter extends PixelScript {

    public ScriptC_LightFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> {
            float d = 1 - radial(x, y);
            return each(at(x, y), v -> v + 128 * d * d);
        });
    }
}

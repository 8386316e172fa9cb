package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Spot light at the centre: adds 128 * (1 - d)^2 to each channel, d the distance from the centre
 * over half the diagonal.
 */
public class ScriptC_LightFilter extends PixelScript {

    public ScriptC_LightFilter(RenderScript rs, Resources resources, int id) {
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
            float d = 1 - radial(x, y);
            return each(at(x, y), v -> v + 128 * d * d);
        });
    }
}

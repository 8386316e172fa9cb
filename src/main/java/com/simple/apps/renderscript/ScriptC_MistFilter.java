package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Mist: a light grey fog (220, 220, 225) laid over the picture, 50% at the top thinning to 20% at
 * the bottom.
 */
public class ScriptC_MistFilter extends PixelScript {

    public ScriptC_MistFilter(RenderScript rs, Resources resources, int id) {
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
        mapXY((x, y) -> mix(at(x, y), 220, 220, 225, 0.5f - 0.3f * y / h));
    }
}

package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Rounds each channel to a multiple of 51 (six levels), leaving at most 216 colours.
 */
public class ScriptC_ColorQuantizeFilter extends PixelScript {

    public ScriptC_ColorQuantizeFilter(RenderScript rs, Resources resources, int id) {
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
        map(c -> each(c, v -> Math.round(v / 51) * 51));
    }
}

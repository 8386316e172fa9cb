package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Relief: the grey of the luminance difference across the down-right diagonal, on mid-grey 128.
 */
public class ScriptC_ReliefFilter extends PixelScript {

    public ScriptC_ReliefFilter(RenderScript rs, Resources resources, int id) {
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
        mapXY((x, y) -> gray(at(x, y), lum(at(x + 1, y + 1)) - lum(at(x - 1, y - 1)) + 128));
    }
}

package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Mirror image: the picture flipped left to right.
 */
public class ScriptC_MirrorFilter extends PixelScript {

    public ScriptC_MirrorFilter(RenderScript rs, Resources resources, int id) {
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
        mapXY((x, y) -> at(w - 1 - x, y));
    }
}

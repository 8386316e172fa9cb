package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Grey of luminance 0.299 R + 0.587 G + 0.114 B.
 */
public class ScriptC_GrayscaleFilter extends PixelScript {

    public ScriptC_GrayscaleFilter(RenderScript rs, Resources resources, int id) {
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
        map(c -> gray(c, lum(c)));
    }
}

package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Pixels whose luminance (0..1) is at least gThreshold turn white, the rest black.
 */
public class ScriptC_ThresholdFilter extends PixelScript {

    private float gThreshold;

    public ScriptC_ThresholdFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gThreshold(float v) {
        gThreshold = v;
    }

    public void invoke_filter() {
        map(c -> gray(c, lum(c) >= gThreshold * 255 ? 255 : 0));
    }
}

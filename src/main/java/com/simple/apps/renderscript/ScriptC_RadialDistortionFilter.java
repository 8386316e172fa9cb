package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Bulge: each pixel is taken from the centre-ward point at 0.6 + 0.4 d^2 of its distance (d the
 * distance over half the diagonal), so the middle is magnified and the corners stay.
 */
public class ScriptC_RadialDistortionFilter extends PixelScript {

    public ScriptC_RadialDistortionFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> {
            float d = radial(x, y), f = 0.6f + 0.4f * d * d;
            return at((int) (w / 2f + (x + 0.5f - w / 2f) * f), (int) (h / 2f + (y + 0.5f - h / 2f) * f));
        });
    }
}

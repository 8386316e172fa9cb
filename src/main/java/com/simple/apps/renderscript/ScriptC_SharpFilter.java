/*
 * Sharpening: for each channel, gStep times the difference between the pixel and its four direct
 * neighbours is added to the pixel.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Sharpens each channel by gStep times its Laplacian (4 c minus its four neighbours).
 */
public class ScriptC_SharpFilter extends PixelScript {

    private float gStep;

    public ScriptC_SharpFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gStep(float v) {
        gStep = v;
    }

    public void invoke_filter() {
        mapXY((x, y) -> {
            // n, s, e and o are the pixels above, below, right and left.
            int c = at(x, y), n = at(x, y - 1), s = at(x, y + 1), e = at(x + 1, y), o = at(x - 1, y);
            // For each shift k: a centre of 100 with all neighbours at 90 and gStep 0.5 gives 100
            // + 0.5 * (400 - 360) = 120.
            return byShift(c, k -> (c >> k & 255) + gStep * (4 * (c >> k & 255) - (n >> k & 255) - (s >> k & 255)
                    - (e >> k & 255) - (o >> k & 255)));
        });
    }
}

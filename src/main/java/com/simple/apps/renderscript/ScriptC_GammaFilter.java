/*
 * Applies gamma correction channel by channel through map and each, leaving alpha untouched.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Gamma correction with gGamma in tenths (16 is 1.6): c becomes 255 * (c / 255)^(10 / gGamma).
 */
public class ScriptC_GammaFilter extends PixelScript {

    private int gGamma;

    public ScriptC_GammaFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gGamma(int v) {
        gGamma = v;
    }

    public void invoke_filter() {
        // For example, gGamma 20 turns 64 into 255 * (64 / 255)^0.5 = 127.75, which ch rounds to
        // 128.
        map(c -> each(c, v -> (float) (255 * Math.pow(v / 255, 10.0 / gGamma))));
    }
}

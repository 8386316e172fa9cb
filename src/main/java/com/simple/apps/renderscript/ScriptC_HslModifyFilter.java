package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Turns the hue of every pixel by gHueFactor degrees, keeping lightness and saturation.
 */
public class ScriptC_HslModifyFilter extends PixelScript {

    private float gHueFactor;

    public ScriptC_HslModifyFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gHueFactor(float v) {
        gHueFactor = v;
    }

    public void invoke_filter() {
        map(c -> {
            int max = Math.max(r(c), Math.max(g(c), b(c))), d = max - Math.min(r(c), Math.min(g(c), b(c)));
            if (d == 0) {
                return c;
            }
            float hue = max == r(c) ? (float) (g(c) - b(c)) / d : max == g(c) ? 2f + (float) (b(c) - r(c)) / d
                    : 4f + (float) (r(c) - g(c)) / d;
            final float h6 = ((hue + gHueFactor / 60) % 6 + 6) % 6;
            // The channel at offset n (5 red, 3 green, 1 blue) of the hue sextant h6.
            return byShift(c, s -> {
                float k = (s / 8 * 2 + 1 + h6) % 6;
                return max - d * Math.max(0, Math.min(1, Math.min(k, 4 - k)));
            });
        });
    }
}

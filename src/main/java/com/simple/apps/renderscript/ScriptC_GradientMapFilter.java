package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Gradient map: the luminance picks a colour on a gradient from dark purple (40, 10, 90) through
 * red (220, 60, 60) to yellow (255, 230, 120).
 */
public class ScriptC_GradientMapFilter extends PixelScript {

    public ScriptC_GradientMapFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        final float[] stops = {40, 10, 90, 220, 60, 60, 255, 230, 120};
        map(c -> {
            float t = lum(c) / 255 * 2;
            int i = t < 1 ? 0 : 3;
            float f = t - i / 3;
            return rgb(c, stops[i] + (stops[i + 3] - stops[i]) * f, stops[i + 1] + (stops[i + 4] - stops[i + 1]) * f,
                    stops[i + 2] + (stops[i + 5] - stops[i + 2]) * f);
        });
    }
}

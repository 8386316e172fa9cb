/*
 * Posterize: each channel is snapped to one of gLevel evenly spaced values from 0 to 255.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Rounds each channel to the nearest of gLevel evenly spaced levels.
 */
public class ScriptC_PosterizeFilter extends PixelScript {

    private int gLevel;

    public ScriptC_PosterizeFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gLevel(int v) {
        gLevel = v;
    }

    public void invoke_filter() {
        // n counts the steps between levels. With gLevel 4, n = 3, and 200 gives round(2.35) = 2,
        // then 2 * 255 / 3 = 170.
        final float n = gLevel - 1;
        map(c -> each(c, v -> Math.round(v / 255 * n) * 255 / n));
    }
}

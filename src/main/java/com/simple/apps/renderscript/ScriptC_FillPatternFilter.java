/*
 * Averages each picture pixel with the pattern pixel at the same position modulo the pattern size,
 * keeping the picture's alpha.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Fills the picture with the gPattern picture, tiled from the top left, at half strength.
 */
public class ScriptC_FillPatternFilter extends PixelScript {

    private Allocation gPattern;

    public ScriptC_FillPatternFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gPattern(Allocation v) {
        gPattern = v;
    }

    public void invoke_filter() {
        final int pw = gPattern.getWidth(), ph = gPattern.getHeight();
        final int[] pattern = gPattern.getPixels();
        mapXY((x, y) -> {
            // The modulo indexing repeats the pattern; for example, with a 10-wide pattern, x = 23
            // reads pattern column 3.
            int c = at(x, y), p = pattern[y % ph * pw + x % pw];
            return byShift(c, s -> ((c >> s & 255) + (p >> s & 255)) / 2f);
        });
    }
}

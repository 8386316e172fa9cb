package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Double vision: the average of the picture and a copy moved a sixteenth of the shorter side
 * down and right.
 */
public class ScriptC_IllusionFilter extends PixelScript {

    public ScriptC_IllusionFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        final int d = Math.max(1, Math.min(gIn.getWidth(), gIn.getHeight()) / 16);
        mapXY((x, y) -> {
            int c = at(x, y), p = at(x - d, y - d);
            return byShift(c, s -> ((c >> s & 255) + (p >> s & 255)) / 2f);
        });
    }
}

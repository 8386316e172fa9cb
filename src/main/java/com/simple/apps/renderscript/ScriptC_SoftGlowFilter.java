package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Soft glow: the average of each pixel and its screen blend with the same pixel of gProcessedIn
 * (the brightened blur).
 */
public class ScriptC_SoftGlowFilter extends PixelScript {

    private Allocation gProcessedIn;

    public ScriptC_SoftGlowFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gProcessedIn(Allocation v) {
        gProcessedIn = v;
    }

    public void invoke_filter() {
        final int[] q = gProcessedIn.getPixels();
        mapXY((x, y) -> {
            int c = at(x, y), p = q[y * w + x];
            return byShift(c, s -> ((c >> s & 255) + 255 - (255 - (c >> s & 255)) * (255 - (p >> s & 255)) / 255f) / 2);
        });
    }
}

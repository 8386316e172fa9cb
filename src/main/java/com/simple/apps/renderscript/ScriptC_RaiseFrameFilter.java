package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Raised frame: a border a twentieth of the shorter side wide, lightened by 64 on the top and
 * left sides and darkened by 64 on the bottom and right.
 */
public class ScriptC_RaiseFrameFilter extends PixelScript {

    public ScriptC_RaiseFrameFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        final int width = Math.max(1, Math.min(gIn.getWidth(), gIn.getHeight()) / 20);
        mapXY((x, y) -> {
            int lit = Math.min(x, y), shade = Math.min(w - 1 - x, h - 1 - y);
            float d = Math.min(lit, shade) >= width ? 0 : lit <= shade ? 64 : -64;
            return each(at(x, y), v -> v + d);
        });
    }
}

package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Float3;
import android.support.v8.renderscript.RenderScript;

/**
 * Paints a border of gPaintBorderColor (0..1) a tenth of the shorter side wide, solid at the
 * edge and fading out inwards.
 */
public class ScriptC_PaintBorderFilter extends PixelScript {

    private Float3 gPaintBorderColor;

    public ScriptC_PaintBorderFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gPaintBorderColor(Float3 v) {
        gPaintBorderColor = v;
    }

    public void invoke_filter() {
        final int width = Math.max(1, Math.min(gIn.getWidth(), gIn.getHeight()) / 10);
        mapXY((x, y) -> {
            int e = Math.min(Math.min(x, y), Math.min(w - 1 - x, h - 1 - y));
            return mix(at(x, y), gPaintBorderColor.x * 255, gPaintBorderColor.y * 255, gPaintBorderColor.z * 255,
                    Math.max(0, 1 - e / (float) width));
        });
    }
}

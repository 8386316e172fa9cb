package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Cuts the picture into gSize tiles with a bevel: the first row and column of each tile are
 * lightened by gDepth (0..1), the last ones darkened by it.
 */
public class ScriptC_ThreeDGridFilter extends PixelScript {

    private int gSize;
    private float gDepth;

    public ScriptC_ThreeDGridFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gSize(int v) {
        gSize = v;
    }

    public void set_gDepth(float v) {
        gDepth = v;
    }

    public void invoke_filter() {
        mapXY((x, y) -> {
            int i = x % gSize, j = y % gSize;
            float d = i == 0 || j == 0 ? gDepth * 255 : i == gSize - 1 || j == gSize - 1 ? -gDepth * 255 : 0;
            return each(at(x, y), v -> v + d);
        });
    }
}

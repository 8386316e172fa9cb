package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Symmetry: with gIsHorizontal 1 the left half is reflected onto the right half, with 0 the top
 * half onto the bottom half.
 */
public class ScriptC_ReflectionFilter extends PixelScript {

    private int gIsHorizontal;

    public ScriptC_ReflectionFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gIsHorizontal(int v) {
        gIsHorizontal = v;
    }

    public void invoke_process() {
        mapXY((x, y) -> gIsHorizontal != 0 ? at(Math.min(x, w - 1 - x), y) : at(x, Math.min(y, h - 1 - y)));
    }
}

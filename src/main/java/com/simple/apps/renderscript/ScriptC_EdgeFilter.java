package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Sobel edges of the luminance: bright lines on black.
 */
public class ScriptC_EdgeFilter extends PixelScript {

    public ScriptC_EdgeFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> gray(at(x, y), sobel(x, y, PixelScript::lum, 1, 2, 1)));
    }
}

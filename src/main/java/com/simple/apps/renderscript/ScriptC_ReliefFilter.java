package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Relief: the grey of the luminance difference across the down-right diagonal, on mid-grey 128.
 */
public class ScriptC_ReliefFilter extends PixelScript {

    public ScriptC_ReliefFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> gray(at(x, y), lum(at(x + 1, y + 1)) - lum(at(x - 1, y - 1)) + 128));
    }
}

package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Surveillance monitor: the grey of each pixel with a green cast (0.8, 1, 0.85), every third row
 * dimmed to half as a scan line.
 */
public class ScriptC_BigBrotherFilter extends PixelScript {

    public ScriptC_BigBrotherFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> {
            float l = lum(at(x, y)) * (y % 3 == 2 ? 0.5f : 1);
            return rgb(at(x, y), l * 0.8f, l, l * 0.85f);
        });
    }
}

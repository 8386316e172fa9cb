package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Rounds each channel to a multiple of 51 (six levels), leaving at most 216 colours.
 */
public class ScriptC_ColorQuantizeFilter extends PixelScript {

    public ScriptC_ColorQuantizeFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        map(c -> each(c, v -> Math.round(v / 51) * 51));
    }
}

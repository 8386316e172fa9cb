package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Mist: a light grey fog (220, 220, 225) laid over the picture, 50% at the top thinning to 20% at
 * the bottom.
 */
public class ScriptC_MistFilter extends PixelScript {

    public ScriptC_MistFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> mix(at(x, y), 220, 220, 225, 0.5f - 0.3f * y / h));
    }
}

package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Feather: the picture fades to white towards its corners, by 2 (d - 0.5) beyond half the way out
 * (d the distance from the centre over half the diagonal).
 */
public class ScriptC_FeatherFilter extends PixelScript {

    public ScriptC_FeatherFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> mix(at(x, y), 255, 255, 255, Math.max(0, radial(x, y) - 0.5f) * 2));
    }
}

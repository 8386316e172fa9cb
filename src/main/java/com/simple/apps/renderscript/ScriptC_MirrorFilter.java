/*
 * Flips each row through mapXY by reading column w - 1 - x, which stays within 0..w - 1, so at's
 * clamping never changes it.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Mirror image: the picture flipped left to right.
 */
public class ScriptC_MirrorFilter extends PixelScript {

    public ScriptC_MirrorFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> at(w - 1 - x, y));
    }
}

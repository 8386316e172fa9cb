/*
 * Inverts each colour channel through map and each, keeping alpha; applying it twice gives back
 * the original picture.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Negative: every colour channel becomes 255 minus itself.
 */
public class ScriptC_InvertFilter extends PixelScript {

    public ScriptC_InvertFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        map(c -> each(c, v -> 255 - v));
    }
}

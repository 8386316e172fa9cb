/*
 * Replaces every pixel with the grey of its luminance through map, keeping alpha; for example,
 * pure red (255, 0, 0) becomes 76.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Grey of luminance 0.299 R + 0.587 G + 0.114 B.
 */
public class ScriptC_GrayscaleFilter extends PixelScript {

    public ScriptC_GrayscaleFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        map(c -> gray(c, lum(c)));
    }
}

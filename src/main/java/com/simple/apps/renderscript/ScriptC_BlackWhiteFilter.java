package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Black-and-white film look: the grey of each pixel with its contrast raised 1.5 times around
 * mid-grey.
 */
public class ScriptC_BlackWhiteFilter extends PixelScript {

    public ScriptC_BlackWhiteFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        map(c -> gray(c, (lum(c) - 127.5f) * 1.5f + 127.5f));
    }
}

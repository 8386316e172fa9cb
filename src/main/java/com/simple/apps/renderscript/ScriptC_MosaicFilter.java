package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Mosaic of 8 x 8 tiles of their average colour, with a grout line darkened to 60% along each
 * tile's right and bottom edge.
 */
public class ScriptC_MosaicFilter extends PixelScript {

    public ScriptC_MosaicFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        int[] out = begin();
        blocks(out, 8);
        for (int i = 0; i < out.length; i++) {
            if (i % w % 8 == 7 || i / w % 8 == 7) {
                out[i] = each(out[i], v -> v * 0.6f);
            }
        }
        end(out);
    }
}

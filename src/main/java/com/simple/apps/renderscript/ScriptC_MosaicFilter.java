package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Mosaic of 8 x 8 tiles of their average colour, with a grout line darkened to 60% along each
 * tile's right and bottom edge.
 */
public class ScriptC_MosaicFilter extends PixelScript {

    public ScriptC_MosaicFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gIn(Allocation v) {
        gIn = v;
    }

    public void set_gOut(Allocation v) {
        gOut = v;
    }

    public void set_gScript(ScriptC v) {
        gScript = v;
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

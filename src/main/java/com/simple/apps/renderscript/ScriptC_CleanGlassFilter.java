package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

import java.util.Random;

/**
 * Glass: each pixel is taken from a random spot up to 3 pixels away and given a 10% white sheen.
 */
public class ScriptC_CleanGlassFilter extends PixelScript {

    public ScriptC_CleanGlassFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        final Random random = new Random();
        mapXY((x, y) -> mix(at(x + random.nextInt(7) - 3, y + random.nextInt(7) - 3), 255, 255, 255, 0.1f));
    }
}

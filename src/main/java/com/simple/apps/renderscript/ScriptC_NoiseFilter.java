package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

import java.util.Random;

/**
 * Film grain: each pixel gets one random brightness step in -32..32 on all its channels.
 */
public class ScriptC_NoiseFilter extends PixelScript {

    public ScriptC_NoiseFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        final Random random = new Random();
        map(c -> {
            float n = (random.nextFloat() - 0.5f) * 64;
            return each(c, v -> v + n);
        });
    }
}

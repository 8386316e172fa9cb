package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

import java.util.Random;

/**
 * Film grain: each pixel gets one random brightness step in -32..32 on all its channels.
 */
public class ScriptC_NoiseFilter extends PixelScript {

    public ScriptC_NoiseFilter(RenderScript rs, Resources resources, int id) {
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
        final Random random = new Random();
        map(c -> {
            float n = (random.nextFloat() - 0.5f) * 64;
            return each(c, v -> v + n);
        });
    }
}

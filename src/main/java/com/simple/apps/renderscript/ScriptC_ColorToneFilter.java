package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Float3;
import android.support.v8.renderscript.RenderScript;

/**
 * Tints through a coloured glass: the overlay of the luminance with gTone (0..1 colour) is mixed
 * into the picture by gSaturation.
 */
public class ScriptC_ColorToneFilter extends PixelScript {

    private Float3 gTone;
    private float gSaturation;

    public ScriptC_ColorToneFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gTone(Float3 v) {
        gTone = v;
    }

    public void set_gSaturation(float v) {
        gSaturation = v;
    }

    public void invoke_filter() {
        map(c -> {
            float l = lum(c) / 255;
            return mix(c, overlay(l, gTone.x) * 255, overlay(l, gTone.y) * 255, overlay(l, gTone.z) * 255, gSaturation);
        });
    }
}

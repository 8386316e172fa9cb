package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Blends gIn2 onto gIn1 (channels 0..1) by gBlendMode, the ids of IImageFilter.BlendMode, then moves
 * gIn1 towards the blend by gMixture (default 1, the full blend). Keeps gIn1's alpha.
 */
public class ScriptC_ImageBlender extends PixelScript {

    private Allocation gIn1;
    private Allocation gIn2;
    private int gBlendMode;
    private float gMixture = 1;

    public ScriptC_ImageBlender(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gIn1(Allocation v) {
        gIn1 = v;
    }

    public void set_gIn2(Allocation v) {
        gIn2 = v;
    }

    public void set_gBlendMode(int v) {
        gBlendMode = v;
    }

    public void set_gMixture(float v) {
        gMixture = v;
    }

    public void invoke_filter() {
        int[] in1 = gIn1.getPixels(), in2 = gIn2.getPixels(), out = new int[in1.length];
        for (int i = 0; i < out.length; i++) {
            int p = in1[i], q = in2[i];
            out[i] = byShift(p, s -> {
                float a = (p >> s & 255) / 255f;
                return (a + (blend(a, (q >> s & 255) / 255f, (q >>> 24) / 255f) - a) * gMixture) * 255;
            });
        }
        end(out);
    }

    private float blend(float a, float b, float alphaB) {
        switch (gBlendMode) {
            case 1: // Additive
                return a + b;
            case 2: // Subractive
                return a - b;
            case 3: // Multiply
                return a * b;
            case 4: // Overlay
                return overlay(a, b);
            case 5: // ColorDodge
                return b >= 1 ? 1 : a / (1 - b);
            case 6: // ColorBurn
                return b <= 0 ? 0 : 1 - (1 - a) / b;
            case 7: // Lighten
                return Math.max(a, b);
            case 8: // Darken
                return Math.min(a, b);
            case 9: // Reflect
                return b >= 1 ? 1 : a * a / (1 - b);
            case 10: // Glow
                return a >= 1 ? 1 : b * b / (1 - a);
            case 11: // LinearLight
                return a + 2 * b - 1;
            case 12: // Frame: gIn2 laid over gIn1 by its alpha
                return a + (b - a) * alphaB;
            default: // Normal
                return b;
        }
    }
}

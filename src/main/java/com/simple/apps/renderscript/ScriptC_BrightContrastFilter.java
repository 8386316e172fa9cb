package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Brightness scales each channel by 1 + gBrightnessFactor, then contrast stretches it around
 * mid-grey by 1 + gContrastFactor; 0 leaves either unchanged.
 */
public class ScriptC_BrightContrastFilter extends PixelScript {

    private float gBrightnessFactor;
    private float gContrastFactor;

    public ScriptC_BrightContrastFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gBrightnessFactor(float v) {
        gBrightnessFactor = v;
    }

    public void set_gContrastFactor(float v) {
        gContrastFactor = v;
    }

    public void invoke_filter() {
        map(c -> each(c, v -> (v * (1 + gBrightnessFactor) - 127.5f) * (1 + gContrastFactor) + 127.5f));
    }
}

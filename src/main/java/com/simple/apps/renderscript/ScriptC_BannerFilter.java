package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Waving banner: four folds along the picture (down it when gIsHorizontal is 1, across it
 * otherwise) shade each channel by 0.75 + 0.25 cos(phase).
 */
public class ScriptC_BannerFilter extends PixelScript {

    private int gIsHorizontal;

    public ScriptC_BannerFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gIsHorizontal(int v) {
        gIsHorizontal = v;
    }

    public void invoke_process() {
        mapXY((x, y) -> {
            float t = gIsHorizontal != 0 ? (float) y / h : (float) x / w;
            float shade = (float) (0.75 + 0.25 * Math.cos(8 * Math.PI * t));
            return each(at(x, y), v -> v * shade);
        });
    }
}

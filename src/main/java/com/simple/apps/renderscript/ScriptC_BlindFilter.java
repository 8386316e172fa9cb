package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Float3;
import android.support.v8.renderscript.RenderScript;

/**
 * Window blinds: slats gWidth wide (along y when gIsHorizontal is 1, else along x), each fading
 * from the picture into gBlindColor (0..1) towards its far edge, at most by gOpacity.
 */
public class ScriptC_BlindFilter extends PixelScript {

    private Float3 gBlindColor;
    private int gIsHorizontal;
    private int gWidth;
    private float gOpacity;

    public ScriptC_BlindFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gBlindColor(Float3 v) {
        gBlindColor = v;
    }

    public void set_gIsHorizontal(int v) {
        gIsHorizontal = v;
    }

    public void set_gWidth(int v) {
        gWidth = v;
    }

    public void set_gOpacity(float v) {
        gOpacity = v;
    }

    public void invoke_filter() {
        mapXY((x, y) -> mix(at(x, y), gBlindColor.x * 255, gBlindColor.y * 255, gBlindColor.z * 255,
                (gIsHorizontal != 0 ? y : x) % gWidth / (float) gWidth * gOpacity));
    }
}

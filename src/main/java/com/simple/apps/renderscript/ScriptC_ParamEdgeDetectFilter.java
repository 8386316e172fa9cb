package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Edge detection with the side weights gK00, gK01, gK02 (default 1, 2, 1, Sobel): the gradient
 * over 255 times the weights' sum, 0 below gThreshold (default 0.25). gDoGrayConversion 1 uses the
 * luminance (grey result) instead of each channel; gDoInversion 1 gives dark edges on white.
 */
public class ScriptC_ParamEdgeDetectFilter extends PixelScript {

    private float gThreshold = 0.25f;
    private float gK00 = 1;
    private float gK01 = 2;
    private float gK02 = 1;
    private int gDoGrayConversion;
    private int gDoInversion;

    public ScriptC_ParamEdgeDetectFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gThreshold(float v) {
        gThreshold = v;
    }

    public void set_gK00(float v) {
        gK00 = v;
    }

    public void set_gK01(float v) {
        gK01 = v;
    }

    public void set_gK02(float v) {
        gK02 = v;
    }

    public void set_gDoGrayConversion(int v) {
        gDoGrayConversion = v;
    }

    public void set_gDoInversion(int v) {
        gDoInversion = v;
    }

    public void invoke_filter() {
        mapXY((x, y) -> gDoGrayConversion != 0 ? gray(at(x, y), edge(x, y, PixelScript::lum))
                : rgb(at(x, y), edge(x, y, PixelScript::r), edge(x, y, PixelScript::g), edge(x, y, PixelScript::b)));
    }

    private float edge(int x, int y, Val v) {
        float e = sobel(x, y, v, gK00, gK01, gK02) / (gK00 + gK01 + gK02) / 255;
        if (e < gThreshold) {
            e = 0;
        }
        return (gDoInversion != 0 ? 1 - Math.min(e, 1) : e) * 255;
    }
}

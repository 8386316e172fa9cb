/*
 * Pixelation: blocks averages the output buffer in squares of gSquareSize pixels, between begin
 * and end.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Each gSquareSize x gSquareSize block takes its average colour.
 */
public class ScriptC_PixelateFilter extends PixelScript {

    private int gSquareSize;

    public ScriptC_PixelateFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    /**
     * gSquareSize stays 0 until this is called, so it must come before invoke_process.
     */
    public void set_gSquareSize(int v) {
        gSquareSize = v;
    }

    public void invoke_process() {
        int[] out = begin();
        blocks(out, gSquareSize);
        end(out);
    }
}

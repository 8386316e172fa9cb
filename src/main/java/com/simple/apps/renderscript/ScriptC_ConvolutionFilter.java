/*
 * Runs a 3x3 convolution over every pixel through mapXY. The three kernel rows are flattened into
 * one array, and each neighbour is read with the clamped at lookup, so border pixels reuse their
 * edge neighbours. The weighted sums are then scaled, offset and rounded by rgb or gray, keeping
 * the centre pixel's alpha.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Float3;
import android.support.v8.renderscript.RenderScript;

/**
 * 3x3 convolution: the rows gKernel1stLine..3rdLine (x left, y centre, z right) weigh the
 * neighbours, the sum is divided by gFactor and gOffset (0..1) added. With gUseBrightness 1 the
 * luminance is convolved and the result is grey, otherwise each channel is.
 */
public class ScriptC_ConvolutionFilter extends PixelScript {

    private Float3 gKernel1stLine;
    private Float3 gKernel2ndLine;
    private Float3 gKernel3rdLine;
    private float gFactor;
    private float gOffset;
    private int gUseBrightness;

    public ScriptC_ConvolutionFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gKernel1stLine(Float3 v) {
        gKernel1stLine = v;
    }

    public void set_gKernel2ndLine(Float3 v) {
        gKernel2ndLine = v;
    }

    public void set_gKernel3rdLine(Float3 v) {
        gKernel3rdLine = v;
    }

    public void set_gFactor(float v) {
        gFactor = v;
    }

    public void set_gOffset(float v) {
        gOffset = v;
    }

    public void set_gUseBrightness(int v) {
        gUseBrightness = v;
    }

    public void invoke_filter() {
        // The kernel is stored row by row: k[0..2] is the row above, k[3..5] the centre row and
        // k[6..8] the row below. All three kernel setters must be called before filtering.
        final float[] k = {gKernel1stLine.x, gKernel1stLine.y, gKernel1stLine.z, gKernel2ndLine.x, gKernel2ndLine.y,
                gKernel2ndLine.z, gKernel3rdLine.x, gKernel3rdLine.y, gKernel3rdLine.z};
        // With all nine weights 1, gFactor 9 and gOffset 0, a flat area of value 90 sums to 810
        // and stays 90, which makes this a box blur.
        final float offset = gOffset * 255;
        mapXY((x, y) -> {
            float[] sum = new float[4];
            for (int i = 0; i < 9; i++) {
                // i % 3 gives the column offset -1..1 and i / 3 the row offset, matching k's
                // order; for example, i = 5 reads (x + 1, y).
                int p = at(x - 1 + i % 3, y - 1 + i / 3);
                sum[0] += k[i] * r(p);
                sum[1] += k[i] * g(p);
                sum[2] += k[i] * b(p);
                sum[3] += k[i] * lum(p);
            }
            return gUseBrightness != 0 ? gray(at(x, y), sum[3] / gFactor + offset)
                    : rgb(at(x, y), sum[0] / gFactor + offset, sum[1] / gFactor + offset, sum[2] / gFactor + offset);
        });
    }
}

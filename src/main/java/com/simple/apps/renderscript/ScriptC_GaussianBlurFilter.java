/*
 * Builds a normalised one-dimensional Gaussian kernel and copies the edge-extended picture into a
 * float buffer. It then blurs the rows into a temporary buffer and blurs the columns from there
 * into the output. Both bound buffers must hold at least (w + 2p) * (h + 2p) * 3 floats, and each
 * source pixel's alpha is kept.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Gaussian blur of radius gPadding and deviation gSigma, in two passes: the picture with its edge
 * pixels repeated gPadding times around goes into gImageWithPaddingBuffer (3 floats a pixel), the
 * row pass into gTempBuffer and the column pass into gOut.
 */
public class ScriptC_GaussianBlurFilter extends PixelScript {

    private int gPadding;
    private float gSigma;
    private Allocation gImageWithPaddingBuffer;
    private Allocation gTempBuffer;

    public ScriptC_GaussianBlurFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gPadding(int v) {
        gPadding = v;
    }

    public void set_gSigma(float v) {
        gSigma = v;
    }

    public void bind_gImageWithPaddingBuffer(Allocation v) {
        gImageWithPaddingBuffer = v;
    }

    public void bind_gTempBuffer(Allocation v) {
        gTempBuffer = v;
    }

    public void invoke_filter() {
        int[] out = begin();
        int p = gPadding, pw = w + 2 * p, ph = h + 2 * p;
        float[] pad = gImageWithPaddingBuffer.getFloats(), tmp = gTempBuffer.getFloats(), k = new float[2 * p + 1];
        float total = 0;
        for (int i = 0; i < k.length; i++) {
            k[i] = (float) Math.exp(-(i - p) * (i - p) / (2.0 * gSigma * gSigma));
            total += k[i];
        }
        // Dividing by the sum makes the weights add up to 1, so a flat area keeps its value; for
        // example, p = 1 and sigma = 1 give about 0.27, 0.45 and 0.27.
        for (int i = 0; i < k.length; i++) {
            k[i] /= total;
        }
        for (int y = 0; y < ph; y++) {
            for (int x = 0; x < pw; x++) {
                // at clamps x - p and y - p, so the p-wide border repeats the nearest edge pixels;
                // j = 0, 1 and 2 store red, green and blue.
                int c = at(x - p, y - p);
                for (int j = 0; j < 3; j++) {
                    pad[(y * pw + x) * 3 + j] = c >> (16 - 8 * j) & 255;
                }
            }
        }
        for (int y = 0; y < ph; y++) {
            // The row pass covers every padded row, because the column pass needs them, but only
            // the inner columns, since the column pass never reads tmp's border columns.
            for (int x = p; x < p + w; x++) {
                for (int j = 0; j < 3; j++) {
                    float s = 0;
                    for (int i = 0; i < k.length; i++) {
                        s += k[i] * pad[(y * pw + x - p + i) * 3 + j];
                    }
                    tmp[(y * pw + x) * 3 + j] = s;
                }
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] s = new float[3];
                for (int j = 0; j < 3; j++) {
                    for (int i = 0; i < k.length; i++) {
                        // Row y + i of tmp covers picture rows y - p to y + p, centred on y.
                        s[j] += k[i] * tmp[((y + i) * pw + x + p) * 3 + j];
                    }
                }
                out[y * w + x] = rgb(src[y * w + x], s[0], s[1], s[2]);
            }
        }
        end(out);
    }
}

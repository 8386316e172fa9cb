/*
 * Builds a cumulative histogram of the pixel greys, then shifts all three channels of each pixel
 * by the same amount: the weighted gap to its equalised grey.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Histogram equalisation of the luminance: each pixel moves by gContrastIntensity times the
 * gap between its equalised and its own grey. pixelGrayscaleArray holds the greys.
 */
public class ScriptC_HistogramEqualFilter extends PixelScript {

    private Allocation pixelGrayscaleArray;
    private float gContrastIntensity;

    public ScriptC_HistogramEqualFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void bind_pixelGrayscaleArray(Allocation v) {
        pixelGrayscaleArray = v;
    }

    public void set_gContrastIntensity(float v) {
        gContrastIntensity = v;
    }

    public void invoke_filter() {
        int[] out = begin();
        // The bound array must hold at least one int per pixel, and its first src.length entries
        // are overwritten.
        int[] grays = pixelGrayscaleArray.getPixels();
        int[] cdf = new int[256];
        for (int i = 0; i < src.length; i++) {
            grays[i] = ch(lum(src[i]));
            cdf[grays[i]]++;
        }
        for (int k = 1; k < 256; k++) {
            cdf[k] += cdf[k - 1];
        }
        for (int i = 0; i < src.length; i++) {
            int c = src[i];
            // cdf[g] counts the pixels at grey g or darker, so cdf * 255 / n is the equalised
            // grey. For example, if half the pixels are at most 100, grey 100 maps to 127.5, and d
            // is 27.5 times the intensity.
            float d = (cdf[grays[i]] * 255f / src.length - grays[i]) * gContrastIntensity;
            out[i] = rgb(c, r(c) + d, g(c) + d, b(c) + d);
        }
        end(out);
    }
}

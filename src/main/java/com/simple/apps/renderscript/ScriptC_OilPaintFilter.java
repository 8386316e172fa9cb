/*
 * Oil-paint effect: each pixel's 7 x 7 neighbourhood is sorted into 20 luminance levels, and the
 * pixel takes the mean red, green and blue of the fullest level.
 */
package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Oil paint: each pixel takes the average colour of the most common of 20 luminance levels among
 * the pixels within 3 of it.
 */
public class ScriptC_OilPaintFilter extends PixelScript {

    public ScriptC_OilPaintFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> {
            // Four floats per level: the sample count, then the sums of red, green and blue.
            float[] bins = new float[20 * 4];
            int best = 0;
            for (int dy = -3; dy <= 3; dy++) {
                for (int dx = -3; dx <= 3; dx++) {
                    // Luminance 128 gives 128 * 19 / 255 = 9.5, truncated to level 9, so k = 36.
                    int p = at(x + dx, y + dy), k = (int) (lum(p) * 19 / 255) * 4;
                    bins[k]++;
                    bins[k + 1] += r(p);
                    bins[k + 2] += g(p);
                    bins[k + 3] += b(p);
                    // Only a strictly larger count moves best, so ties keep the earlier level, and
                    // best always ends with at least one sample, keeping the divisions below
                    // finite.
                    if (bins[k] > bins[best]) {
                        best = k;
                    }
                }
            }
            return rgb(at(x, y), bins[best + 1] / bins[best], bins[best + 2] / bins[best], bins[best + 3] / bins[best]);
        });
    }
}

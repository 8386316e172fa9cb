package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

import java.util.function.IntUnaryOperator;

/**
 * Shared pixel helpers of the kernels. Pixels are ARGB ints and channel values run 0..255. A
 * kernel reads gIn's pixels and writes a fresh array into gOut, so the two may be one allocation.
 * Every kernel keeps the input pixel's alpha.
 */
abstract class PixelScript extends ScriptC {

    interface Ch {
        float of(float v);
    }

    interface Shift {
        float of(int shift);
    }

    interface XY {
        int pixel(int x, int y);
    }

    interface Val {
        float of(int c);
    }

    Allocation gIn;
    Allocation gOut;
    ScriptC gScript;
    int w;
    int h;
    int[] src;

    PixelScript(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void set_gIn(Allocation v) {
        gIn = v;
    }

    public void set_gOut(Allocation v) {
        gOut = v;
    }

    public void set_gScript(ScriptC v) {
        gScript = v;
    }

    /** Reads gIn and returns an empty output array. */
    int[] begin() {
        w = gIn.getWidth();
        h = gIn.getHeight();
        src = gIn.getPixels();
        return new int[src.length];
    }

    void end(int[] out) {
        System.arraycopy(out, 0, gOut.getPixels(), 0, out.length);
    }

    void map(IntUnaryOperator f) {
        int[] out = begin();
        for (int i = 0; i < out.length; i++) {
            out[i] = f.applyAsInt(src[i]);
        }
        end(out);
    }

    void mapXY(XY f) {
        int[] out = begin();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = f.pixel(x, y);
            }
        }
        end(out);
    }

    /** Input pixel at (x, y), the coordinates clamped to the picture. */
    int at(int x, int y) {
        return src[Math.max(0, Math.min(y, h - 1)) * w + Math.max(0, Math.min(x, w - 1))];
    }

    /** Distance of (x, y) from the centre over half the diagonal: 0 in the middle, 1 at a corner. */
    float radial(int x, int y) {
        return (float) (Math.hypot(x + 0.5 - w / 2.0, y + 0.5 - h / 2.0) / Math.hypot(w / 2.0, h / 2.0));
    }

    /** Sobel-type gradient size at (x, y) of v, with the weights k0, k1, k2 along each side. */
    float sobel(int x, int y, Val v, float k0, float k1, float k2) {
        float gx = k0 * (v.of(at(x + 1, y - 1)) - v.of(at(x - 1, y - 1)))
                + k1 * (v.of(at(x + 1, y)) - v.of(at(x - 1, y)))
                + k2 * (v.of(at(x + 1, y + 1)) - v.of(at(x - 1, y + 1)));
        float gy = k0 * (v.of(at(x - 1, y + 1)) - v.of(at(x - 1, y - 1)))
                + k1 * (v.of(at(x, y + 1)) - v.of(at(x, y - 1)))
                + k2 * (v.of(at(x + 1, y + 1)) - v.of(at(x + 1, y - 1)));
        return (float) Math.sqrt(gx * gx + gy * gy);
    }

    /** Fills out with the average colour of each size x size block. */
    void blocks(int[] out, int size) {
        for (int y0 = 0; y0 < h; y0 += size) {
            for (int x0 = 0; x0 < w; x0 += size) {
                int x1 = Math.min(x0 + size, w), y1 = Math.min(y0 + size, h);
                long[] sum = new long[4];
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        for (int k = 0; k < 4; k++) {
                            sum[k] += src[y * w + x] >>> (8 * k) & 255;
                        }
                    }
                }
                int n = (x1 - x0) * (y1 - y0), avg = 0;
                for (int k = 0; k < 4; k++) {
                    avg |= (int) ((sum[k] + n / 2) / n) << (8 * k);
                }
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        out[y * w + x] = avg;
                    }
                }
            }
        }
    }

    static int r(int c) {
        return c >> 16 & 255;
    }

    static int g(int c) {
        return c >> 8 & 255;
    }

    static int b(int c) {
        return c & 255;
    }

    static float lum(int c) {
        return 0.299f * r(c) + 0.587f * g(c) + 0.114f * b(c);
    }

    static int ch(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : (int) (v + 0.5f);
    }

    /** c's alpha with the given channels, rounded and clamped. */
    static int rgb(int c, float r, float g, float b) {
        return c & 0xff000000 | ch(r) << 16 | ch(g) << 8 | ch(b);
    }

    static int gray(int c, float v) {
        return rgb(c, v, v, v);
    }

    /** Applies f to each colour channel of c. */
    static int each(int c, Ch f) {
        return rgb(c, f.of(r(c)), f.of(g(c)), f.of(b(c)));
    }

    /** Builds each colour channel from its bit shift in an ARGB int (16, 8, 0). */
    static int byShift(int c, Shift f) {
        return rgb(c, f.of(16), f.of(8), f.of(0));
    }

    /** Moves c towards the colour (r, g, b) by t. */
    static int mix(int c, float r, float g, float b, float t) {
        return rgb(c, r(c) + (r - r(c)) * t, g(c) + (g - g(c)) * t, b(c) + (b - b(c)) * t);
    }

    /** Scales c's distance from its grey by f: 0 grey, 1 unchanged. */
    static int saturate(int c, float f) {
        float l = lum(c);
        return rgb(c, l + (r(c) - l) * f, l + (g(c) - l) * f, l + (b(c) - l) * f);
    }

    /** Overlay blend of a over b, both 0..1. */
    static float overlay(float a, float b) {
        return a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);
    }
}

// Stand-in for the support RenderScript runtime (android.support.v8.renderscript.Allocation):
// it only holds data. One made from a bitmap holds a copy of its ARGB pixels taken at creation,
// which copyTo writes back; a sized one holds that many floats (F32) or ints (U8).
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    public enum MipmapControl {
        MIPMAP_NONE
    }

    public static final int USAGE_SCRIPT = 0x0001;

    private final int mWidth;
    private final int mHeight;
    private final int[] mPixels;
    private final float[] mFloats;

    private Allocation(int width, int height, int[] pixels, float[] floats) {
        mWidth = width;
        mHeight = height;
        mPixels = pixels;
        mFloats = floats;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        int w = b.getWidth();
        int h = b.getHeight();
        int[] pixels = new int[w * h];
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        return new Allocation(w, h, pixels, null);
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return createFromBitmap(rs, b, MipmapControl.MIPMAP_NONE, USAGE_SCRIPT);
    }

    public static Allocation createSized(RenderScript rs, Element e, int count) {
        return e.mIsFloat ? new Allocation(count, 1, null, new float[count])
                : new Allocation(count, 1, new int[count], null);
    }

    public void copyTo(Bitmap b) {
        b.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
    }

    public void destroy() {
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The live ARGB pixels of a bitmap allocation, or the elements of a U8 one. */
    public int[] getPixels() {
        return mPixels;
    }

    /** The live elements of an F32 allocation. */
    public float[] getFloats() {
        return mFloats;
    }
}

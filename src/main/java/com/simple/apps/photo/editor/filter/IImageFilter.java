/*
 * Holds the lifecycle that every filter shares. process tears down any leftover state, creates a
 * RenderScript context, wraps the caller's bitmap and a new output bitmap of the same size and
 * config as allocations, then hands off to the subclass's _process. Subclasses run their script,
 * copy mOutAllocation into mBitmapOut and call onDestory. If anything throws, or memory runs out,
 * process recycles the output bitmap, releases resources and returns null. One instance holds a
 * single run's state in fields, so it can handle only one call at a time.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class IImageFilter {

    /**
     * Integer codes numbered 0 through 12 in declaration order.
     */
    public static class BlendMode {
        public static int Normal = 0;
        public static int Additive = 1;
        public static int Subractive = 2;
        public static int Multiply = 3;
        public static int Overlay = 4;
        public static int ColorDodge = 5;
        public static int ColorBurn = 6;
        public static int Lighten = 7;
        public static int Darken = 8;
        public static int Reflect = 9;
        public static int Glow = 10;
        public static int LinearLight = 11;
        public static int Frame = 12;
    }

    protected RenderScript mRS;
    /**
     * Set by each subclass once its script is built, so that onDestory can destroy that script.
     */
    protected ScriptC mScript;
    protected Allocation mInAllocation;
    protected Allocation mOutAllocation;
    protected Bitmap mBitmapIn;
    protected Bitmap mBitmapOut;

    public IImageFilter() {

    }

    /**
     * Returns the filtered bitmap, or null if a RenderScript error, any other Exception or an
     * OutOfMemoryError occurs. The input bitmap is kept as it is, and the output is always a new
     * bitmap.
     */
    public Bitmap process(Context context, Bitmap bitmapIn) {
        try {
            // Clears out anything left from an earlier run on this instance before new resources
            // are created.
            onDestory();

            //创建RenderScript
            this.mRS = RenderScript.create(context);

            //创建用于输入和输出的Bitmap
            this.mBitmapIn = bitmapIn;
            this.mInAllocation = Allocation.createFromBitmap(
                    this.mRS, this.mBitmapIn, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output has the same width, height and config as the input, so both allocations
            // match for the per-pixel kernels.
            this.mBitmapOut = Bitmap.createBitmap(this.mBitmapIn.getWidth(), this.mBitmapIn.getHeight(), this.mBitmapIn.getConfig());
            this.mOutAllocation = Allocation.createFromBitmap(
                    this.mRS, this.mBitmapOut, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

            // The inner catches cover failures inside the script, and the outer catch covers
            // OutOfMemoryError from creating the allocations or bitmaps. Every failure path ends
            // in the cleanup below.
            try {
                return _process(context);
            } catch (RSRuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // On failure a partly written output bitmap is recycled and the field cleared, so callers
        // only ever get null and never half-filtered pixels.
        if (mBitmapOut != null && !mBitmapOut.isRecycled()) {
            mBitmapOut.recycle();
            mBitmapOut = null;
            System.gc();
        }

        onDestory();

        return null;
    }

    protected abstract Bitmap _process(Context context);

    /**
     * Destroys the script, both allocations and the context in that order, and nulls each field.
     * It is safe to call more than once, because every field is null-checked.
     */
    protected void onDestory() {
        if (this.mScript != null) {
            this.mScript.destroy();
            this.mScript = null;
        }

        if (this.mInAllocation != null) {
            this.mInAllocation.destroy();
            this.mInAllocation = null;
        }

        if (this.mOutAllocation != null) {
            this.mOutAllocation.destroy();
            this.mOutAllocation = null;
        }

        if (this.mRS != null) {
            this.mRS.destroy();
            this.mRS = null;
        }
        System.gc();
    }

    /**
     * Copies the output, writes it as a quality-100 JPEG named after the concrete class under a
     * test folder in external storage, then frees resources. It expects mScript, both allocations
     * and mRS to be non-null, because it destroys each one without a check.
     */
    protected void postProcess() {
        this.mOutAllocation.copyTo(this.mBitmapOut);
        File file = new File(Environment.getExternalStorageDirectory() + "/test/" + this.getClass().getSimpleName() + ".jpeg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            // If opening the stream fails, fos stays null and the write below is skipped, but the
            // teardown still runs.
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            this.mBitmapOut.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.mScript.destroy();
        this.mScript = null;
        this.mInAllocation.destroy();
        this.mInAllocation = null;
        this.mOutAllocation.destroy();
        this.mOutAllocation = null;
        this.mRS.destroy();
        this.mRS = null;
        System.gc();
    }
}

/*
 * Runs the reflection RenderScript kernel with a horizontal flag fixed at construction. The kernel
 * reads the input allocation and writes the output allocation, which is then copied into
 * mBitmapOut.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ReflectionFilter;

public class ReflectionFilter extends IImageFilter {

    private final boolean mIsHorizontal;

    public ReflectionFilter(boolean isHorizontal) {
        mIsHorizontal = isHorizontal;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ReflectionFilter scriptReflectionFilter = new
                ScriptC_ReflectionFilter(mRS, context.getResources(), R.raw.reflectionfilter);
        scriptReflectionFilter.set_gIn(mInAllocation);
        scriptReflectionFilter.set_gOut(mOutAllocation);
        // The script global is an int, so true becomes 1 and false becomes 0.
        scriptReflectionFilter.set_gIsHorizontal(mIsHorizontal ? 1 : 0);

        // Unlike the other filters here, no gScript is set, and the entry point is process rather
        // than filter.
        scriptReflectionFilter.invoke_process();
        mScript = scriptReflectionFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

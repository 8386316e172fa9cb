/*
 * Applies the vignette RenderScript kernel with no parameters. A fresh script is built for each
 * call; it reads the input allocation, writes the output allocation, and is stored in mScript
 * before onDestory runs. The returned bitmap is the base class's mBitmapOut.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_VignetteFilter;

public class VignetteFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_VignetteFilter scriptVignetteFilter = new
                ScriptC_VignetteFilter(mRS, context.getResources(), R.raw.vignettefilter);
        scriptVignetteFilter.set_gIn(mInAllocation);
        scriptVignetteFilter.set_gOut(mOutAllocation);
        scriptVignetteFilter.set_gScript(scriptVignetteFilter);
        scriptVignetteFilter.invoke_filter();
        mScript = scriptVignetteFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

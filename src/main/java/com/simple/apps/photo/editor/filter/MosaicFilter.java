/*
 * Applies a RenderScript mosaic kernel that takes no parameters from Java, using the base class's
 * allocations, and returns the filled output bitmap after cleanup.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_MosaicFilter;

public class MosaicFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_MosaicFilter script = new ScriptC_MosaicFilter(this.mRS, context.getResources(), R.raw.mosaicfilter);
        script.set_gIn(this.mInAllocation);
        script.set_gOut(this.mOutAllocation);
        script.set_gScript(script);
        script.invoke_filter();
        // Storing the script here lets onDestory release it.
        mScript = script;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

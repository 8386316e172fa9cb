/*
 * Runs a parameterless RenderScript mist kernel over the input image and returns the output bitmap
 * once the result has been copied out and every RenderScript object has been destroyed.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_MistFilter;

public class MistFilter extends IImageFilter {
    @Override
    public Bitmap _process(Context context) {
        ScriptC_MistFilter scriptMistFilter = new ScriptC_MistFilter(this.mRS, context.getResources(), R.raw.mistfilter);
        scriptMistFilter.set_gIn(this.mInAllocation);
        scriptMistFilter.set_gOut(this.mOutAllocation);
        scriptMistFilter.set_gScript(scriptMistFilter);
        scriptMistFilter.invoke_filter();
        mScript = scriptMistFilter;

        // The output has to be read before onDestory, because onDestory destroys mOutAllocation.
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

/*
 * Turns the input bitmap into grayscale with a RenderScript kernel that has no parameters, reading
 * the base class's input allocation and writing its output allocation.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_GrayscaleFilter;

public class GrayscaleFilter extends IImageFilter {
    @Override
    public Bitmap _process(Context context) {
        ScriptC_GrayscaleFilter scriptGrayscaleFilter = new ScriptC_GrayscaleFilter(this.mRS, context.getResources(), R.raw.grayscalefilter);
        scriptGrayscaleFilter.set_gIn(this.mInAllocation);
        scriptGrayscaleFilter.set_gOut(this.mOutAllocation);
        scriptGrayscaleFilter.set_gScript(scriptGrayscaleFilter);
        scriptGrayscaleFilter.invoke_filter();
        // The script is stored in mScript so that onDestory destroys it along with the allocations
        // and the RenderScript context.
        mScript = scriptGrayscaleFilter;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

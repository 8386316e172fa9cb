/*
 * Draws a border with a RenderScript kernel whose border colour is fixed in code rather than
 * passed in by the caller. The run follows the common pattern: bind the allocations, run, copy the
 * result out, release.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Float3;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_PaintBorderFilter;

public class PaintBorderFilter extends IImageFilter {
    @Override
    public Bitmap _process(Context context) {
        ScriptC_PaintBorderFilter scriptPaintBorderFilter = new ScriptC_PaintBorderFilter(this.mRS, context.getResources(), R.raw.paintborderfilter);
        scriptPaintBorderFilter.set_gIn(this.mInAllocation);
        scriptPaintBorderFilter.set_gOut(this.mOutAllocation);
        // The colour is the constant float vector (1, 0, 0). Changing it here changes the border
        // for every caller.
        scriptPaintBorderFilter.set_gPaintBorderColor(new Float3(1.0f, 0.0f, 0.0f));
        scriptPaintBorderFilter.set_gScript(scriptPaintBorderFilter);
        scriptPaintBorderFilter.invoke_filter();
        // Storing the script hands its release to onDestory.
        mScript = scriptPaintBorderFilter;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

/*
 * Applies the radial distortion RenderScript kernel to the whole image and takes no parameters.
 * Input and output allocations come from the base class. The kernel writes into the output
 * allocation, and that result is copied into mBitmapOut before onDestory runs and the bitmap is
 * returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_RadialDistortionFilter;

public class RadialDistortionFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_RadialDistortionFilter scriptRadialDistortionFilter = new
                ScriptC_RadialDistortionFilter(mRS, context.getResources(), R.raw.radialdistortionfilter);
        scriptRadialDistortionFilter.set_gIn(mInAllocation);
        scriptRadialDistortionFilter.set_gOut(mOutAllocation);
        scriptRadialDistortionFilter.set_gScript(scriptRadialDistortionFilter);
        scriptRadialDistortionFilter.invoke_filter();
        mScript = scriptRadialDistortionFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

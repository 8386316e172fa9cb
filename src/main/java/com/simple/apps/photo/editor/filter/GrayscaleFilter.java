package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_GrayscaleFilter;

public class GrayscaleFilter extends IImageFilter {
    @Override
    public Bitmap _process(Context context) {
        ScriptC_GrayscaleFilter grayGGrayscaleFilterLUTAs = new ScriptC_GrayscaleFilter(this.mRS, context.getResources(), R.raw.grayscalefilter);
        grayGGrayscaleFilterLUTAs.set_gIn(this.mInAllocation);
        grayGGrayscaleFilterLUTAs.set_gOut(this.mOutAllocation);
        grayGGrayscaleFilterLUTAs.set_gScript(grayGGrayscaleFilterLUTAs);
        grayGGrayscaleFilterLUTAs.invoke_filter();
        // Stored in mScript so that onDestory destroys it along with the other RenderScript
        // resources.
        mScript = grayGGrayscaleFilterLUTAs;

        // Copy before onDestory, which destroys mOutAllocation.
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_RaiseFrameFilter;

/**
 * Runs the raiseframefilter script on the input allocation; it takes no tuning parameters.
 */
public class RaiseFrameFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_RaiseFrameFilter RaiseFrameFilter = new
                ScriptC_RaiseFrameFilter(mRS, context.getResources(), R.raw.raiseframefilter);
        RaiseFrameFilter.set_gIn(mInAllocation);
        RaiseFrameFilter.set_gOut(mOutAllocation);
        RaiseFrameFilter.set_gScript(RaiseFrameFilter);
        RaiseFrameFilter.invoke_filter();
        mScript = RaiseFrameFilter;
        // The copy must come before onDestory, since the output allocation is read here.
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

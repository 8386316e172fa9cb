/*
 * Runs the raise-frame RenderScript kernel from the input allocation to the output allocation and
 * has no parameters of its own. It then copies the output into mBitmapOut and returns it.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_RaiseFrameFilter;

public class RaiseFrameFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_RaiseFrameFilter scriptRaiseFrameFilter = new
                ScriptC_RaiseFrameFilter(mRS, context.getResources(), R.raw.raiseframefilter);
        scriptRaiseFrameFilter.set_gIn(mInAllocation);
        scriptRaiseFrameFilter.set_gOut(mOutAllocation);
        scriptRaiseFrameFilter.set_gScript(scriptRaiseFrameFilter);
        scriptRaiseFrameFilter.invoke_filter();
        // Set before onDestory is called, so that call sees this script in mScript.
        mScript = scriptRaiseFrameFilter;
        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

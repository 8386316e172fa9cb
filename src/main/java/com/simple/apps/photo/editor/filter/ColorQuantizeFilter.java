/*
 * Runs the colour-quantize RenderScript kernel over mInAllocation into mOutAllocation, then copies
 * the output into mBitmapOut and returns it.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ColorQuantizeFilter;

public class ColorQuantizeFilter extends IImageFilter {

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ColorQuantizeFilter scriptColorQuantizeFilter = new ScriptC_ColorQuantizeFilter(mRS, context.getResources(), R.raw.colorquantizefilter);
        scriptColorQuantizeFilter.set_gIn(mInAllocation);
        scriptColorQuantizeFilter.set_gOut(mOutAllocation);
        // gScript is set to this same script instance before invoke_filter starts.
        scriptColorQuantizeFilter.set_gScript(scriptColorQuantizeFilter);
        scriptColorQuantizeFilter.invoke_filter();

        mScript = scriptColorQuantizeFilter;

        // The copy must come before onDestory() so the quantized pixels are in mBitmapOut.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }

}

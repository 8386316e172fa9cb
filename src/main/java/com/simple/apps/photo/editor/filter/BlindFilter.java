/*
 * Applies the blind RenderScript kernel using a caller-given Float3 colour and orientation, with a
 * fixed stripe width and full opacity. The output allocation is copied into mBitmapOut and that
 * bitmap is returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Float3;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BlindFilter;

public class BlindFilter extends IImageFilter {

    private final Float3 mBlindColor;
    /**
     * Kept as an int, 1 or 0, because the script's gIsHorizontal is set with an int.
     */
    private final int mIsHorizontal;

    public BlindFilter(Float3 blindColor, boolean isHorizontal) {
        mBlindColor = blindColor;
        mIsHorizontal = (isHorizontal ? 1 : 0);
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_BlindFilter scriptBlindFilter = new ScriptC_BlindFilter(mRS, context.getResources(), R.raw.blindfilter);
        scriptBlindFilter.set_gIn(mInAllocation);
        scriptBlindFilter.set_gOut(mOutAllocation);
        scriptBlindFilter.set_gScript(scriptBlindFilter);
        scriptBlindFilter.set_gBlindColor(mBlindColor);
        scriptBlindFilter.set_gIsHorizontal(mIsHorizontal);
        // The width is fixed at 24 * 4 = 96 whatever the image size, and the opacity is fixed at
        // 1.0.
        scriptBlindFilter.set_gWidth(24 * 4);
        scriptBlindFilter.set_gOpacity(1.0f);
        scriptBlindFilter.invoke_filter();

        mScript = scriptBlindFilter;

        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

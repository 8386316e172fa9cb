/*
 * Tints the image with a RenderScript kernel using a Float3 tone colour and a saturation value,
 * both given when the filter is built. The output is copied into mBitmapOut, which is returned.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Float3;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_ColorToneFilter;

public class ColorToneFilter extends IImageFilter {

    /**
     * The Float3 reference is stored as given and passed to the script as gTone on every run.
     */
    private final Float3 mRGB;
    private final float mSaturation;

    public ColorToneFilter(Float3 color, float saturation) {
        mRGB = color;
        mSaturation = saturation;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_ColorToneFilter scriptColorToneFilter = new ScriptC_ColorToneFilter(mRS, context.getResources(), R.raw.colortonefilter);
        scriptColorToneFilter.set_gIn(mInAllocation);
        scriptColorToneFilter.set_gOut(mOutAllocation);
        scriptColorToneFilter.set_gScript(scriptColorToneFilter);
        // The tone and saturation are set after the allocations and before invoke_filter, so the
        // kernel sees them when it runs.
        scriptColorToneFilter.set_gTone(mRGB);
        scriptColorToneFilter.set_gSaturation(mSaturation);
        scriptColorToneFilter.invoke_filter();

        mScript = scriptColorToneFilter;

        // The copy comes before onDestory(), so the tinted result is already in the bitmap.
        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

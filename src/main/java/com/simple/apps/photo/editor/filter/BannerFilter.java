/*
 * Runs the banner RenderScript kernel from the input allocation into the output allocation, with
 * the orientation passed as an int flag. It then copies the result into mBitmapOut, calls
 * onDestory() and returns that bitmap.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_BannerFilter;

public class BannerFilter extends IImageFilter {

    private final boolean mIsHorizontal;

    public BannerFilter(boolean isHorizontal) {
        mIsHorizontal = isHorizontal;
    }

    @Override
    public Bitmap _process(Context context) {
        ScriptC_BannerFilter scriptBannerFilter = new ScriptC_BannerFilter(mRS, context.getResources(), R.raw.bannerfilter);
        scriptBannerFilter.set_gIn(mInAllocation);
        scriptBannerFilter.set_gOut(mOutAllocation);
        // The script's flag is an int, so true becomes 1 and false becomes 0.
        scriptBannerFilter.set_gIsHorizontal(mIsHorizontal ? 1 : 0);
        scriptBannerFilter.invoke_process();

        mScript = scriptBannerFilter;

        mOutAllocation.copyTo(mBitmapOut);

        onDestory();

        return mBitmapOut;
    }
}

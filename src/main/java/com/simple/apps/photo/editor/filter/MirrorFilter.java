/*
 * Applies a parameterless RenderScript mirror kernel, reading the shared input allocation and
 * writing the output allocation of the same size, then copies the result out and frees resources.
 */
package com.simple.apps.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.simple.apps.photo.editor.R;
import com.simple.apps.renderscript.ScriptC_MirrorFilter;

public class MirrorFilter extends IImageFilter {
    @Override
    public Bitmap _process(Context context) {
        ScriptC_MirrorFilter scriptMirrorFilter = new ScriptC_MirrorFilter(this.mRS, context.getResources(), R.raw.mirrorfilter);
        scriptMirrorFilter.set_gIn(this.mInAllocation);
        scriptMirrorFilter.set_gOut(this.mOutAllocation);
        scriptMirrorFilter.set_gScript(scriptMirrorFilter);
        scriptMirrorFilter.invoke_filter();
        // Storing the script lets onDestory destroy it together with the allocations and context.
        mScript = scriptMirrorFilter;

        mOutAllocation.copyTo(mBitmapOut);
        onDestory();
        return mBitmapOut;
    }
}

/*
 * Produces a saturation-adjusted copy of a bitmap by running a RenderScript kernel from the source
 * allocation into a new ARGB_8888 bitmap of the same size, then releasing every RenderScript
 * object it created.
 */
package com.simple.apps.photo.editor.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.simple.apps.renderscript.ScriptC_saturation;

public class BannerFilter {

	/**
	 * Changes the saturation of the image with a RenderScript kernel; the
	 * resulting saturation value is 2 * nSaturation / 100.
	 */
	public static Bitmap fastBanner(Context context, Bitmap src, int nSaturation) {
		double scaleFactor = 2.0f; // constant initial value
		// For example nSaturation 50 gives 2.0 * 0.5 = 1.0, and 100 gives 2.0.
		double saturationVal = scaleFactor * ((double) nSaturation / 100) + 0;

		Bitmap bmpSrc = src;
		Bitmap bmpDest = Bitmap.createBitmap(bmpSrc.getWidth(),
				bmpSrc.getHeight(), Bitmap.Config.ARGB_8888);

		RenderScript rs = RenderScript.create(context);
		Allocation overlayInAllocation = Allocation.createFromBitmap(rs,
				bmpSrc);
		Allocation outAllocation = Allocation.createFromBitmap(rs, bmpDest);
		ScriptC_saturation script = new ScriptC_saturation(rs);
		script.set_saturationValue((float) saturationVal);

		script.forEach_saturation(overlayInAllocation, outAllocation);

		// The kernel writes into the allocation, so the result reaches bmpDest only through this
		// copy.
		outAllocation.copyTo(bmpDest);

		overlayInAllocation.destroy();
		outAllocation.destroy();
		script.destroy();
		rs.destroy();

		return bmpDest;
	}
}

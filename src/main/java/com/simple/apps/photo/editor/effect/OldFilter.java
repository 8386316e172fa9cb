/*
 * Applies one fixed 3x3 colour matrix to each pixel independently, writing into a new ARGB_8888
 * bitmap and keeping alpha.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class OldFilter {

	// Old photo: the common brown-toning colour matrix, each channel clamped to 255.
	public static Bitmap changeToOld(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			// Every coefficient is positive, so only the top needs clamping. White gives rows
			// summing to 1.351, 1.203 and 0.937, which yields 255, 255 and 238 after clamping and
			// truncation.
			int newR = (int) Math.min(255, 0.393 * r + 0.769 * g + 0.189 * b);
			int newG = (int) Math.min(255, 0.349 * r + 0.686 * g + 0.168 * b);
			int newB = (int) Math.min(255, 0.272 * r + 0.534 * g + 0.131 * b);
			pixels[i] = Color.argb(Color.alpha(c), newR, newG, newB);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

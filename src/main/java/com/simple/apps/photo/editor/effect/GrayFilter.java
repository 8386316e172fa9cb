/*
 * Writes a grayscale ARGB_8888 copy of the bitmap; the input is only read.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GrayFilter {

	// Each pixel becomes its luminance 0.299 R + 0.587 G + 0.114 B; alpha is kept.
	public static Bitmap changeToGray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// The cast truncates, so pure red gives 76, pure green gives 149 and pure blue gives
			// 29.
			int gray = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			pixels[i] = Color.argb(Color.alpha(c), gray, gray, gray);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

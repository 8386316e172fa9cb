/*
 * Posterizes a copy of the bitmap by rounding every colour channel down, keeping alpha.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class DecreaseColorFilter {

	// Posterizes: each channel is cut down to a multiple of step, so 256 / step levels remain.
	public static Bitmap changeToDecreaseColor(Bitmap bitmap, int step) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// Integer division truncates, so with step 64 a red of 200 becomes 192; step 1 leaves
			// colours unchanged, and step 0 throws ArithmeticException.
			pixels[i] = Color.argb(Color.alpha(c), Color.red(c) / step * step, Color.green(c) / step * step,
					Color.blue(c) / step * step);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

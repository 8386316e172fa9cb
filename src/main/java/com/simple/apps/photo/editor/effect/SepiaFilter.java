/*
 * Turns each pixel into a warm monochrome independently, keeping alpha, and returns a new
 * ARGB_8888 bitmap.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SepiaFilter {

	// Sepia: the luminance warmed by +40 red, +20 green and -20 blue, clamped to 0..255.
	public static Bitmap changeToSepia(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int gray = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			// Red and green only add, so they need only the upper clamp, and blue only subtracts,
			// so it needs only the lower one. Gray 240 gives (255, 255, 220) and gray 10 gives
			// (50, 30, 0).
			pixels[i] = Color.argb(Color.alpha(c), Math.min(255, gray + 40), Math.min(255, gray + 20),
					Math.max(0, gray - 20));
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

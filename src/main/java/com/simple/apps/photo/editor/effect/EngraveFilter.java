/*
 * Converts every pixel to luminance first, then compares each pixel's luminance with its
 * lower-right neighbour's and writes a gray result while keeping alpha. The luminance array is
 * built before pixels are overwritten, so every comparison uses original values.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class EngraveFilter {

	// Engraving in gray: the luminance minus that of the lower-right neighbour, around 128, so
	// edges look cut into the surface.
	public static Bitmap changeToEngrave(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] gray = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			gray[i] = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
		}
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				// On the bottom row the neighbour stays in the same row, and in the right column
				// it stays in the same column, so only the corner pixel compares with itself and
				// comes out 128.
				int next = gray[width * Math.min(height - 1, i + 1) + Math.min(width - 1, k + 1)];
				// Luminance 150 beside 100 gives 178, and equal luminance gives 128.
				int v = Math.min(255, Math.max(0, gray[width * i + k] - next + 128));
				pixels[width * i + k] = Color.argb(Color.alpha(pixels[width * i + k]), v, v, v);
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

/*
 * Works in two passes. The first stores each pixel's luminance, and the second compares it with
 * the right and lower neighbours to choose black or a flattened colour. The luminance array is
 * complete before any pixel is overwritten, so every comparison reads original values rather than
 * outlines already drawn.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CartonFilter {

	// Cartoon: each channel cut to four flat levels, and black outlines where the luminance
	// differs by more than 40 from the right or lower neighbour.
	public static Bitmap changeToCarton(Bitmap bitmap) {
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
				int index = width * i + k;
				int c = pixels[index];
				// At the last column or row the neighbour index is clamped to the pixel itself, so
				// that difference is 0 and adds no outline.
				int right = gray[width * i + Math.min(width - 1, k + 1)];
				int down = gray[width * Math.min(height - 1, i + 1) + k];
				if (Math.abs(gray[index] - right) > 40 || Math.abs(gray[index] - down) > 40) {
					pixels[index] = Color.argb(Color.alpha(c), 0, 0, 0);
				} else {
					// Each channel snaps to the middle of its 64-wide band: 0..63 gives 32,
					// 64..127 gives 96, and so on up to 224; 150 becomes 128 + 32 = 160.
					pixels[index] = Color.argb(Color.alpha(c), Color.red(c) / 64 * 64 + 32,
							Color.green(c) / 64 * 64 + 32, Color.blue(c) / 64 * 64 + 32);
				}
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

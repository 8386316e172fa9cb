/*
 * Builds an oil-paint look. Each output pixel is computed from its neighbourhood in the untouched
 * source array and written to a separate result array, so finished pixels never feed later ones.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public class OilFilter {

	/**
	 * A window of up to 5x5; the loops clamp it at the bitmap borders, so corner pixels see only
	 * 3x3.
	 */
	private static final int RADIUS = 2;

	/**
	 * The bin counters and colour sums are shared by all pixels and are cleared before each one.
	 */
	private static final int LEVELS = 16;

	// Oil painting: the pixels within RADIUS are sorted into LEVELS brightness bins, and the pixel
	// becomes the mean colour of the fullest bin.
	public static Bitmap changeToOil(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] result = new int[width * height];
		int[] count = new int[LEVELS];
		int[][] sum = new int[LEVELS][3];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				Arrays.fill(count, 0);
				for (int[] s : sum) {
					Arrays.fill(s, 0);
				}
				int best = 0;
				for (int y = Math.max(0, i - RADIUS); y <= Math.min(height - 1, i + RADIUS); y++) {
					for (int x = Math.max(0, k - RADIUS); x <= Math.min(width - 1, k + RADIUS); x++) {
						int c = pixels[width * y + x];
						// The channel sum 0..765 maps to bins 0..15. A sum of 380 gives 380*15/765
						// = 7, and white lands in bin 15.
						int level = (Color.red(c) + Color.green(c) + Color.blue(c)) * (LEVELS - 1) / 765;
						count[level]++;
						sum[level][0] += Color.red(c);
						sum[level][1] += Color.green(c);
						sum[level][2] += Color.blue(c);
						// A strict comparison keeps the first bin to reach a count when counts
						// tie. The window always holds the pixel itself, so count[best] is at
						// least 1 and the division below never sees zero.
						if (count[level] > count[best]) {
							best = level;
						}
					}
				}
				result[width * i + k] = Color.argb(Color.alpha(pixels[width * i + k]), sum[best][0] / count[best],
						sum[best][1] / count[best], sum[best][2] / count[best]);
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(result, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

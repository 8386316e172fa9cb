/*
 * Builds a 256-entry lookup table for each channel from its gamma, then maps every pixel through
 * the tables. The power function runs 768 times whatever the image size.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GammaFilter {

	// Gamma correction per channel, the gammas given in tenths (16 is 1.6):
	// c becomes 255 * (c / 255)^(1 / gamma), so values above 10 lighten.
	public static Bitmap changeToGamma(Bitmap bitmap, int red, int green, int blue) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[][] table = new int[3][256];
		int[] gammas = { red, green, blue };
		for (int j = 0; j < 3; j++) {
			for (int v = 0; v < 256; v++) {
				// Gamma 20 gives exponent 0.5, so v 64 becomes 255 * sqrt(64 / 255) + 0.5, about
				// 128.25, truncated to 128; the + 0.5 makes the cast round to nearest.
				table[j][v] = (int) Math.min(255, 255 * Math.pow(v / 255.0, 10.0 / gammas[j]) + 0.5);
			}
		}
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = Color.argb(Color.alpha(c), table[0][Color.red(c)], table[1][Color.green(c)],
					table[2][Color.blue(c)]);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

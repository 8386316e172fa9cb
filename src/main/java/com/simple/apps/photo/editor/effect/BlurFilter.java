package com.simple.apps.photo.editor.effect;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurFilter {

	// Box blur of the given radius, first along the rows and then along the columns.
	public static Bitmap fastblur(Bitmap bitmap, int radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] temp = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// each pass writes transposed, so the second pass blurs the columns and turns it back
		blurRows(pixels, temp, width, height, radius);
		blurRows(temp, pixels, height, width, radius);
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	// Computed in Java like fastblur; the context is not used.
	public static Bitmap fastBlur(Context context, Bitmap bitmap, int radius) {
		return fastblur(bitmap, radius);
	}

	// Averages 2 * radius + 1 pixels of each row (edges repeat the end pixel); alpha is kept.
	private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
		int n = 2 * radius + 1;
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				int r = 0, g = 0, b = 0;
				for (int j = -radius; j <= radius; j++) {
					int c = in[width * i + Math.min(width - 1, Math.max(0, k + j))];
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
				}
				out[height * k + i] = (in[width * i + k] & 0xFF000000) | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}

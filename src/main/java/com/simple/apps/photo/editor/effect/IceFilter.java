/*
 * Writes a cooled, partly desaturated ARGB_8888 copy of the bitmap, keeping alpha.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class IceFilter {

	// Ice: colours half-way to their luminance, then cooled by -40 red, +10 green and +60 blue.
	public static Bitmap changeToIce(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
			// Red can only fall and green and blue can only rise, so each is clamped on one side
			// only; black gives (0, 10, 60), and pure blue (gray 29) gives (0, 24, 202).
			pixels[i] = Color.argb(Color.alpha(c), Math.max(0, (r + gray) / 2 - 40),
					Math.min(255, (g + gray) / 2 + 10), Math.min(255, (b + gray) / 2 + 60));
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

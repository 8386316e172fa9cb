/*
 * Scales each pixel's colour by a factor that depends only on its distance from the image centre.
 * It writes into a new ARGB_8888 bitmap and keeps alpha.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class VignetteFilter {

	// Darkens towards the edges: each channel times 1 - 0.8 d^2, d being the distance from the
	// centre over the centre-to-corner distance.
	public static Bitmap changeToVignette(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The centre-to-corner distance, so d stays within 0..1 and scale never drops below 0.2.
		double max = Math.hypot(width / 2.0, height / 2.0);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				double d = Math.hypot(k + 0.5 - width / 2.0, i + 0.5 - height / 2.0) / max;
				// In a 400x300 image, max is 250. The middle of the left edge has d about 0.8 and
				// scale 1 - 0.8*0.64 = 0.49. A corner channel of 255 drops to about 51.
				double scale = 1 - 0.8 * d * d;
				int c = pixels[width * i + k];
				pixels[width * i + k] = Color.argb(Color.alpha(c), (int) (Color.red(c) * scale),
						(int) (Color.green(c) * scale), (int) (Color.blue(c) * scale));
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

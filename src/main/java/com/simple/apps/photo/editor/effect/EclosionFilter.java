/*
 * Blends each pixel towards white by a weight that depends only on its distance from the image
 * centre, keeping alpha.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class EclosionFilter {

	// Feather: beyond half the distance from the centre to a corner, pixels fade towards white,
	// reaching it at the corners.
	public static Bitmap changeToEclosion(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Dividing by the centre-to-corner distance makes d run from 0 at the centre to about 1 at
		// the corners, whatever the image size.
		double max = Math.hypot(width / 2.0, height / 2.0);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				// The +0.5 measures from the pixel's middle, so opposite pixels get the same
				// distance.
				double d = Math.hypot(k + 0.5 - width / 2.0, i + 0.5 - height / 2.0) / max;
				// w stays 0 up to d 0.5 and then rises linearly; at d 0.75, w is 0.5, so red 100
				// becomes 100 + 155 * 0.5 = 177.
				double w = Math.max(0, d * 2 - 1);
				int c = pixels[width * i + k];
				pixels[width * i + k] = Color.argb(Color.alpha(c), (int) (Color.red(c) + (255 - Color.red(c)) * w),
						(int) (Color.green(c) + (255 - Color.green(c)) * w), (int) (Color.blue(c) + (255 - Color.blue(c)) * w));
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

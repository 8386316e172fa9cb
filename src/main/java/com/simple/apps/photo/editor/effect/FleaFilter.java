/*
 * Adds independent random noise to each colour channel of every pixel in a copy, keeping alpha, so
 * each call gives a different result.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class FleaFilter {

	// Noise: each channel moves by a random amount in -40..40, clamped to 0..255.
	public static Bitmap changeToFlea(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Unseeded, so the noise can't be reproduced from one call to the next.
		Random random = new Random();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// nextInt(81) gives 0..80, so the shift is -40..40; a red of 20 with a draw of 5 gives
			// max(0, -15) = 0.
			pixels[i] = Color.argb(Color.alpha(c), Math.min(255, Math.max(0, Color.red(c) + random.nextInt(81) - 40)),
					Math.min(255, Math.max(0, Color.green(c) + random.nextInt(81) - 40)),
					Math.min(255, Math.max(0, Color.blue(c) + random.nextInt(81) - 40)));
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

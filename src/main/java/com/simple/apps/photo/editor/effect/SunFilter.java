package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SunFilter {

	// Sunlight: a bright spot at the centre adds up to 150 to each channel, fading to nothing at
	// half the shorter side.
	public static Bitmap changeToSun(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double radius = Math.min(width, height) / 2.0;
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				double d = Math.hypot(k + 0.5 - width / 2.0, i + 0.5 - height / 2.0);
				int light = (int) (150 * Math.max(0, 1 - d / radius));
				int c = pixels[width * i + k];
				pixels[width * i + k] = Color.argb(Color.alpha(c), Math.min(255, Color.red(c) + light),
						Math.min(255, Color.green(c) + light), Math.min(255, Color.blue(c) + light));
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

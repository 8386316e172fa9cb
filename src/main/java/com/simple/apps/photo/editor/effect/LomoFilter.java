package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class LomoFilter {

	// Lomo: contrast raised by 1.4 around 128, then the edges darkened as d^2 grows (d being the
	// distance from the centre over the centre-to-corner distance).
	public static Bitmap changeToLomo(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double max = Math.hypot(width / 2.0, height / 2.0);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				double d = Math.hypot(k + 0.5 - width / 2.0, i + 0.5 - height / 2.0) / max;
				double scale = 1 - d * d;
				int c = pixels[width * i + k];
				int[] rgb = { Color.red(c), Color.green(c), Color.blue(c) };
				for (int j = 0; j < 3; j++) {
					rgb[j] = (int) (Math.min(255, Math.max(0, 128 + (rgb[j] - 128) * 1.4)) * scale);
				}
				pixels[width * i + k] = Color.argb(Color.alpha(c), rgb[0], rgb[1], rgb[2]);
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

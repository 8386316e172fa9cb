/*
 * Scales one colour channel of a copy of the bitmap and leaves the other two channels and alpha
 * unchanged; any other type gives an unchanged ARGB_8888 copy.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BoostFilter {

	// Boosts one channel (type 1 red, 2 green, 3 blue) by percent, clamped to 255.
	public static Bitmap changeToBoost(Bitmap bitmap, int type, int percent) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// percent 50 gives scale 1.5, so red 100 becomes 150 and red 200 becomes 300, clamped to
		// 255; percent -50 halves the channel.
		float scale = 1 + percent / 100f;
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			if (type == 1) {
				r = (int) Math.min(255, r * scale);
			} else if (type == 2) {
				g = (int) Math.min(255, g * scale);
			} else if (type == 3) {
				b = (int) Math.min(255, b * scale);
			}
			pixels[i] = Color.argb(Color.alpha(c), r, g, b);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

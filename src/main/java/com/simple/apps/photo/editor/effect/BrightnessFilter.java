/*
 * Shifts red, green and blue of every pixel by the same amount into a new ARGB_8888 bitmap,
 * leaving the input bitmap unchanged.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BrightnessFilter {

	// Adds value to each channel, clamped to 0..255.
	public static Bitmap changeToBrightness(Bitmap bitmap, int value) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// Each channel is clamped on its own: value 60 turns (220, 100, 10) into (255, 160,
			// 70), and negative values darken.
			pixels[i] = Color.argb(Color.alpha(c), Math.min(255, Math.max(0, Color.red(c) + value)),
					Math.min(255, Math.max(0, Color.green(c) + value)), Math.min(255, Math.max(0, Color.blue(c) + value)));
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

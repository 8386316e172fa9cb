/*
 * Multiplies each pixel by one colour, channel by channel, into a new ARGB_8888 bitmap. The
 * colour's alpha is ignored and the pixel's own alpha is kept.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ShadingFilter {

	// Shades the picture with a colour by multiplying: each channel becomes c * colour channel / 255.
	public static Bitmap changeToShading(Bitmap bitmap, int color) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// Integer division truncates. Red 200 shaded by red 128 gives 25600/255 = 100. White
			// leaves a pixel unchanged and black gives black.
			pixels[i] = Color.argb(Color.alpha(c), Color.red(c) * Color.red(color) / 255,
					Color.green(c) * Color.green(color) / 255, Color.blue(c) * Color.blue(color) / 255);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

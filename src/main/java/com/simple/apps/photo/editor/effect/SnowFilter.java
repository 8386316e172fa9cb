/*
 * Scatters white dots at random positions into a copy of the pixels and returns a new ARGB_8888
 * bitmap.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class SnowFilter {

	// Snow: one pixel in 50 (at least one), chosen at random, turns opaque white.
	public static Bitmap changeToSnow(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Random random = new Random();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The loop runs length/50 + 1 times, so a 100x100 image makes 201 draws. Positions can
		// repeat, so fewer distinct pixels may turn white, and each one loses its alpha.
		for (int i = pixels.length / 50; i >= 0; i--) {
			pixels[random.nextInt(pixels.length)] = Color.WHITE;
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

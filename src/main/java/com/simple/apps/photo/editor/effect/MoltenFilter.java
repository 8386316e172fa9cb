/*
 * Recolours every pixel into a new ARGB_8888 bitmap of the same size, keeping each pixel's alpha;
 * the passed bitmap is only read, and the caller still owns it.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class MoltenFilter {

	// Molten metal: the luminance mapped onto a heat scale, black to red to yellow to white.
	public static Bitmap changeToMolten(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// Heat is three times the truncated luminance, so it runs 0..765. Luminance 100 gives
			// heat 300: red 255, green 45, blue 0. Blue only rises once heat passes 510, and heat
			// 765 gives white.
			int heat = 3 * (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			pixels[i] = Color.argb(Color.alpha(c), Math.min(255, heat), Math.min(255, Math.max(0, heat - 255)),
					Math.max(0, heat - 510));
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

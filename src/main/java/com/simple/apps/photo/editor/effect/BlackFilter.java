/*
 * Scatters black over a bitmap at random, darker pixels more often, returning a new ARGB_8888
 * bitmap.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class BlackFilter {

	public static final int COLOR_MIN = 0x00;

	public static final int COLOR_MAX = 0xFF;

	public static Bitmap changeToBlack(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pixColor = 0;
		int pixR = 0;
		int pixG = 0;
		int pixB = 0;
		int newR = 0;
		int[] pixels = new int[width * height];
		Random random = new Random();
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				pixColor = pixels[width * i + k];
				pixR = Color.red(pixColor);
				pixG = Color.green(pixColor);
				pixB = Color.blue(pixColor);
				// nextInt(255) yields 0 to 254, drawn afresh per pixel; a pixel (10, 20, 30) turns
				// black for draws 31 to 254, 224 of 255 values, while any channel of 254 or more
				// keeps it intact.
				newR = random.nextInt(255);
				if (pixR < newR && pixG < newR && pixB < newR) {
					pixels[width * i + k] = Color.rgb(0, 0, 0);
				}
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

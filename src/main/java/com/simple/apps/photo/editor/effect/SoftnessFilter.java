/*
 * Blends each pixel equally with its blurred counterpart, keeping the original alpha, into a new
 * ARGB_8888 bitmap.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SoftnessFilter {

	// Soft focus: the average of the picture and its box blur of radius 6.
	public static Bitmap changeToSoftness(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] blurred = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The source pixels are copied first, and the blur works from the untouched input bitmap.
		// Its result is read into a second array and then recycled.
		Bitmap blur = BlurFilter.fastblur(bitmap, 6);
		blur.getPixels(blurred, 0, width, 0, 0, width, height);
		blur.recycle();
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int b = blurred[i];
			// Integer averaging truncates, so 200 and 101 give 150.
			pixels[i] = Color.argb(Color.alpha(c), (Color.red(c) + Color.red(b)) / 2,
					(Color.green(c) + Color.green(b)) / 2, (Color.blue(c) + Color.blue(b)) / 2);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

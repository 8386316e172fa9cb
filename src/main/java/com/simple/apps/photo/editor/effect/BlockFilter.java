/*
 * Turns a bitmap into pure black and white by thresholding the mean of each pixel's red, green and
 * blue, returning the result as a new RGB_565 bitmap.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BlockFilter {

	public static Bitmap changeToBlock(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pixColor = 0;
		int pixR = 0;
		int pixG = 0;
		int pixB = 0;
		int thresholdARGB = 0;
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				pixColor = pixels[width * i + k];
				pixR = Color.red(pixColor);
				pixG = Color.green(pixColor);
				pixB = Color.blue(pixColor);
				// Integer mean: (120, 90, 60) gives 90, below 100, so that pixel becomes black; a
				// mean of exactly 100 becomes white.
				thresholdARGB = (pixR + pixG + pixB) / 3;
				if (thresholdARGB < 100) {
					thresholdARGB = 0;
				} else {
					thresholdARGB = 255;
				}
				pixels[width * i + k] = Color.rgb(thresholdARGB, thresholdARGB, thresholdARGB);
			}
		}

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

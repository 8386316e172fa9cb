package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SmoothFilter {

	// 3x3 mean with the centre weighted by value; the sum is divided by value + 8.
	public static Bitmap changeToSmooth(Bitmap bitmap, double value) {
		return convolute(bitmap, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
	}

	// 3x3 convolution shared by the kernel filters of this package: each channel is the weighted
	// sum divided by factor plus offset; edge pixels reuse their nearest neighbour. Alpha is kept.
	static Bitmap convolute(Bitmap bitmap, double[] kernel, double factor, double offset) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] result = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				double r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++) {
					int y = Math.min(height - 1, Math.max(0, i + j / 3 - 1));
					int x = Math.min(width - 1, Math.max(0, k + j % 3 - 1));
					int c = pixels[width * y + x];
					r += Color.red(c) * kernel[j];
					g += Color.green(c) * kernel[j];
					b += Color.blue(c) * kernel[j];
				}
				int newR = (int) Math.min(255, Math.max(0, r / factor + offset));
				int newG = (int) Math.min(255, Math.max(0, g / factor + offset));
				int newB = (int) Math.min(255, Math.max(0, b / factor + offset));
				result[width * i + k] = Color.argb(Color.alpha(pixels[width * i + k]), newR, newG, newB);
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(result, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

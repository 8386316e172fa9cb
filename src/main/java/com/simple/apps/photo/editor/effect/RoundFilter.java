package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;

public class RoundFilter {

	// The centred square of the picture cut to a circle; outside the circle is transparent.
	public static Bitmap getRoundedShape1(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int[] pixels = new int[size * size];
		bitmap.getPixels(pixels, 0, size, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		return toOval(pixels, size, size);
	}

	// The whole picture cut to the oval that touches its four sides.
	public static Bitmap getRoundedShape2(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return toOval(pixels, width, height);
	}

	// Clears every pixel whose centre lies outside the inscribed oval.
	private static Bitmap toOval(int[] pixels, int width, int height) {
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				double x = (k + 0.5) / width * 2 - 1;
				double y = (i + 0.5) / height * 2 - 1;
				if (x * x + y * y > 1) {
					pixels[width * i + k] = 0;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

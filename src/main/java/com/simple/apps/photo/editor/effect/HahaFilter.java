package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;

public class HahaFilter {

	// Fun-house mirror: inside the central circle each pixel is taken from distance d * d / radius
	// from the centre, which swells the middle; outside the circle nothing moves.
	public static Bitmap changeToHaha(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int centerX = width / 2;
		int centerY = height / 2;
		double radius = Math.min(width, height) / 2.0;
		int[] pixels = new int[width * height];
		int[] result = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				int dx = k - centerX;
				int dy = i - centerY;
				double scale = Math.min(1, Math.sqrt(dx * dx + dy * dy) / radius);
				result[width * i + k] = pixels[width * (centerY + (int) (dy * scale)) + centerX + (int) (dx * scale)];
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(result, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;

public class RoundCornerFilter {

	// Rounds the four corners with the given radius in pixels; the cut-off parts are transparent.
	public static Bitmap changeToRoundCorner(Bitmap bitmap, float radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				// distance of the pixel centre from the rectangle inset by radius
				float dx = Math.max(0, Math.max(radius - k - 0.5f, k + 0.5f - width + radius));
				float dy = Math.max(0, Math.max(radius - i - 0.5f, i + 0.5f - height + radius));
				if (dx * dx + dy * dy > radius * radius) {
					pixels[width * i + k] = 0;
				}
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

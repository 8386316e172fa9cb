package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;

public class FlipFilter {

	// Mirrors left to right when horizontal is set and top to bottom when vertical is set.
	public static Bitmap changeToFlip(Bitmap bitmap, boolean horizontal, boolean vertical) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] result = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				result[width * i + k] = pixels[width * (vertical ? height - 1 - i : i) + (horizontal ? width - 1 - k : k)];
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(result, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

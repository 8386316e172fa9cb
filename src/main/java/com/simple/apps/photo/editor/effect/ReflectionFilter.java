package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;

public class ReflectionFilter {

	// The picture with its lower half mirrored below it, fading from half opacity to transparent;
	// the result is half again as tall.
	public static Bitmap changeToReflection(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int reflection = height / 2;
		int[] pixels = new int[width * (height + reflection)];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < reflection; i++) {
			int alpha = 0x80 * (reflection - i) / reflection;
			for (int k = 0; k < width; k++) {
				int c = pixels[width * (height - 1 - i) + k];
				pixels[width * (height + i) + k] = ((c >>> 24) * alpha / 255) << 24 | (c & 0xFFFFFF);
			}
		}
		bitmap = Bitmap.createBitmap(width, height + reflection, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height + reflection);
		return bitmap;
	}
}

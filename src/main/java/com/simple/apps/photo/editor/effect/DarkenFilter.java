package com.simple.apps.photo.editor.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class DarkenFilter {

	// Multiplies the picture with itself, each channel c^2 / 255, computed in Java; the context
	// is not used.
	public static Bitmap fastDarken(Context context, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			pixels[i] = Color.argb(Color.alpha(c), r * r / 255, g * g / 255, b * b / 255);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

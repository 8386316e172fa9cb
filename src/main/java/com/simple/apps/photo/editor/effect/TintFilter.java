package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TintFilter {

	// Tints the luminance half-way towards the fully saturated colour of the given hue in degrees
	// (180 is cyan): each channel becomes gray * (255 + tint channel) / 510.
	public static Bitmap changeToTint(Bitmap bitmap, int degree) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int tint = Color.HSVToColor(new float[] { degree % 360, 1.0f, 1.0f });
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int gray = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			pixels[i] = Color.argb(Color.alpha(c), gray * (255 + Color.red(tint)) / 510,
					gray * (255 + Color.green(tint)) / 510, gray * (255 + Color.blue(tint)) / 510);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

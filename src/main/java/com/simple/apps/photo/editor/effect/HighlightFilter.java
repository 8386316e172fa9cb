package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class HighlightFilter {

	// Raises each channel by its own value times the pixel's luminance / 255, so light areas
	// glow while dark ones barely change.
	public static Bitmap chageToHighlight(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
			pixels[i] = Color.argb(Color.alpha(c), Math.min(255, r + r * gray / 255),
					Math.min(255, g + g * gray / 255), Math.min(255, b + b * gray / 255));
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

package com.simple.apps.photo.editor.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class HueFilter {

	// Turns every hue by progress - 180 degrees, progress being a 0..360 slider value whose middle
	// leaves the colours alone (0 turns them half way round). Computed in Java; the context is
	// not used.
	public static Bitmap fastColorMatrix(Context context, Bitmap bitmap, int progress) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float[] hsv = new float[3];
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			Color.colorToHSV(pixels[i], hsv);
			hsv[0] = ((hsv[0] + progress - 180) % 360 + 360) % 360;
			pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

/*
 * Works in two passes over the original pixels. The first builds an inverted gray image and blurs
 * it through BlurFilter.fastblur, then reads the blurred values back into the same array. The
 * second divides each pixel's luminance by the inverted blur to get the sketch tone.
 */
package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SketchFilter {

	// Pencil sketch: the luminance colour-dodged with its blurred negative, gray * 255 / (256 - blur),
	// which leaves flat areas near white and darkens edges.
	public static Bitmap changeToSketch(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] negative = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int gray = 255 - (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			negative[i] = Color.rgb(gray, gray, gray);
		}
		Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		temp.setPixels(negative, 0, width, 0, 0, width, height);
		Bitmap blur = BlurFilter.fastblur(temp, 4);
		blur.getPixels(negative, 0, width, 0, 0, width, height);
		// Both intermediate bitmaps are recycled here, once their pixels are already copied into
		// the array.
		temp.recycle();
		blur.recycle();
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int gray = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			// Only the blue channel of the blurred negative is read. The divisor is 256 - blur,
			// which is at least 1, so it never reaches zero. Gray 100 with blur 100 gives
			// 25500/156 = 163.
			int v = Math.min(255, gray * 255 / (256 - Color.blue(negative[i])));
			pixels[i] = Color.argb(Color.alpha(c), v, v, v);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;

public class MeanRemovalFilter {

	// Mean removal: nine times the pixel minus its eight neighbours, a strong sharpen.
	public static Bitmap changeToMeanRemoval(Bitmap bitmap) {
		return SmoothFilter.convolute(bitmap, new double[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1, 0);
	}
}

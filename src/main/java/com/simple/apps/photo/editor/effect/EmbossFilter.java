package com.simple.apps.photo.editor.effect;

import android.content.Context;
import android.graphics.Bitmap;

public class EmbossFilter {

	// Computed in Java like changeToEmboss; the context is not used.
	public static Bitmap fastEmboss(Context context, Bitmap bitmap) {
		return changeToEmboss(bitmap);
	}

	// Difference of the lower-right and upper-left neighbours around a mid gray of 128, so flat
	// areas turn gray and edges stand out as if raised.
	public static Bitmap changeToEmboss(Bitmap bitmap) {
		return SmoothFilter.convolute(bitmap, new double[] { -1, -1, 0, -1, 0, 1, 0, 1, 1 }, 1, 128);
	}
}

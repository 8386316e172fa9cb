package com.simple.apps.photo.editor.effect;

import android.content.Context;
import android.graphics.Bitmap;

public class SharpFilter {

	// Computed in Java with the same kernel as the fallback below; the context is not used.
	public static Bitmap fastSharp(Context context, Bitmap bitmap) {
		return changeToSharp(bitmap, 11.0d);
	}

	// Weight at the centre, -2 at the four side neighbours, divided by weight - 8 so flat areas
	// keep their colour.
	public static Bitmap changeToSharp(Bitmap bitmap, double weight) {
		return SmoothFilter.convolute(bitmap, new double[] { 0, -2, 0, -2, weight, -2, 0, -2, 0 }, weight - 8, 0);
	}
}

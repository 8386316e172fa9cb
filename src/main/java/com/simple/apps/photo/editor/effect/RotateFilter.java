package com.simple.apps.photo.editor.effect;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateFilter {

	// Rotates clockwise by degrees into a new bitmap sized to hold the turned picture
	// (90 swaps width and height).
	public static Bitmap changeToRotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

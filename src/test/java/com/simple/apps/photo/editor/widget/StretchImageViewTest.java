/*
 * Lays a 100 by 100 StretchImageView out, gives it a 50 by 100 bitmap, and expects getEdgeFlag to
 * have all four low bits set.
 */
package com.simple.apps.photo.editor.widget;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StretchImageViewTest {

	@Test
	public void fittedImageTouchesEveryEdge() {
		StretchImageView view = new StretchImageView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 100, 100);
		view.setImageBitmap(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888));
		assertEquals(0b1111, view.getEdgeFlag());
	}
}

/*
 * Robolectric test of the collage screen. It runs with native graphics so bitmaps hold real
 * pixels. The screen starts with one layer showing frame4 and sizes the capture area to it.
 * Clicking the first cell of the frame picker grid replaces that layer with frame1. Frames are
 * told apart by their centre pixel only.
 */
package com.simple.apps.photo.editor.activity;

import static com.simple.apps.photo.editor.activity.TestUtil.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.widget.PinchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The collage's default frame and the frame grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

	/**
	 * The centre pixel identifies which drawable a bitmap came from. Two frames with the same
	 * centre colour would look alike here.
	 */
	private static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void defaultFrameThenAFramePickedFromTheGrid() throws Exception {
		CollageActivity collage = Robolectric.buildActivity(CollageActivity.class).setup().get();
		idle(1200);
		assertEquals(1, collage.pivArray.size());
		int frame4 = centre(BitmapFactory.decodeResource(collage.getResources(), R.drawable.frame4));
		// The layer list and the PinchImageView2 view both hold the frame4 bitmap.
		assertEquals(frame4, centre(collage.pivArray.get(0).mBitmap));
		assertEquals(frame4, centre(((PinchImageView) collage.findViewById(R.id.PinchImageView2)).mBitmap));
		FrameLayout capture = collage.findViewById(R.id.areaCapture);
		// The capture area takes the frame's shown size
		assertEquals(collage.pivArray.get(0).getImageWidth(), capture.getLayoutParams().width, 2);

		collage.findViewById(R.id.btnFrame).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		GridView grid = findAll(dialog.getWindow().getDecorView(), GridView.class).get(0);
		// The frame dialog's grid offers 38 frames.
		assertEquals(38, grid.getAdapter().getCount());
		// The thumbnails come through the image loader
		ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumb);
		// The thumbnail arrives later, so the test polls until the image view has a drawable.
		waitFor(() -> thumb.getDrawable() != null);

		// Position 0 is frame1. It replaces the existing layer instead of adding one, so the count
		// stays 1.
		grid.performItemClick(null, 0, 0);
		idle(1200);
		assertEquals(1, collage.pivArray.size());
		assertEquals(centre(BitmapFactory.decodeResource(collage.getResources(), R.drawable.frame1)), centre(collage.pivArray.get(0).mBitmap));
	}
}

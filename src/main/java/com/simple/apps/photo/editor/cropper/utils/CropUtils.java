/*
 * Builds a gallery pick-and-crop intent from a CropConfig and decodes images from a uri. The
 * intent asks the picker to write the crop into config.uri instead of returning it, which is why
 * BaseImageCropActivity checks for that file afterwards. decodeUriAsBitmap can then read such a
 * uri through the content resolver.
 */
package com.simple.apps.photo.editor.cropper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class CropUtils {

	/**
	 * Picks an image from the gallery and crops it at the config's aspect into config.uri.
	 */
	public static Intent buildCropFromGalleryIntent(Activity activity, CropConfig config) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		// The aspect extras are sent only when both values are non-zero, so 0 in either one leaves
		// the crop free; 16 and 9 fix the frame at 16:9.
		if(config.aspectX != 0 && config.aspectY != 0) {
			intent.putExtra("aspectX", config.aspectX);
			intent.putExtra("aspectY", config.aspectY);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, config.uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// With return-data false, the crop comes back only as the file at EXTRA_OUTPUT, not as a
		// bitmap in the result intent.
		intent.putExtra("return-data", false);
		return intent;
	}

	/**
	 * The decoded bitmap, or null when the uri cannot be read.
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch(Exception e) {
			e.printStackTrace();
			// Any exception, including a missing file, yields null, and decodeStream also returns
			// null for data it can't decode.
			return null;
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

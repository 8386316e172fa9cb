package com.simple.apps.photo.editor.cropper.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * Crop settings: aspect ratio (0 and 0 mean a free crop) and the temporary output file's uri.
 */
public class CropConfig {

	public int aspectX = 0;
	public int aspectY = 0;
	public Uri uri;

	public CropConfig(Activity activity) {
		File dir = activity.getExternalCacheDir();
		if(dir == null) dir = activity.getCacheDir();
		uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
	}
}

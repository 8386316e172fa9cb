package com.simple.apps.photo.editor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

public class MediaScanUtils {

	/**
	 * Has the media scanner add the file at path; listener (may be null) hears when it is done.
	 */
	public MediaScanUtils(Context context, String path,
			MediaScannerConnection.OnScanCompletedListener listener) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, listener);
	}

	/**
	 * Removes the MediaStore image rows of the given file paths.
	 */
	@SuppressWarnings("deprecation")
	public static void deleteImageScan(Context context, String[] paths) {
		ContentResolver resolver = context.getContentResolver();
		for (String path : paths) {
			resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media.DATA + " = ?", new String[] { path });
		}
	}
}

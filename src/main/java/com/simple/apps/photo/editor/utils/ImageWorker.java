package com.simple.apps.photo.editor.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked image off the main thread, subsampled to the display, and reports it with its
 * file path on the main thread. A remote picture is not decoded: its http address is reported
 * with a null bitmap. The filename is null when nothing could be read.
 */
public class ImageWorker {

	public interface OnImageWorkerListener {
		void OnProcessDone(Bitmap bitmap, String filename);
	}

	private final Activity activity;
	private final Intent data;
	private final OnImageWorkerListener listener;

	/**
	 * path and requestCode are not read; the picked picture is data's uri.
	 */
	public ImageWorker(Activity activity, String path, int requestCode, Intent data, OnImageWorkerListener listener) {
		this.activity = activity;
		this.data = data;
		this.listener = listener;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				String filename = null;

				Uri uri = (data != null) ? data.getData() : null;
				if(uri != null) {
					String name = getName(uri);
					if(name.toLowerCase().startsWith("http")) {
						filename = name;
					} else {
						bitmap = decode(uri);
						if(bitmap != null) filename = name;
					}
				}

				final Bitmap result = bitmap;
				final String resultName = filename;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.OnProcessDone(result, resultName);
					}
				});
			}
		}).start();
	}

	// file:// gives its path; content:// gives the MediaStore DATA column when the provider has
	// one; anything else (an http address) gives the uri itself.
	private String getName(Uri uri) {
		if(ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();

		if(ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if(cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if(index >= 0 && cursor.getString(index) != null) return cursor.getString(index);
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null) cursor.close();
			}
		}

		return uri.toString();
	}

	// Reads the bounds first, then decodes with a sample size fitted to the display.
	private Bitmap decode(Uri uri) {
		ContentResolver resolver = activity.getContentResolver();
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			Point point = CommonUtils.getDisplaySize(activity);
			options.inSampleSize = ImageUtil.calculateInSampleSize(options, point.x, point.y);
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch(Exception e) {
			e.printStackTrace();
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

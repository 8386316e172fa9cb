package com.simple.apps.photo.editor.cache.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk tier: each bitmap is a PNG file in the app's cache directory under "bitmaps", named by
 * the MD5 of its key so any key (e.g. a path) makes a valid file name.
 */
public class CacheDisk extends CacheFactory {
	private final File mDir;

	public CacheDisk(Context context) {
		mDir = new File(context.getCacheDir(), "bitmaps");
	}

	private File getFile(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
			return new File(mDir, new BigInteger(1, digest).toString(16) + ".png");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void addBitmapToCache(String key, Bitmap bitmap) {
		mDir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void removeBitmapToCache(String key) {
		getFile(key).delete();
	}

	@Override
	public Bitmap getBitmapFromCache(String key) {
		File file = getFile(key);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	@Override
	public void clearCache() {
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}

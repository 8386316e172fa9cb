/*
 * Bitmap cache backed by an ObjectCache, which holds recent entries strongly and older ones
 * through soft references, with a disk layer checked after it. The constructor leaves mDiskCache
 * null, so every disk step is skipped.
 */
package com.simple.apps.photo.editor.cache.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class CacheObject extends CacheFactory {
	private static final String TAG = "CacheObjectTag";
	private ObjectCache mObjectCache;
	private CacheDisk mDiskCache;

	public CacheObject(Context context) {
		mObjectCache = new ObjectCache();
		mDiskCache = null;
	}
	
	@Override
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null)
			return;
		if (mObjectCache != null) {
			// Removing first clears this key from both tiers of the ObjectCache, including a copy
			// held only by soft reference.
			mObjectCache.removeObjectFromCache(key);
			mObjectCache.addObjectToCache(key, bitmap);
		}
		if(mDiskCache != null)
		{
			mDiskCache.removeBitmapToCache(key);
			mDiskCache.addBitmapToCache(key, bitmap);
		}
	}

	@Override
	public void removeBitmapToCache(String key) {
		if (key == null )
			return;
		if (mObjectCache != null) {
			mObjectCache.removeObjectFromCache(key);
		}
		if(mDiskCache != null)
			mDiskCache.removeBitmapToCache(key);
	}

	@Override
	public Bitmap getBitmapFromCache(String key) {
		Bitmap bitmap = null;
		if (key == null)
			return bitmap;
		if (mObjectCache != null) {
			// The cast holds because addBitmapToCache is the only place that stores into this
			// ObjectCache, and it stores only Bitmaps.
			bitmap = (Bitmap)mObjectCache.getObjectFromCache(key);
		}
		
		if(bitmap == null && mDiskCache != null)
			bitmap =mDiskCache.getBitmapFromCache(key);
		return bitmap;
	}
	 
	@Override
	public void clearCache() {
		if (mObjectCache != null)
			mObjectCache.clearCache();
		if(mDiskCache != null)
			mDiskCache.clearCache();
	}
	
}//end class

package com.simple.apps.photo.editor.cache.utils;

import android.graphics.Bitmap;

/**
 * The bitmap cache operations shared by the memory, object and disk caches.
 */
public abstract class CacheFactory {

	public abstract void addBitmapToCache(String key, Bitmap bitmap);

	public abstract void removeBitmapToCache(String key);

	public abstract Bitmap getBitmapFromCache(String key);

	public abstract void clearCache();
}

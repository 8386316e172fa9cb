/*
 * Keeps bitmaps in an LruCache whose capacity is in kilobytes and is set as a fraction of the
 * maximum heap. A second map of soft references catches each bitmap the LRU drops. Lookups try the
 * LRU first, then the soft map, then the disk cache, while writes and removals go to the LRU and
 * the disk cache. Because the LRU's entryRemoved callback fills the soft map, a removal has to
 * clear the soft map after the LRU.
 */
package com.simple.apps.photo.editor.cache.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.simple.apps.photo.editor.utils.CommonUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class CacheMemory extends CacheFactory {
	private static final String TAG = "CacheMemoryTag";
	@SuppressWarnings("rawtypes")
	private Map<String, SoftReference<Bitmap>> mReusableBitmaps;
	private LruCache<String, Bitmap> mMemoryCache;
	private CacheDisk mDiskCache;
	
	public CacheMemory(Context context) {
		// The default zoom limits the memory cache to one eighth of the maximum heap.
		this(context, 0.125f);
	}

	@SuppressWarnings("unused")
	public CacheMemory(Context context, float cacheSizeZoom) {
		// calculate the LRU size/capacity of memory cache automatic
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Capacity is in kilobytes: with a 256 MB heap and the default 0.125 zoom, 262144 KB * 0.125
		// gives 32768 KB.
		final int cacheSize = (int) (maxMemory * cacheSizeZoom);

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in kilobytes to match the capacity. A 100x100 ARGB_8888 bitmap
				// of 40000 bytes counts as 39, and anything under 1024 bytes counts as 1, so no
				// entry takes up zero capacity.
				final int bitmapSize = getBitmapSize(bitmap) / 1024;
				return bitmapSize == 0 ? 1 : bitmapSize;
			}
			
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// LruCache calls this on eviction, on remove and when put replaces a value, so the
				// old bitmap can still be reached through the soft map until the garbage collector
				// clears it.
				mReusableBitmaps.put(key, new SoftReference<Bitmap>(oldValue));
				super.entryRemoved(evicted, key, oldValue, newValue);
			}

		};

		mDiskCache = null;
		
		if(mMemoryCache != null)
			mReusableBitmaps = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		
	}

	@Override
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null)
			return;
		if (mMemoryCache != null) {
			mMemoryCache.remove(key);
			mMemoryCache.put(key, bitmap);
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
		if (mMemoryCache != null) {
			mMemoryCache.remove(key);
			// The LRU removal above has just stored a soft reference for this key through
			// entryRemoved; deleting it here stops a later lookup from returning the removed
			// bitmap.
			if(mReusableBitmaps != null && !mReusableBitmaps.isEmpty())
			{
				mReusableBitmaps.remove(key);
			}
		}
		if(mDiskCache != null)
		{
			mDiskCache.removeBitmapToCache(key);
		}
	}

	@SuppressWarnings("null")
	@Override
	public Bitmap getBitmapFromCache(String key) {
		Bitmap bitmap = null;
		if (key == null )
			return bitmap;
		if (mMemoryCache != null) {
			bitmap = mMemoryCache.get(key);
			if(bitmap == null)
			{
				try{
				if (mReusableBitmaps != null && !mReusableBitmaps.isEmpty()) {
					SoftReference<Bitmap> reusableBitmap = mReusableBitmaps.get(key);
					if(reusableBitmap != null )
						bitmap = reusableBitmap.get();
				}}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		if(bitmap == null && mDiskCache != null)
			bitmap = mDiskCache.getBitmapFromCache(key);
		return bitmap;
	}
	 
	@Override
	public void clearCache() {
		if (mMemoryCache != null) {
			try {
				mMemoryCache.evictAll();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// evictAll passes every entry through entryRemoved, so the soft map must be cleared
			// after it, not before.
			if (mReusableBitmaps != null) {
				mReusableBitmaps.clear();
			}
		}
		
		if(mDiskCache != null)
			mDiskCache.clearCache();
	}
	
	/**
	 * 获得Bitmap的内存大小。<br>
	 * HONEYCOMB_MR1 (API Ver=12)，才提供{@link Bitmap#getByteCount} ；<br>
	 * KITKAT (API Ver=19)，才提供 {@link Bitmap#getAllocationByteCount}。
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static int getBitmapSize(Bitmap bitmap) {

		try {
			if (CommonUtils.hasKitKat())
				return bitmap.getAllocationByteCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (CommonUtils.hasHoneycombMr1())
				return bitmap.getByteCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// On older platforms the size is worked out as bytes per row times the number of rows.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}//end class

/*
 * Two-tier object cache keyed by path. An access-ordered LinkedHashMap holds up to a fixed number
 * of strong references, and each entry it pushes out moves into a map of SoftReferences that the
 * garbage collector may empty. Lookups check the strong map, then the soft map, and drop soft
 * entries whose referent is gone. The strong map is only used while holding its own lock, while
 * the soft map is a ConcurrentHashMap used outside that lock.
 */
package com.simple.apps.photo.editor.cache.utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectCache {  
	public static final int DEFAULT_DELAY_BEFORE_PURGE = 10 * 1000;
	public static final int DEFAULT_HARD_CACHE_CAPACITY = 50;
	/**
	 * Capacity counts entries, not bytes.
	 */
	private int HARD_CACHE_CAPACITY = DEFAULT_HARD_CACHE_CAPACITY;
    private final HashMap<String, Object> sHardObjectCache;  
    private final ConcurrentHashMap<String, SoftReference<Object>> sSoftObjectCache;
    
    public ObjectCache(int hardCacheCapacity, int delayBeforePurge) {
    	
    	HARD_CACHE_CAPACITY = hardCacheCapacity;
    	
    	// Create the LinkedHashMap that will serve as the cache
    	// 第三个参数是LinkedHashMap中entries的访问顺序
    	sHardObjectCache = new LinkedHashMap<String, Object>(HARD_CACHE_CAPACITY/2, 0.75f, true) {

    		@Override
    		protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
    			// With the default capacity of 50, the 51st distinct put raises the size to 51, so
    			// the least recently accessed entry moves to the soft map and leaves this one.
    			if (size() > HARD_CACHE_CAPACITY) {
                    // Entries push-out of hard reference cache are transferred to soft reference cache
                    sSoftObjectCache.put(eldest.getKey(), new SoftReference<Object>(eldest.getValue()));
                    return true;
                } else
                    return false;
    		}
    	};
    	
    	sSoftObjectCache = new ConcurrentHashMap<String, SoftReference<Object>>(HARD_CACHE_CAPACITY/2);
	}
    
    public ObjectCache() {  
    	this(DEFAULT_HARD_CACHE_CAPACITY, DEFAULT_DELAY_BEFORE_PURGE);
    }
  
    public void addObjectToCache(String path, Object data)  
    {  
        if(data == null){  
            return;  
        }  
          
        synchronized (sHardObjectCache)  
        {  
        	// A put on an existing path replaces its value and makes it the most recent entry.
        	sHardObjectCache.put(path, data);
        }   
    }  
      
    public void removeObjectFromCache(String path)  
    {  
        synchronized (sHardObjectCache)  
        {      
        	sHardObjectCache.remove(path);
        }
        // An entry pushed out to the soft map goes too, or a later lookup would still find it.
        sSoftObjectCache.remove(path);
    } 
      
    public Object getObjectFromCache(String path)  
    {          
        synchronized (sHardObjectCache)  
        {  
            //缓存中获取数据  
            final Object drawable = sHardObjectCache.get(path);  
            if (drawable != null)  
            {  
            	// Re-inserting moves the entry to the most recently used end, so it is not the
            	// next one pushed out.
            	sHardObjectCache.remove(path);  
            	sHardObjectCache.put(path, drawable);
                return drawable;  
            }  
        }     
         
        //如果硬引用缓存中找不到，到软引用缓存中找  
        final SoftReference<Object> bitmapReference = sSoftObjectCache.get(path);  
        if (bitmapReference != null)  
        {  
            final Object bitmap = bitmapReference.get();  
            if (bitmap != null)  
            {     
                return bitmap;  
            }   
            else  
            {  
                //软引用已经被GC清理，从软引用缓存中移除  
            	sSoftObjectCache.remove(path);  
            }  
        }  
        return null;  
    }  
      
    public void clearCache()  
    {  
    	// The hard map is cleared under the same lock that the other hard-map calls take.
    	synchronized (sHardObjectCache)
    	{
    		sHardObjectCache.clear();  
    	}
    	sSoftObjectCache.clear();  
    }  
  
}

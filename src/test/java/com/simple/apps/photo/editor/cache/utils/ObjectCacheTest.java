/*
 * Adds two entries to an ObjectCache built with 1 and the default purge delay, checks the first is
 * still returned, then that removing it makes its lookups give null.
 */
package com.simple.apps.photo.editor.cache.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjectCacheTest {

	@Test
	public void removedEntryIsGoneEvenAfterItWasPushedToTheSoftMap() {
		ObjectCache cache = new ObjectCache(1, ObjectCache.DEFAULT_DELAY_BEFORE_PURGE);
		Object first = new Object();
		cache.addObjectToCache("a", first);
		cache.addObjectToCache("b", new Object());
		assertSame(first, cache.getObjectFromCache("a"));

		cache.removeObjectFromCache("a");
		assertNull(cache.getObjectFromCache("a"));
	}
}

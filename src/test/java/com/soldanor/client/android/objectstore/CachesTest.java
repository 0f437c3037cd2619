/*
 * Robolectric tests that store values through objectstore caches in the app context's storage and
 * then read them back through a second cache object, or the same one initialised again, so each
 * check goes past memory to what was persisted. The byte cache tests cover replacement, row ids,
 * the separate file for a large value, removal, clearing and expiry. A disk cache round-trips a
 * serializable list under a URL key, and a log database round-trips a LogEntry through
 * LogEntryTransformer.
 */
package com.soldanor.client.android.objectstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valsaro.bonusapps.logging.LogEntry;
import com.valsaro.bonusapps.logging.LogEntryTransformer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The caches of objectstore, with the value transformers the app and its libraries use.
 */
@RunWith(RobolectricTestRunner.class)
public class CachesTest {

	private final Context m_context = RuntimeEnvironment.getApplication();

	@Test
	public void databaseBackedCacheKeepsReplacesAndRemovesValues() {
		// A 5000-byte value, unlike the three-byte ones, is expected to be kept as its own file
		// under cache/bytes, as checked below.
		byte[] large = new byte[5000];
		Arrays.fill(large, (byte) 7);
		DatabaseBackedCache<String, byte[]> cache = byteCache(0);
		cache.put("a", "one".getBytes());
		cache.put("b", large);
		cache.put("a", "uno".getBytes());
		// Shutting down before building a new cache makes the following reads come from storage
		// rather than from this object.
		cache.shutdown();

		cache = byteCache(0);
		assertEquals(Set.of("a", "b"), cache.keySet());
		// Three puts give row id 3 although only two keys remain, so replacing a is expected to
		// take a new row id instead of reusing its first one.
		assertEquals(3, cache.getLastUsedRowId());
		assertArrayEquals("uno".getBytes(), cache.get("a"));
		assertArrayEquals(large, cache.get("b"));
		// The directory joins the persistcache app dir with the cache name bytes that byteCache
		// passes.
		File cacheDir = new File(m_context.getDir("persistcache", 0), "cache/bytes");
		assertEquals(1, cacheDir.list().length);

		cache.remove("b");
		assertNull(cache.get("b"));
		// The count drops from 1 to 0 when b goes, which shows that the single file belonged to
		// the large value.
		assertEquals(0, cacheDir.list().length);
		cache.clear();
		assertNull(cache.get("a"));
		assertFalse(cache.containsKey("a"));
		cache.shutdown();
	}

	@Test
	public void databaseBackedCacheDropsExpiredValues() throws InterruptedException {
		// a locale whose digits are not ASCII ones
		Locale.setDefault(Locale.forLanguageTag("ar"));
		DatabaseBackedCache<String, byte[]> cache = byteCache(1);
		cache.put("a", "one".getBytes());
		assertArrayEquals("one".getBytes(), cache.get("a"));
		cache.shutdown();
		// 1100 ms passes the one-second lifetime with a 100 ms margin, so the reopened cache
		// should find the value expired.
		Thread.sleep(1100);
		cache = byteCache(1);
		assertNull(cache.get("a"));
		cache.shutdown();
	}

	@Test
	public void diskBackedCacheRoundTrip() {
		DiskBackedCache<String, Serializable> cache = new DiskBackedCache<String, Serializable>(
				StorageBackedCache.CacheStorage.InternalTemp, SerializableValueTransformer.instance(), "disk", 4);
		assertTrue(cache.init(m_context));
		ArrayList<String> value = new ArrayList<String>(Arrays.asList("x", "y"));
		// The key holds a slash, a question mark and an equals sign, and the disk cache must keep
		// it intact for the lookups after reopening.
		cache.put("http://host/a?b=c", value);

		DiskBackedCache<String, Serializable> reopened = new DiskBackedCache<String, Serializable>(
				StorageBackedCache.CacheStorage.InternalTemp, SerializableValueTransformer.instance(), "disk", 4);
		reopened.init(m_context);
		assertTrue(reopened.containsKey("http://host/a?b=c"));
		// ArrayList equality compares elements in order, so this checks the content read back, not
		// object identity.
		assertEquals(value, reopened.get("http://host/a?b=c"));
		reopened.remove("http://host/a?b=c");
		assertFalse(reopened.containsKey("http://host/a?b=c"));
	}

	@Test
	public void logEntryRoundTripThroughTheLogDatabase() {
		LogEntry entry = new LogEntry();
		entry.setLogEntry(LogEntry.PageName.HOME, Arrays.asList("a", "b"), null, LogEntry.ClickedOn.RIGHT, "req-1",
				"oops");
		entry.setSeqNum(42);
		DatabaseBackedCache<String, LogEntry> db = new DatabaseBackedCache<String, LogEntry>(
				StorageBackedCache.CacheStorage.InternalPersistent, new LogEntryTransformer(), "log", 0, true);
		db.init(m_context, true);
		db.put("42", entry);
		db.shutdown();

		// The same object is initialised again after shutdown, and the entry is expected to come
		// back from the database.
		db.init(m_context, true);
		LogEntry read = db.get("42");
		assertEquals(42, read.getSeqNum());
		assertEquals(entry.getTimestampMS(), read.getTimestampMS());
		assertEquals(entry.getLogEntryString("u", "ua", "p"), read.getLogEntryString("u", "ua", "p"));
		// The expected line is built as follows: the list a,b is joined with a comma, the null
		// third argument becomes an empty field between a,b and RIGHT, and the three strings
		// passed here come last, all tab-separated.
		assertTrue(read.getLogEntryString("u", "ua", "p").endsWith("\tHOME\ta,b\t\tRIGHT\treq-1\toops\tu\tua\tp"));
		db.shutdown();
	}

	/**
	 * Every call opens the same persistent store named bytes, so a new cache from here sees what
	 * an earlier one stored; the cache comes back already initialised.
	 */
	private DatabaseBackedCache<String, byte[]> byteCache(long expirationSecs) {
		DatabaseBackedCache<String, byte[]> cache = new DatabaseBackedCache<String, byte[]>(
				StorageBackedCache.CacheStorage.InternalPersistent, ByteArrayValueTransformer.instance(), "bytes",
				expirationSecs, true);
		cache.init(m_context, true);
		return cache;
	}
}

/*
 * Extends the soft-reference memory cache with a storage location chosen by CacheStorage and a
 * transformer that turns values into bytes. Subclasses supply init and shutdown, and init(Context)
 * passes false for useInternalStorage. getCacheRootDir resolves the storage directory for this
 * cache and creates it on each call.
 */
package com.soldanor.client.android.objectstore;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class StorageBackedCache<TKey, TValue> extends MemoryCache<TKey, TValue>
{
	private static final String CLASS_TAG = StorageBackedCache.class.getSimpleName();

	public static enum CacheStorage
	{ InternalTemp, InternalPersistent, ExternalDisk }

	protected final CacheStorage m_cacheStorage;
	protected final CacheValueTransformer<TValue> m_cacheValTransformer;

	public StorageBackedCache(CacheStorage cacheStorage, CacheValueTransformer<TValue> cacheValTransformer,
                              String cacheName, int initialCapacity)
	{
		super(cacheName, initialCapacity);

		m_cacheStorage = cacheStorage;
		m_cacheValTransformer = cacheValTransformer;
	}

	public abstract boolean init(Context context, boolean useInternalStorage);
	public abstract void shutdown();

	public boolean init(Context context)
	{
		return init(context, false);
	}

	/**
	 * Calls MemoryCache.containsKey directly, which bypasses any subclass override, so only the
	 * in-memory map is checked.
	 */
	synchronized public boolean containsKeyInMemoryOnly(Object key)
	{
		return super.containsKey(key);
	}

	protected String getCacheRootDir(Context context)
	{
		final Context appContext = context.getApplicationContext();
		String rootDir;
		// ExternalDisk falls back to the app cache directory when external storage is not mounted,
		// the same as InternalTemp.
		if (m_cacheStorage == CacheStorage.ExternalDisk && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appContext.getPackageName();
		}
		else if (m_cacheStorage == CacheStorage.InternalPersistent)
		{
			rootDir = appContext.getDir("persistcache", Context.MODE_PRIVATE).getAbsolutePath();
		}
		else
		{
			rootDir = appContext.getCacheDir().getAbsolutePath();
		}

		// Whitespace is stripped from the cache name, so "My Images" becomes
		// <root>/cache/MyImages.
		final String dir = rootDir + "/cache/" + m_cacheName.replaceAll("\\s", "");
		final File dirFile = new File(dir);
		dirFile.mkdirs();

		// The path is returned even if mkdirs failed; the existence check only affects logging,
		// and only when debug logging for the tag is enabled.
		if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
		{
			if (dirFile.exists())
			{
				Log.d(CLASS_TAG, "Cache storage initialized at " + dir);
			}
			else
			{
				Log.e(CLASS_TAG, "Cannot initialize storage cache at " + dir);
			}
		}

		return dir;
	}
}

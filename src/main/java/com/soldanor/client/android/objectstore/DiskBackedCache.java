package com.soldanor.client.android.objectstore;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements Java SE Map interface to represent cache of objects
 * or object values where objects can be accessed by unique key.
 * Data is stored in the cache directory in a form of the file.
 * Cache itself does not have cache control statement - 
 * it serves data the way how it is saved in a passed implementation of
 * CacheValueTransformer interface. 
 * <p>
 * Does not support null keys or values.
 * <p>
 * <b>Use class constructor to create cache instances.</b>
 */
public class DiskBackedCache<TKey,TValue> extends StorageBackedCache<TKey,TValue>
{
	private static final String CLASS_TAG = DiskBackedCache.class.getSimpleName();
	
	private String m_cacheDir;
	private boolean m_isDiskCacheEnabled;
	
	/**
     * Creates cache object. 
     * <p>
     * Cache object gets name passed in the constructor and
     * uses this name to get location of its storage.
     * @param cacheStorage storage the cache uses
     * @param cacheValTransformer transformer for serializing values
     * @param cacheName The name of the cache 
     * @param initialCapacity initial capacity of the in-memory cache
     */
	public DiskBackedCache(StorageBackedCache.CacheStorage cacheStorage, CacheValueTransformer<TValue> cacheValTransformer, String cacheName, int initialCapacity) 
	{
		super(cacheStorage, cacheValTransformer, cacheName, initialCapacity);
	}

	/**
	 * Resolves the cache directory and enables disk caching
	 * if the directory exists. 
	 */
	@Override
	public boolean init(Context context, boolean preloadKeys) 
	{
		m_cacheDir = getCacheRootDir(context);
		
		File dirFile = new File(m_cacheDir);
		
		// Disk storage is used only if the cache root already exists; init does not create it.
		m_isDiskCacheEnabled = dirFile.exists();
    	return m_isDiskCacheEnabled;
	}
	
	@Override
	public void shutdown() 
	{
		// do nothing
	}
	
	public String getCacheDirectory()
	{
		return m_cacheDir;
	}

	/**
	 * Places element to the map representing the cache
	 * and saves it to a file when disk caching is enabled.
	 */
	@Override
	public synchronized TValue put(TKey key, TValue value) 
	{
		// The file is written before the memory entry, so a write failure is only logged and the
		// value stays cached in memory.
		if (m_isDiskCacheEnabled) saveCacheValue(key, value);
		return super.put(key, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized TValue get(Object elementKey) 
	{
		TKey key = (TKey) elementKey;
		TValue value = super.get(elementKey);
		if (value == null)
		{
			File file = translateKeyToFile(key);
			// The file check comes first because loadCacheValue would create an empty file for an
			// unknown key.
			if (file.exists())
			{
				value = loadCacheValue(key);
				if (value != null) super.put(key, value);
			}
		}
		return value;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized boolean containsKey(Object key) 
	{
		// The cast does not check the key type at runtime; toString is used for the file name.
		return super.containsKey(key) || (m_isDiskCacheEnabled && translateKeyToFile((TKey) key).exists());
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized TValue remove(Object key) 
	{
		TValue value = super.remove(key);
		if (m_isDiskCacheEnabled)
		{
			// remove the cached object file if it exists 
			File file = translateKeyToFile((TKey) key);
			if (file.exists()) file.delete();
		}
		return value;
	}


	@Override
	public synchronized void clear() 
	{
		super.clear();
		if (m_isDiskCacheEnabled)
		{
			File[] files = new File(m_cacheDir).listFiles();
			// listFiles returns null if the directory is missing or unreadable.
			if (files != null) 
			for(File file : files)
			{
				file.delete();
			}
		}
	}
	
	protected String translateKeyToFilename(TKey key)
	{
		// Reserved URL and path characters become '+' and runs collapse, so "a.b//c" and "a+b+c"
		// map to the same file.
		return key.toString().replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
	}
	
	private File translateKeyToFile(TKey key)
	{
		return new File(m_cacheDir + '/' + translateKeyToFilename(key));
	}
	
	private void saveCacheValue(TKey key, TValue value)
	{
		File file = translateKeyToFile(key);
		try 
		{
			file.createNewFile();
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
			try
			{
				m_cacheValTransformer.serialize(value, os);
			}
			finally
			{
				os.close();
			}
		}
		catch (IOException e) 
		{
			if (Log.isLoggable(CLASS_TAG, Log.ERROR))
			{
				Log.e(CLASS_TAG, "Can't write to file " + file, e);
			}
			e.printStackTrace();
		}
	}
	
	private TValue loadCacheValue(TKey key)
	{
		TValue result;
		File file = translateKeyToFile(key);
		try 
		{
			// Creates an empty file if none exists, so a missing file deserializes from empty
			// input instead of failing.
			file.createNewFile();
			BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
			try
			{
				result = m_cacheValTransformer.deserialize(is);
			}
			finally
			{
				is.close();
			}
		}
		catch (IOException e) 
		{
			if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
			{
				// Logged at error level but only when DEBUG logging is enabled.
				Log.e(CLASS_TAG, "Can't write to file " + file, e);
			}
			result = null;
		}
		return result;
	}
}

/*
 * Keeps cache entries in memory, holding each value through a SoftReference so the garbage
 * collector can reclaim values under memory pressure while their keys stay. Every Map method is
 * synchronized on the instance and unwraps the reference before returning. As a result, a key can
 * still be present while get returns null for it.
 */
package com.soldanor.client.android.objectstore;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MemoryCache<TKey, TValue> implements Map<TKey, TValue>
{
	protected final String m_cacheName;
	/**
	 * Insertion-ordered map of keys to soft references. A cleared reference stays in the map, so
	 * size, isEmpty and containsKey still count that key.
	 */
	protected final LinkedHashMap<TKey, SoftReference<TValue>> m_memCache;

	public MemoryCache(String cacheName, int initialCapacity)
	{
		m_cacheName = cacheName;
		m_memCache = new LinkedHashMap<TKey, SoftReference<TValue>>(initialCapacity);
	}

	public final String getCacheName()
	{
		return m_cacheName;
	}

	@Override
	public synchronized void clear()
	{
		m_memCache.clear();
	}

	@Override
	public synchronized boolean containsKey(Object key)
	{
		return m_memCache.containsKey(key);
	}

	@Override
	public synchronized boolean containsValue(Object value)
	{
		// SoftReference compares by identity, so compare the referenced values instead
		for (SoftReference<TValue> ref : m_memCache.values())
		{
			TValue val = ref.get();
			if (val != null && val.equals(value))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized Set<Map.Entry<TKey, TValue>> entrySet()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public synchronized TValue get(Object key)
	{
		SoftReference<TValue> val = m_memCache.get(key);
		// Gives null both for an absent key and for a key whose value has been reclaimed.
		return (val == null)? null : val.get();
	}

	@Override
	public synchronized boolean isEmpty()
	{
		return m_memCache.isEmpty();
	}

	@Override
	public synchronized Set<TKey> keySet()
	{
		return m_memCache.keySet();
	}

	@Override
	public synchronized TValue put(TKey key, TValue value)
	{
		SoftReference<TValue> val = m_memCache.put(key, new SoftReference<TValue>(value));
		// The previous value comes back only if it has not yet been reclaimed.
		return (val == null)? null : val.get();
	}

	@Override
	public synchronized void putAll(Map<? extends TKey, ? extends TValue> map)
	{
		TValue val;
		for (TKey key : map.keySet())
		{
			val = map.get(key);
			// Null source values are skipped here, while put wraps whatever it is given.
			if (val != null)
			{
				m_memCache.put(key, new SoftReference<TValue>(val));
			}
		}
	}

	@Override
	public synchronized TValue remove(Object key)
	{
		SoftReference<TValue> val = m_memCache.remove(key);
		return (val == null)? null : val.get();
	}

	public synchronized void remove(Object[] keys)
	{
		for (Object key : keys)
		{
			// Each key goes through remove(Object), and a key that is absent is simply passed
			// over.
			remove(key);
		}
	}

	@Override
	public synchronized int size()
	{
		return m_memCache.size();
	}

	@Override
	public synchronized Collection<TValue> values()
	{
		// The list is presized to the entry count, but reclaimed values are left out, so it can
		// hold fewer items than size().
		ArrayList<TValue> list = new ArrayList<TValue>(size());
		for (SoftReference<TValue> ref : m_memCache.values())
		{
			if (ref.get() != null)
			{
				list.add(ref.get());
			}
		}
		return list;
	}
}

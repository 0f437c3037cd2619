/*
 * Converts Serializable cache values to and from byte streams using standard Java object
 * serialization. One shared instance is created lazily.
 */
package com.soldanor.client.android.objectstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class SerializableValueTransformer implements CacheValueTransformer<Serializable>
{
	private static SerializableValueTransformer s_instance;
	protected SerializableValueTransformer() {}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	synchronized public static SerializableValueTransformer instance()
	{
		if (s_instance == null)
		{
			s_instance = new SerializableValueTransformer();
		}
		return s_instance;
	}

	public void serialize(Serializable value, OutputStream os) throws IOException
	{
		final ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(value);
	}

	public Serializable deserialize(InputStream is) throws IOException
	{
		final ObjectInputStream ois = new ObjectInputStream(is);
		try
		{
			return (Serializable) ois.readObject();
		}
		catch (ClassNotFoundException ex)
		{
			// A class that is missing when reading is rethrown as an IOException carrying only its
			// message, so callers handle a single exception type.
			throw new IOException(ex.getMessage());
		}
	}

	public boolean isValueLarge(Serializable value)
	{
		// Every value is reported as large.
		return true;
	}
}

package com.soldanor.client.android.objectstore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Generic implementation of CacheValueTransformer interface for
 * byte array values. It is just copies byte data in and out of
 * output stream. Considers values lager then 4K as large.
 * Singleton class because it does not store any value-specific data.
 */
public class ByteArrayValueTransformer implements CacheValueTransformer<byte[]>
{
	private static ByteArrayValueTransformer s_instance;
	
	protected ByteArrayValueTransformer()
	{
	}

	public synchronized static ByteArrayValueTransformer instance()
	{
		if (s_instance == null) s_instance = new ByteArrayValueTransformer();
		return s_instance;
	}
	
	@Override
	public void serialize(byte[] value, OutputStream os) throws IOException {
		os.write(value);
	}
	@Override
	public byte[] deserialize(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads in 256-byte chunks until end of stream, so a 1000-byte value takes four reads and
		// an empty stream yields a zero-length array.
		byte[] tmp = new byte[256];
		int numRead;
		while ((numRead = is.read(tmp)) != -1) baos.write(tmp, 0, numRead);
		return baos.toByteArray();
	}
	@Override
	public boolean isValueLarge(byte[] value)
	{
		// Strictly greater: a value of exactly 4096 bytes is not large and stays in the database
		// row.
		return value.length > 4096;
	}
	
	
}

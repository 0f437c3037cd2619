/*
 * Converts String cache values to and from streams in DataOutputStream's modified UTF-8 form, with
 * a two-byte length prefix. One shared instance is created lazily.
 */
package com.soldanor.client.android.objectstore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringValueTransformer implements CacheValueTransformer<String>
{
	private static StringValueTransformer s_instance;
	protected StringValueTransformer() {}

	synchronized public static StringValueTransformer instance()
	{
		if (s_instance == null)
		{
			s_instance = new StringValueTransformer();
		}
		return s_instance;
	}

	public void serialize(String value, OutputStream os) throws IOException
	{
		final DataOutputStream dos = new DataOutputStream(os);
		// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
		dos.writeUTF(value);
	}

	public String deserialize(InputStream is) throws IOException
	{
		final DataInputStream dis = new DataInputStream(is);
		// Reads exactly one length-prefixed string, as written by serialize.
		return dis.readUTF();
	}

	public boolean isValueLarge(String value)
	{
		// Every string is reported as large.
		return true;
	}
}

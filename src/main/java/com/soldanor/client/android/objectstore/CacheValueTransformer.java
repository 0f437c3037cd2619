package com.soldanor.client.android.objectstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Additional callbacks for the cache objects. Used for transformations.
 * <p>
 * By default, caches receive values as an arguments in put() method as well as 
 * return values from it's get() method - in the form defined by class's 
 * generic value parameter.
 * <p>
 * To implement efficient persistence you can write a class implementing this 
 * interface and pass it as an argument to the constructor of persistent cache.
 * The class will be responsible for serializing value object into the byte stream
 * and then again reading the data from byte stream and instantiating object. 
 * <p>
 * This class is responsible for deciding when to store value in the file. You 
 * can create class extending the CacheValueTransformer and implement the way 
 * to decide how big is the value to be saved to a file on a case-by-case basis.  
 */
public interface CacheValueTransformer<T>
{
	/**
	 * Serializes passed value into the supplied output stream.
	 * This method does NOT close the stream after saving.
	 * @param value value to be saved.
	 * @throws IOException
	 */
	void serialize(T value, OutputStream os) throws IOException;
	/**
	 * Deserializes as much data as available in the passed stream
	 * into new object and returns it.
	 * This method does NOT close the stream after loading. 
	 * @return loaded value
	 * @throws IOException
	 */
	T deserialize(InputStream is) throws IOException;
	/**
	 * Determines whether passed object is large enough to be
	 * saved in a file rather than stored in the database
	 * as byte array. 
	 * @param value
	 * @return true if the value should be saved in a file
	 */
	boolean isValueLarge(T value);
}

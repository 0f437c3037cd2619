/*
 * Lets the object cache store and restore LogEntry values by delegating to LogEntry's own
 * serialize and deserialize.
 */
package com.valsaro.bonusapps.logging;

import com.soldanor.client.android.objectstore.CacheValueTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class responsible for serializing/deserializing instances of LogEntry so that they can be persisted in Cache.
 */
public class LogEntryTransformer implements CacheValueTransformer<LogEntry>
{
    @Override
    public void serialize(LogEntry valueToSerialize, OutputStream os) throws IOException
    {
        if (valueToSerialize != null)
        {
            // A null entry writes nothing to the stream.
            valueToSerialize.serialize(os);
        }
    }

    @Override
    public LogEntry deserialize(InputStream is) throws IOException
    {
        LogEntry retValue = null;

        // A null stream yields null. Otherwise a new entry is returned even when reading fails,
        // because LogEntry.deserialize logs errors and leaves the fields at their defaults.
        if (is != null)
        {
            retValue = new LogEntry();
            retValue.deserialize(is);
        }

        return retValue;
    }

    @Override
    public boolean isValueLarge(LogEntry value)
    {
        // Every entry is reported as not large.
        return false;
    }
}

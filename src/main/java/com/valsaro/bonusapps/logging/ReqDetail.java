/*
 * Holds one request detail as a Map.Entry, pairing a fixed ReqDetailName key with a replaceable
 * string value.
 */
package com.valsaro.bonusapps.logging;

import java.util.Map;

/**
 * Without equals or hashCode overrides, sets compare these entries by identity.
 */
public class ReqDetail implements Map.Entry<LogEntry.ReqDetailName, String>
{
    private final LogEntry.ReqDetailName m_name;
    private String m_value;

    ReqDetail(LogEntry.ReqDetailName name, String value)
    {
        m_name = name;
        m_value = value;
    }

    @Override
    public LogEntry.ReqDetailName getKey()
    {
        return m_name;
    }

    @Override
    public String getValue()
    {
        return m_value;
    }

    @Override
    public String setValue(String object)
    {
        // Returns the previous value, as Map.Entry requires.
        String value = m_value;
        m_value = object;
        return value;
    }
}

package com.valsaro.bonusapps.logging;

import android.util.Log;

import com.soldanor.client.android.logging.LoggingEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One tab-separated activity log record. Page-level fields are formatted once in setLogEntry; user
 * id, user agent and partner id are appended only when the line is produced.
 */
public class LogEntry implements LoggingEntry
{
    private static final String UTF8_CHARSET_NAME =  "UTF-8";

    public enum PageName { EXTERNAL, HOME, TERMS, TUTORIAL }
    public enum ClickedOn { DOWNLOAD, FLUSH, LAUNCH, LEFT, RIGHT }
    public enum ReqDetailName { ITEM, SAW }

    private static final String CLASS_TAG = LogEntry.class.getSimpleName();
    /**
     * Fixed when the class loads, like the flag in ActivityLog.
     */
    private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG);

    private long m_seqNum = 0;
    private long m_timestampMS = 0;
    private String m_partialLogEntryString;

    /**
     * Sets sequence number for log entry.
     *
     * @param seqNum entry identifier.
     */
    @Override
    public void setSeqNum(long seqNum)
    {
        m_seqNum = seqNum;
    }

    /**
     * Sets timestamp used to generate time of click entry.
     *
     * @param timestampMS timestamp used to generated timestamp of log entry.
     */
    @Override
    public void setTimestamp(long timestampMS)
    {
        // Changing the timestamp after setLogEntry does not change the already formatted time in
        // the stored string.
        m_timestampMS = timestampMS;
    }

    /**
     * Gets the sequence number for log entry.
     *
     * @return The sequence number of log entry.
     */
    @Override
    public long getSeqNum()
    {
        return m_seqNum;
    }

    /**
     * Gets the timestamp of log entry.
     *
     * @return The timestamp of log entry.
     */
    @Override
    public long getTimestampMS()
    {
        return m_timestampMS;
    }

    /**
     * Sets the values used to generate all but user id, user agent and partner id.
     *
     * @param renderedPage   page or screen where the click happened.
     * @param renderedItemIds List of IDs of app or assets rendered on page corresponding to <code>renderedPage</code>. (e.g. 3 rendered apps)
     * @param reqDetails       Set of details about the click (e.g. Clicked on app XYZ).
     * @param clickedOn      action that happened to trigger this entry.
     * @param requestId      request identifier.
     * @param error      Error encountered with entry.
     */
    public void setLogEntry(PageName renderedPage,
                            List<String> renderedItemIds,
                            Set<Map.Entry<ReqDetailName, String>> reqDetails,
                            ClickedOn clickedOn,
                            String requestId,
                            String error)
    {
        // The timestamp is set before the string is built because buildPartialLogEntry formats
        // m_timestampMS; swapping these lines would record the previous or zero time.
        m_timestampMS = System.currentTimeMillis();
        m_partialLogEntryString = buildPartialLogEntry(renderedPage, renderedItemIds, reqDetails, clickedOn, requestId, error).toString();
    }

    /**
     * Builds and returns the string log entry representation using the values passed in.
     *
     * @param userId    user id, or null if not known
     * @param userAgent user agent, or null if not known
     * @param partnerId partner id, or null if not known
     *
     * @return string log entry representation
     */
    public String getLogEntryString(String userId, String userAgent, String partnerId)
    {
        StringBuilder logEntry;

        if (m_partialLogEntryString == null)
        {
            // An entry that was never set still produces the full column layout: the time of
            // m_timestampMS (the epoch if unset) followed by five empty fields.
            logEntry = buildPartialLogEntry(null, null, null, null, null, null);
        }
        else
        {
            logEntry = new StringBuilder(m_partialLogEntryString);
        }

        // Fields are always separated by tabs, even when empty, so column positions stay fixed.
        // With no extra values a line ends in three tabs.
        logEntry.append('\t');
        if (userId != null)
        {
            logEntry.append(userId);
        }

        logEntry.append('\t');
        if (userAgent != null)
        {
            logEntry.append(userAgent);
        }

        logEntry.append('\t');
        if (partnerId != null)
        {
            logEntry.append(partnerId);
        }

        return logEntry.toString();
    }

    /**
     * Serializes a LogEntry to provide access for writing to disk. The <code>deserialize</code>
     * function can be used to recreate the LogEntry.  The function will log an error if an error
     * occurs but doesn't propagate an exception.
     *
     * @param os output stream used to write the serialized form.
     * @throws IOException if error occurs during write.
     */
    public void serialize(OutputStream os) throws IOException
    {
        // Layout is an 8-byte little-endian seqNum, an 8-byte little-endian timestamp, then the
        // UTF-8 partial string with no length prefix, running to the end of the stream. A null
        // stream writes nothing.
        if (os != null)
        {
            try
            {
                if (D)
                {
                    Log.d(CLASS_TAG, "serialized m_seqNum: " + m_seqNum +
                          " m_timestampMS: " + m_timestampMS +
                          " m_partialLogEntryString: " + m_partialLogEntryString);
                }

                os.write(serializeLong(m_seqNum).array());

                os.write(serializeLong(m_timestampMS).array());

                // A null string writes nothing, so it reads back as an empty string, not null.
                if (m_partialLogEntryString != null)
                {
                    byte[] partialLogEntryBytes = m_partialLogEntryString.getBytes(UTF8_CHARSET_NAME);
                    os.write(partialLogEntryBytes);
                }
            }
            catch (Exception e)
            {
                Log.e(CLASS_TAG, "LogEntry serialized failed", e);
            }
        }
    }

    /**
     * Deserializes an LogEntry from the provided serialized form.  The
     * serialized form can be created using the <code>serialize</code> method.  The function will
     * log an error if an exception occurs but doesn't propagate it.
     *
     * @param is input stream from which to read the serialized form.
     */
    public void deserialize(InputStream is) throws IOException
    {
        if (is != null)
        {
            ByteArrayOutputStream baos = null;

            try
            {
                // Write all remaining bytes to the byte array output stream.
                baos = new ByteArrayOutputStream();
                int byteVal;
                // Reads to end of stream because the string has no length. The stream must hold
                // exactly one record.
                while ((byteVal = is.read()) != -1)
                {
                    baos.write(byteVal);
                }

                byte[] byteArray = baos.toByteArray();

                if (byteArray != null)
                {
                    // Wrap all bytes in a byte buffer and extract the data.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
                    m_seqNum = deserializeLong(byteBuffer);
                    // If fewer than 16 bytes are present, getLong fails inside deserializeLong and
                    // the field becomes 0 instead of an exception.
                    m_timestampMS = deserializeLong(byteBuffer);

                    // The string covers every byte after the two longs. For example, a 20-byte
                    // input gives a 4-byte string.
                    m_partialLogEntryString = new String(byteBuffer.array(),
                                                         byteBuffer.position(),
                                                         byteBuffer.remaining(),
                                                         UTF8_CHARSET_NAME);

                    if (D)
                    {
                        Log.d(CLASS_TAG, "deserialized m_seqNum: " + m_seqNum +
                              " m_timestampMS: " + m_timestampMS +
                              " m_partialLogEntryString: " + m_partialLogEntryString);
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(CLASS_TAG, "LogEntry deserialize failed", e);
            }
            finally
            {
                // If the stream was created, try and close it in finally block.
                if (baos != null)
                {
                    try { baos.close(); } catch (IOException ioe) { Log.e(CLASS_TAG, "ByteArrayOutputStream close exception.", ioe); }
                }
            }
        }
    }

    private StringBuilder buildPartialLogEntry(PageName renderedPage,
                                               List<String> renderedItemIds,
                                               Set<Map.Entry<ReqDetailName, String>> reqDetails,
                                               ClickedOn clickedOn,
                                               String requestId,
                                               String error)
    {
        StringBuilder logEntry = new StringBuilder();

        // A new formatter is created on each call. Locale.US keeps the digits ASCII, and the
        // device's default time zone is used.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        logEntry.append(formatter.format(new Date(m_timestampMS)));
        logEntry.append('\t');

        // Rendered page
        if (renderedPage != null)
        {
            logEntry.append(renderedPage.name());
        }
        logEntry.append('\t');

        // Rendered items
        if (renderedItemIds != null)
        {
            boolean addComma = false;
            for (String item : renderedItemIds)
            {
                // Null ids are skipped without leaving an empty slot between commas.
                if (item != null)
                {
                    if (addComma)
                    {
                        logEntry.append(',');
                    }

                    logEntry.append(item);
                    addComma = true;
                }
            }
        }
        logEntry.append('\t');

        // Req detail
        if (reqDetails != null)
        {
            boolean addComma = false;
            for (Map.Entry<ReqDetailName, String> reqDetail : reqDetails)
            {
                // Details with a null key or value are skipped. Values are written as NAME:value,
                // for example ITEM:abc,SAW:def.
                if ((reqDetail != null) &&
                    (reqDetail.getKey() != null) && (reqDetail.getValue() != null))
                {
                    if (addComma)
                    {
                        logEntry.append(',');
                    }

                    logEntry.append(reqDetail.getKey().name());
                    logEntry.append(':');
                    // Values are not escaped, so a tab, newline or comma inside one would break
                    // the column or line layout.
                    logEntry.append(reqDetail.getValue());
                    addComma = true;
                }
            }
        }
        logEntry.append('\t');

        // Clicked on
        if (clickedOn != null)
        {
            logEntry.append(clickedOn.name());
        }
        logEntry.append('\t');

        // Request id
        if (requestId != null)
        {
            logEntry.append(requestId);
        }
        logEntry.append('\t');

        // Error
        if (error != null)
        {
            logEntry.append(error);
        }

        return logEntry;
    }

    private static long deserializeLong(ByteBuffer byteBuffer)
    {
        long value = 0;

        if (byteBuffer != null)
        {
            try
            {
                // Little-endian must match serializeLong, or the numbers come back byte-reversed.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                value = byteBuffer.getLong();
            }
            catch (Exception e)
            {
                Log.e(CLASS_TAG, "deserializedLong failed", e);
            }
        }

        return value;
    }

    private static ByteBuffer serializeLong(long inputVal)
    {
        // The buffer comes back with position 8. Callers use array(), which ignores the position.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);

        try
        {
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putLong(inputVal);
        }
        catch (Exception e)
        {
            Log.e(CLASS_TAG, "deserializedLong failed", e);
        }

        return byteBuffer;
    }
}

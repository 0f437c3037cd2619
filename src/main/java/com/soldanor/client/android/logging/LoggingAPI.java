package com.soldanor.client.android.logging;

import android.content.Context;
import android.util.Log;

import com.soldanor.client.android.objectstore.CacheValueTransformer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reference-counted front end to one background logging thread; each open() must be paired with a
 * close(), and only the first open and the last close start or stop the thread.
 */
public abstract class LoggingAPI<TLogEntry extends LoggingEntry> {
    private static final String CLASS_TAG = LoggingAPI.class.getSimpleName();
    private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG);

    private static final int MINIMUM_FLUSH_THRESHOLD = 5;

    /**
     * Shared with the logging thread, which writes the stored entry count here; read without the
     * lock by queueLogEntry. Each new thread gets a new counter.
     */
    private volatile AtomicInteger m_numLogEntries = new AtomicInteger(0);
    private LoggingThread<TLogEntry> m_clientLoggingThread = null;
    private int m_useCount = 0;
    private int m_flushThreshold;       // Guaranteed not less than 5 when initialized.

    public synchronized void open() {
        if (D) Log.d(CLASS_TAG, "+++open m_useCount: " + m_useCount);

        // Refuses to count past Integer.MAX_VALUE, and treats a negative count as corruption
        // rather than wrapping.
        if (m_useCount == Integer.MAX_VALUE || m_useCount < 0)
            throw new IllegalStateException("m_useCount invalid: " + m_useCount);

        if (m_useCount == 0) {
            if (D) Log.d(CLASS_TAG, "First open - initializing");

            // Read only on the first open, so a later change in getFlushThreshold takes effect
            // only after every user has closed.
            m_flushThreshold = getFlushThreshold();
            if (m_flushThreshold < MINIMUM_FLUSH_THRESHOLD) {
                Log.w(CLASS_TAG, "getFlushThreshold: " + m_flushThreshold + " too small. Using minimum: " + MINIMUM_FLUSH_THRESHOLD);
                m_flushThreshold = MINIMUM_FLUSH_THRESHOLD;
            }

            // With a null transformer no thread is created, the API still reports open, and every
            // queued request is silently dropped.
            final CacheValueTransformer<TLogEntry> transformer = getTransformer();
            if (transformer != null) {
                // A new counter before the new thread starts, so an old thread still quitting
                // zeroes only its own; the thread sets the real stored count once its database is
                // initialized.
                m_numLogEntries = new AtomicInteger(0);

                m_clientLoggingThread = new LoggingThread<TLogEntry>(transformer, m_numLogEntries);
            }
        }
        m_useCount++;
        if (D) Log.d(CLASS_TAG, "---open m_useCount: " + m_useCount);
    }

    public synchronized void close() {
        if (D) Log.d(CLASS_TAG, "+++close m_useCount: " + m_useCount);

        // Extra close() calls past zero are ignored instead of driving the count negative.
        if (m_useCount > 0) {
            m_useCount--;
            if (m_useCount == 0) {
                if (D) Log.d(CLASS_TAG, "Last close - shutting down");
                if (m_clientLoggingThread != null) {
                    // stop() only queues a quit message, so requests already queued are handled
                    // before the thread shuts down.
                    m_clientLoggingThread.stop();
                    m_clientLoggingThread = null;
                }
            }
        }
        if (D) Log.d(CLASS_TAG, "---close m_useCount: " + m_useCount);
    }

    public synchronized boolean isOpen() {
        return (m_useCount > 0);
    }

    /**
     * Drops the request when closed, when there is no thread, or when the request is null.
     */
    private synchronized void queueRequest(LoggingRequest<TLogEntry> clr) {
        if (isOpen() && m_clientLoggingThread != null && clr != null)
            m_clientLoggingThread.queue(clr);
    }

    /**
     * Returns true if log entry is queued and reached the flush threshold.
     */
    public boolean queueLogEntry(Context context, TLogEntry logEntry) {
        // Uses the count seen before this entry is stored, plus one; e.g. with 4 stored and
        // threshold 5 this returns true, even though the thread has not yet written the entry.
        int size = m_numLogEntries.get();
        if (logEntry != null) {
            // The timestamp is taken on the caller's thread at queue time, not when the entry is
            // written.
            logEntry.setTimestamp(System.currentTimeMillis());
            LoggingRequest<TLogEntry> clr = new LoggingRequest<TLogEntry>(context, LoggingRequest.Type.LOG_ENTRY, logEntry, null, null, 0);
            queueRequest(clr);
            size++;
        }

        return (size >= m_flushThreshold);
    }

    public void queueRemoveLogEntries(Context context, List<TLogEntry> logEntries) {
        if (logEntries != null && !logEntries.isEmpty()) {
            LoggingRequest<TLogEntry> clr = new LoggingRequest<TLogEntry>(context, LoggingRequest.Type.REMOVE_LOG_ENTRIES, null, logEntries, null, 0);
            queueRequest(clr);
        }
    }

    /**
     * Non-forced collect: the thread returns null while an earlier batch is still outstanding.
     */
    public void queueCollectLogEntries(Context context, CollectLogEntriesCallback<TLogEntry> cb, int maxCollect) {
        queueCollectLogEntries(context, cb, maxCollect, false);
    }

    /**
     * force discards the outstanding batch first, so entries already handed out may be collected
     * again.
     */
    public void queueCollectLogEntries(Context context, CollectLogEntriesCallback<TLogEntry> cb, int maxCollect, boolean force) {
        if (cb != null) {
            LoggingRequest.Type type = LoggingRequest.Type.COLLECT_LOG_ENTRIES;
            if (force)
                type = LoggingRequest.Type.FORCE_COLLECT_LOG_ENTRIES;
            LoggingRequest<TLogEntry> clr = new LoggingRequest<TLogEntry>(context, type, null, null, cb, maxCollect);
            queueRequest(clr);
        }
    }

    /**
     * The number of stored log entries at which queueLogEntry reports that a flush is due.
     * The flush threshold can not be less than MINIMUM_FLUSH_THRESHOLD
     */
    public abstract int getFlushThreshold();
    
    /**
     * The client transforms the log entry to/from a serialized form for storage purposes.
     */
    public abstract CacheValueTransformer<TLogEntry> getTransformer();
}

/*
 * Carries one queued logging operation from the caller to the logging thread: its type and the
 * data that type needs. For collects it also holds a callback that is posted back to the thread
 * that built the request.
 */
package com.soldanor.client.android.logging;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LoggingRequest<TLogEntry extends LoggingEntry> {
    public enum Type { LOG_ENTRY, COLLECT_LOG_ENTRIES, FORCE_COLLECT_LOG_ENTRIES, REMOVE_LOG_ENTRIES }

    private final Type m_type;
    private final Context m_context;
    private final TLogEntry m_logEntry;
    /**
     * Holds a copy of the given list, so later changes to the caller's list don't alter the
     * request; it stays empty when none is given.
     */
    private final List<TLogEntry> m_removeLogEntries = new ArrayList<TLogEntry>();

    private final CollectLogEntriesCallback<TLogEntry> m_cb;
    private final Handler m_handler;
    private final int m_maxCollect;

    public LoggingRequest(Context context, Type type, TLogEntry logEntry, List<TLogEntry> removeLogEntries, CollectLogEntriesCallback<TLogEntry> cb, int maxCollect) {
        // A Context is required because the logging thread needs one to open its store on first
        // use.
        if (context == null)
            throw new IllegalArgumentException("context cannot be null");

        m_context = context;
        m_type = type;
        m_logEntry = logEntry;
        if(removeLogEntries!=null)
            m_removeLogEntries.addAll(removeLogEntries);
        m_cb = cb;

        // new Handler() binds to the looper of the thread building the request, so a request with
        // a callback must be built on a thread that has a looper; the callback later runs there.
        if (m_cb != null) {
            m_handler = new Handler();
        }
        else {
            m_handler = null;
        }

        m_maxCollect = maxCollect;
    }

    public Context getContext() {
        return m_context;
    }

    public Type getType() {
        return m_type;
    }

    public TLogEntry getClientLogEntry() {
        return m_logEntry;
    }

    public List<TLogEntry> getRemoveLogEntries() {
        return m_removeLogEntries;
    }

    public int getMaxCollect() {
        return m_maxCollect;
    }

    public void sendCollectLogEntriesCallback(final List<TLogEntry> logEntries) {
        if (m_cb != null && m_handler != null) {
            // The list is delivered asynchronously on the handler's thread, not on the logging
            // thread, and it may be null.
            m_handler.post(new Runnable() {
                public void run() {
                    m_cb.collectedLogEntries(logEntries);
                }
            });
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoggingRequest [");
        sb.append("m_type=");sb.append(m_type);
        if(m_logEntry!=null){
            sb.append(", m_logEntry=");sb.append(m_logEntry.getSeqNum());
        }
        sb.append(", m_cb=");sb.append(m_cb);
        if(m_removeLogEntries!=null){
            sb.append(", m_removeLogEntries=");sb.append(m_removeLogEntries.size());
        }
        sb.append("]");
        return sb.toString();
    }
}

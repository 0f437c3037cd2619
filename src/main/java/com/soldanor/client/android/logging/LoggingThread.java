/*
 * Runs all log storage work on one background HandlerThread: requests and a quit message are
 * posted to MyHandler, which handles them one at a time, so the database cache and the
 * collected-key set are touched only from that thread. The store is opened lazily by the first
 * request carrying a Context, and after each open, add or removal the stored entry count is
 * written into the AtomicInteger handed in by the creator. Collection hands out at most one batch
 * at a time; its keys stay reserved until removal requests clear them, a forced collect resets
 * them, or the batch is an hour old. Once the quit message is handled, later messages are ignored
 * and the looper quits.
 */
package com.soldanor.client.android.logging;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.soldanor.client.android.objectstore.CacheValueTransformer;
import com.soldanor.client.android.objectstore.DatabaseBackedCache;
import com.soldanor.client.android.objectstore.StorageBackedCache;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoggingThread <TLogEntry extends LoggingEntry> {
    private static final String CLASS_TAG = LoggingThread.class.getSimpleName();
    private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG);
    private static final String DUMP_LOG_ENTRY = "DumpLogEntry";

    /**
     * The different message types that are sent to the logging handler.
     */
    enum MessageType { LOGGING_REQUEST, LOGGING_QUIT }

    private final HandlerThread m_handlerThread;
    private final Handler m_handler;

    /**
     * Constructs the logging handler thread.
     */
    LoggingThread(CacheValueTransformer<TLogEntry> transformer, AtomicInteger numLogEntries) {
        // Both arguments are checked before the thread starts, so a rejected call leaves no thread
        // running.
        if(numLogEntries==null)
            throw new IllegalArgumentException("numLogEntries cannot be null");
        if(transformer==null)
            throw new IllegalArgumentException("transformer cannot be null");
        
        m_handlerThread = new HandlerThread(CLASS_TAG, Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper, which waits for the looper to be prepared;
        // the handler is bound to it so every message runs on this background thread.
        m_handlerThread.start();
        m_handler = new MyHandler(m_handlerThread.getLooper(), transformer, numLogEntries);
    }

    /**
     * Queues quit request for this handler.
     */
    public void stop() {
        // The quit message goes to the back of the queue, so requests already posted without delay
        // are handled before shutdown; anything handled after it is dropped.
        m_handler.sendMessage(m_handler.obtainMessage(MessageType.LOGGING_QUIT.ordinal()));
    }

    /**
     * Puts the request in the handler's queue.
     */
    public boolean queue(final LoggingRequest<TLogEntry> loggingRequest, int delayMilliSecs) {
        boolean queued = false;
        if (loggingRequest != null) {
            Message msg = m_handler.obtainMessage(MessageType.LOGGING_REQUEST.ordinal(), loggingRequest);
            // A positive delay holds the message back that many milliseconds, while zero or a
            // negative value sends it at once. The result is false when the request is null or the
            // looper has already quit.
            if (delayMilliSecs > 0) {
                queued = m_handler.sendMessageDelayed(msg, delayMilliSecs);
            }
            else {
                queued = m_handler.sendMessage(msg);
            }
        }
        return queued;
    }

    public boolean queue(final LoggingRequest<TLogEntry> loggingRequest) {
        return queue(loggingRequest, 0);
    }

    public void cancel(final LoggingRequest<TLogEntry> loggingRequest) {
        // Removes only still-pending request messages carrying this same request object; one
        // already being handled is not affected.
        m_handler.removeMessages(MessageType.LOGGING_REQUEST.ordinal(), loggingRequest);
    }

    /**
     * The handler for all logging operations.
     */
    private class MyHandler extends Handler {
        /**
         * An outstanding batch of collected keys older than this is treated as stale and released
         * by collectLogEntries.
         */
        private final static long QUEUED_LOG_ENTRIES_MAX_MILLISECOND_AGE = (60 * 60 * 1000);   // 1-hour
        private static final String LOG_REQUEST_STORE = "cmcalClientLoggingDB";//persistent storage on device

        private final AtomicInteger m_numLogEntries;
        private final DatabaseBackedCache<String, TLogEntry> m_db;

        /**
         * Keys of entries handed out by the last collect and not yet removed. While this is
         * non-empty, a normal collect returns null instead of a new batch.
         */
        private final Set<String> m_queuedLogEntries = new LinkedHashSet<String>(); // Not thread-safe
        /**
         * Time the current batch was collected; the starting value of 0 makes the first age check
         * always stale.
         */
        private long m_queuedLogEntriesTimestamp = 0;
        /**
         * Set once the quit message is handled; from then on every message is ignored.
         */
        private boolean m_shutdown = false;

        /*
         * Constructs the message handler.
         */
        MyHandler(Looper looper, CacheValueTransformer<TLogEntry> transformer, AtomicInteger numLogEntries) {
            super(looper);
            // The database cache is created here but not initialized until the first request
            // supplies a Context.
            m_db = new DatabaseBackedCache<String, TLogEntry>(StorageBackedCache.CacheStorage.InternalPersistent, transformer, LOG_REQUEST_STORE, 0, true);

            m_numLogEntries = numLogEntries;
        }

        @Override
        public void handleMessage(final Message msg) {
            if (m_shutdown) {
                if(D) Log.d(CLASS_TAG, "handleMessage is shutdown!");
                return;
            }

            if (msg.what == MessageType.LOGGING_QUIT.ordinal()) {
                final long startTimestamp = System.currentTimeMillis();
                m_shutdown = true;
                m_queuedLogEntriesTimestamp = 0;
                m_queuedLogEntries.clear();

                // Zeroes this thread's count; a reopened API hands its new thread a counter of its
                // own.
                m_numLogEntries.set(0);

                // The size is read before shutdown only for the debug log; a failing shutdown is
                // logged and the looper still quits.
                final int size = m_db.size();
                try {
                    m_db.shutdown();
                }
                catch(Exception ex) {
                    Log.e(CLASS_TAG, "m_db.shutdown exception", ex);
                }

                if(D) Log.d(CLASS_TAG, "shutdown size: " + size + " elapsedMS: " + (System.currentTimeMillis() - startTimestamp));
                getLooper().quit();
            }
            else if (msg.what == MessageType.LOGGING_REQUEST.ordinal() && msg.obj instanceof LoggingRequest<?>) {
                // The cast is unchecked: the instanceof test only proves a LoggingRequest, and the
                // entry type is assumed from queue's parameter type.
                final LoggingRequest<TLogEntry> request = (LoggingRequest<TLogEntry>)msg.obj;
                final LoggingRequest.Type type = request.getType();
                if (type != null) {
                    final Context context = request.getContext();
                    if (context != null) {
                        // Lazy open on first use: the store is initialized with this request's
                        // Context and the shared count is set to what is already stored, so
                        // existing entries count toward the flush threshold at once.
                        if (!m_db.isInitialized()) {
                            long startTimestamp = System.currentTimeMillis();
                            m_db.init(context, true);
                            m_numLogEntries.set(m_db.size());
                            if(D) Log.d(CLASS_TAG, "DB init size: " + m_db.size() + " elapsedMS: " + (System.currentTimeMillis() - startTimestamp));
                        }

                        switch (request.getType()) {
                            case LOG_ENTRY:
                                addLogEntry(request.getClientLogEntry());
                                break;

                            // A forced collect drops the reservation on the current batch and
                            // falls through, so the same entries can be handed out again along
                            // with any new ones.
                            case FORCE_COLLECT_LOG_ENTRIES:
                                if(D) Log.d(CLASS_TAG, "FORCE_COLLECT_LOG_ENTRIES clearing m_queuedLogEntries");
                                m_queuedLogEntries.clear();
                                // falls through to collect
                            case COLLECT_LOG_ENTRIES:
                            {
                                List<TLogEntry> logEntries = collectLogEntries(request.getMaxCollect());
                                // The result is null while a batch is still outstanding; the
                                // callback is posted to the requester's thread.
                                request.sendCollectLogEntriesCallback(logEntries);
                                break;
                            }

                            case REMOVE_LOG_ENTRIES:
                                removeLogEntries(request.getRemoveLogEntries());
                                break;

                            default:
                                break;
                        }

                        if(D) Log.d(CLASS_TAG, "handled request: " + request);
                    }
                }
            }
        }

        private void addLogEntry(TLogEntry logEntry) {
            if (logEntry != null) {
                // The sequence number is the store's last used row id plus one and also becomes
                // the string key, so removeLogEntries can rebuild the key from getSeqNum; e.g.
                // last row id 41 gives seqNum 42 and key "42".
                long seqNum = m_db.getLastUsedRowId() + 1;
                logEntry.setSeqNum(seqNum);

                final String key = Long.toString(seqNum);
                m_db.put(key, logEntry);

                // Cache the log size.
                m_numLogEntries.set(m_db.size());

                // The stored entry is dumped only when the DumpLogEntry tag is enabled at verbose
                // level.
                if (Log.isLoggable(DUMP_LOG_ENTRY, Log.VERBOSE))
                    Log.v(DUMP_LOG_ENTRY, logEntry.toString());
            }
        }

        /**
         * Keys are rebuilt from each entry's sequence number; removing them also frees them from
         * the outstanding batch, and once every batch key is gone the next collect reads fresh
         * entries. Null entries are skipped.
         */
        private void removeLogEntries(List<TLogEntry> logEntries) {
            if (logEntries != null) {
                String key;
                for (TLogEntry logEntry : logEntries) {
                    if (logEntry != null) {
                        long seqNum = logEntry.getSeqNum();
                        key = Long.toString(seqNum);
                        m_queuedLogEntries.remove(key);
                        m_db.remove(key);
                    }
                }

                // Cache the log size.
                m_numLogEntries.set(m_db.size());
            }
        }

        private List<TLogEntry> collectLogEntries(int maxCollect) {
            long startTimestamp = System.currentTimeMillis();
            
            // Releases a batch that has gone unremoved for over an hour; with the timestamp still
            // at 0, 0 + 3,600,000 is below any current clock time, so the first collect always
            // starts clear.
            if ((m_queuedLogEntriesTimestamp + QUEUED_LOG_ENTRIES_MAX_MILLISECOND_AGE) < startTimestamp) {
                if(D) Log.d(CLASS_TAG, "m_queuedLogEntries stale - clearing.");
                m_queuedLogEntries.clear();
            }

            List<TLogEntry> logEntries = null;
            if (m_queuedLogEntries.isEmpty()) {
                // Walk the keys and fetch entries one at a time, up to maxCollect (negative means all).
                Set<String> keys = m_db.keySet();
                // A negative maxCollect takes every key, otherwise at most maxCollect. E.g. 10
                // stored keys with maxCollect 4 return 4 entries and reserve 4 keys, while
                // maxCollect 0 returns an empty list and reserves nothing, so the next collect
                // tries again.
                int max = keys.size();
                if(maxCollect>=0) max = maxCollect;
                
                int count = 0;
                logEntries = new ArrayList<TLogEntry>(max);
                for(String key : keys) {
                    if(count >= max) break;                        
                    // Each entry is fetched from the store one key at a time, and its key is
                    // reserved in the order the keys are walked.
                    logEntries.add(m_db.get(key));
                    m_queuedLogEntries.add(key);
                    count++;
                }
                
                m_queuedLogEntriesTimestamp = System.currentTimeMillis();
                if(D) Log.d(CLASS_TAG, "collectLogEntries count: " + m_queuedLogEntries.size() + " elapsedMS: " + (m_queuedLogEntriesTimestamp - startTimestamp));
            }
            else if(D) {
                Log.d(CLASS_TAG, "skipping queueCollectLogEntries because we have queued entries.");
            }

            // Null here means a batch was outstanding and nothing new was read.
            return logEntries;
        }
    }
}

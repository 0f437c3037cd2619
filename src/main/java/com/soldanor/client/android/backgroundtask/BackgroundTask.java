/*
 * Runs Runnables one at a time on a single background-priority HandlerThread, which starts once
 * when the class loads. queue posts each Runnable as the obj of a what-0 Message. cancel removes
 * only still-pending messages holding that same Runnable, so a task that is already running keeps
 * going.
 */
package com.soldanor.client.android.backgroundtask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 * Manager class for handling background tasks execution.
 */
public final class BackgroundTask {
    private static final String CLASS_TAG = BackgroundTask.class.getSimpleName();

    private static final BackgroundTask ME = new BackgroundTask();

    private final HandlerThread m_handlerThread = new HandlerThread(CLASS_TAG, Process.THREAD_PRIORITY_BACKGROUND);
    private final Handler m_handler;

    private BackgroundTask() {
        m_handlerThread.start();
        m_handler = new BackgroundTaskHandler(m_handlerThread.getLooper());
    }

    public static boolean queue(final Runnable runnable, final int delayMilliSecs) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable cannot be null!");
        }

        final Message msg = ME.m_handler.obtainMessage(0, runnable);
        // A zero or negative delay sends the message at once, behind any messages that are already
        // due.
        return (delayMilliSecs > 0) ? ME.m_handler.sendMessageDelayed(msg, delayMilliSecs) : ME.m_handler.sendMessage(msg);
    }

    public static boolean queue(final Runnable runnable) {
        return BackgroundTask.queue(runnable, 0);
    }
    
    public static void cancel(final Runnable runnable) {
        ME.m_handler.removeMessages(0, runnable);
    }
}

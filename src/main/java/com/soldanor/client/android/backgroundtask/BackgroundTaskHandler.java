/*
 * Runs each Runnable carried as a message obj on the Looper's thread, logging it first when debug
 * logging is on for this tag.
 */
package com.soldanor.client.android.backgroundtask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handler class used to execute requests in a dedicated Background Worker Thread.
 */
public class BackgroundTaskHandler extends Handler {
    private static final String CLASS_TAG = BackgroundTaskHandler.class.getSimpleName();

    public BackgroundTaskHandler(final Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(final Message msg) {
        // Messages from BackgroundTask.queue carry a non-null Runnable as obj, which queue checks.
        final Runnable runnable = (Runnable) msg.obj;
        
        if (Log.isLoggable(CLASS_TAG, Log.DEBUG)) {
            Log.d(CLASS_TAG, "new request: " + runnable.toString());
        }

        runnable.run();
    }
}

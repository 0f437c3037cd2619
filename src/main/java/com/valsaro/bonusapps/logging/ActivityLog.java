/*
 * Records user actions as queued log entries and turns a batch of them into one UTF-8 upload body.
 * Each add method builds a LogEntry through setLogEntry, which stamps the current time and fixes
 * the tab-separated text of the entry, then hands it to LoggingAPI.queueLogEntry and returns that
 * call's result. Later, getActivityLog joins the queued entries one per line, adding user id, user
 * agent and partner id to each at that point. Every member is static and the class cannot be
 * instantiated.
 */
package com.valsaro.bonusapps.logging;

import android.content.Context;
import android.util.Log;

import com.soldanor.client.android.logging.LoggingAPI;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActivityLog
{
    private static final String CLASS_TAG = ActivityLog.class.getSimpleName();
    /**
     * Evaluated once when the class loads, so changing the log level for this tag afterwards has
     * no effect on debug output here.
     */
    private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG);

    private ActivityLog()
    {
        // Private constructor prevents class instantiation
    }

    /**
     * Uses the list of log entries passed to generate an ActivityLog byte array.
     *
     * @param userId    user id, or null if not applicable
     * @param userAgent user agent, or null if no user agent
     * @param partnerId partner id, or null if no partner id
     * @param logs      list of log entries to generate an ActivityLog from
     *
     * @return ActivityLog byte array, or null for an empty log
     */
    public static byte[] getActivityLog(String userId,
                                        String userAgent,
                                        String partnerId,
                                        List<LogEntry> logs)
    {
        // Stays null for a null or empty list, and also if the UTF-8 encoding step throws.
        byte[] retValue = null;

        // A non-empty list made only of null entries still reaches the encoding step and yields a
        // zero-length array, not null.
        if ((logs != null) && !logs.isEmpty())
        {
            StringBuilder tabDelimitedValues = new StringBuilder();

            // Build activity log from list of log entries, one per line.
            for (LogEntry logEntry : logs)
            {
                if (logEntry != null)
                {
                    // Each line is the entry's frozen text plus three tab-separated fields, e.g. a
                    // launch of app1 with request req7 and user u1 gives
                    // "<time>\tEXTERNAL\t\tITEM:app1\tLAUNCH\treq7\t\tu1\t\t" when user agent and
                    // partner id are null.
                    String logEntryString = logEntry.getLogEntryString(userId, userAgent, partnerId);
                    if (logEntryString != null)
                    {
                        tabDelimitedValues.append(logEntryString);
                        tabDelimitedValues.append('\n');
                    }
                }
            }

            // Return activity log as a byte array, UTF-8 encoded.
            try
            {
                String bytesToUpload = tabDelimitedValues.toString();
                if (D)
                {
                    Log.d(CLASS_TAG, "Activity Log:\n" + bytesToUpload);
                }
                // If this throws, the exception is only logged and the method returns null.
                retValue = bytesToUpload.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException uee)
            {
                Log.e(CLASS_TAG, "getActivityLog exception", uee);
            }
        }

        return retValue;
    }

    /**
     * Queues an EXTERNAL/FLUSH entry with no items or request details. Unlike addClickLogEntry,
     * nothing is checked here, so a null logger throws instead of returning false.
     */
    public static boolean addFlushEntry(Context context, LoggingAPI<LogEntry> logger, String requestId)
    {
        LogEntry logEntry = new LogEntry();
        logEntry.setLogEntry(LogEntry.PageName.EXTERNAL,
                             null,
                             null,
                             LogEntry.ClickedOn.FLUSH,
                             requestId,
                             null);

        return logger.queueLogEntry(context, logEntry);
    }

    /**
     * Produces an EXTERNAL page entry clicked LAUNCH with the detail "ITEM:<appId>".
     */
    public static boolean addLaunchLogEntry(Context context, LoggingAPI<LogEntry> logger, String appId, String requestId)
    {
        return addClickLogEntry(context,
                                logger,
                                LogEntry.PageName.EXTERNAL,
                                LogEntry.ClickedOn.LAUNCH,
                                LogEntry.ReqDetailName.ITEM,
                                appId,
                                requestId);
    }

    public static boolean addDownloadLogEntry(Context context, LoggingAPI<LogEntry> logger, String appId, String requestId)
    {
        return addClickLogEntry(context,
                                logger,
                                LogEntry.PageName.EXTERNAL,
                                LogEntry.ClickedOn.DOWNLOAD,
                                LogEntry.ReqDetailName.ITEM,
                                appId,
                                requestId);
    }

    /**
     * Next and previous differ only in RIGHT versus LEFT; both use the HOME page and the detail
     * "SAW:<appId>".
     */
    public static boolean addNextLogEntry(Context context, LoggingAPI<LogEntry> logger, String appId, String requestId)
    {
        return addClickLogEntry(context,
                                logger,
                                LogEntry.PageName.HOME,
                                LogEntry.ClickedOn.RIGHT,
                                LogEntry.ReqDetailName.SAW,
                                appId,
                                requestId);
    }

    public static boolean addPrevLogEntry(Context context, LoggingAPI<LogEntry> logger, String appId, String requestId)
    {
        return addClickLogEntry(context,
                                logger,
                                LogEntry.PageName.HOME,
                                LogEntry.ClickedOn.LEFT,
                                LogEntry.ReqDetailName.SAW,
                                appId,
                                requestId);
    }

    /**
     * Returns false without queueing when context, logger, page, click, detail name or appId is
     * null. A null requestId is allowed and leaves its field empty.
     */
    private static boolean addClickLogEntry(Context context,
                                            LoggingAPI<LogEntry> logger,
                                            LogEntry.PageName pageName,
                                            LogEntry.ClickedOn clickedOn,
                                            LogEntry.ReqDetailName detailName,
                                            String appId,
                                            String requestId)
    {
        // Assume logging failed unless we succeed.
        boolean retValue = false;

        // Verify parameters
        if ((context != null) && (logger != null) &&
            (pageName != null) &&
            (clickedOn != null) &&
            (detailName != null) && (appId != null))
        {
            // Build the req detail entry
            Map.Entry<LogEntry.ReqDetailName, String> reqDetail =
                new ReqDetail(detailName, appId);

            // LinkedHashSet keeps details in insertion order, which buildPartialLogEntry uses when
            // joining them with commas.
            Set<Map.Entry<LogEntry.ReqDetailName, String>> reqDetails =
                new LinkedHashSet<Map.Entry<LogEntry.ReqDetailName, String>>();
            reqDetails.add(reqDetail);

            LogEntry logEntry = new LogEntry();

            // The timestamp and text are fixed now, so the logged time is when the action was
            // added, not when the batch is uploaded.
            logEntry.setLogEntry(pageName,
                                 null,
                                 reqDetails,
                                 clickedOn,
                                 requestId,
                                 null);

            retValue = logger.queueLogEntry(context, logEntry);
        }

        return retValue;
    }
}

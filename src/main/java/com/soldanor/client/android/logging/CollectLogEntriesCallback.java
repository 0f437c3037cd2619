/*
 * Receives the batch of log entries that a collect request gathered.
 */
package com.soldanor.client.android.logging;

import java.util.List;

public interface CollectLogEntriesCallback <TLogEntry extends LoggingEntry>{
    public void collectedLogEntries(List<TLogEntry> logEntries);
}

/*
 * Log entry contract: a sequence number that the logging thread uses as its storage key, plus a
 * millisecond timestamp.
 */
package com.soldanor.client.android.logging;

public interface LoggingEntry {

    public long getSeqNum();
    
    public void setSeqNum(long seqNum);
    
    public long getTimestampMS();
    
    public void setTimestamp(long timestampMS);

}

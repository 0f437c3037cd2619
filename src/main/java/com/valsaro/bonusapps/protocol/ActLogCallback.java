package com.valsaro.bonusapps.protocol;

/**
 * Receives the outcome of an activity log post: one call per response.
 */
public interface ActLogCallback
{
    /**
     * The server took the posted entries.
     */
    void handleResponse();

    /**
     * Called for any status but 200; the entries were not taken.
     */
    void handleException(Exception ex);
}

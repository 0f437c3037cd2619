/*
 * Turns the response to an activity log post into one callback: handleResponse on status 200, or
 * handleException with an IOException that names the URL, the status code and the reason phrase.
 * Only the status line is read and the body is left alone. With a null callback the status is just
 * logged.
 */
package com.valsaro.bonusapps.protocol;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

/**
 * Tells the callback whether the activity log server took a post: status 200 or anything else.
 */
public class ActLogRespHandler implements ResponseHandler<Class<Void>>
{
    private static final String CLASS_TAG = ActLogRespHandler.class.getSimpleName();

    private ActLogCallback m_callback;
    private String m_url;

    public ActLogRespHandler(ActLogCallback callback, String url)
    {
        m_callback = callback;
        m_url = url;
    }

    @Override
    public Class<Void> handleResponse(HttpResponse response) throws IOException
    {
        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();

        if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
            Log.d(CLASS_TAG, "handleResponse: " + m_url + " statusCode: " + statusCode);

        if (m_callback != null)
        {
            // Only 200 counts as accepted. Any other code, including another 2xx such as 204, goes
            // to handleException.
            if (statusCode == HttpStatus.SC_OK)
                m_callback.handleResponse();
            else
                m_callback.handleException(new IOException("HTTP error occurred for: " + m_url + " statusCode - "
                        + statusCode + " statusReasonPhrase - " + status.getReasonPhrase()));
        }

        // The return value is only a marker; the outcome reaches the caller through the callback.
        return Void.TYPE;
    }
}

/*
 * Turns a bonus apps API response into one callback, with either a parsed MallLiteProtoApi.Result
 * or an exception. A 200 response that has an entity is parsed from the entity stream, and the
 * stream is then closed. A failure to read or parse becomes an IOException that wraps the cause.
 * Any other status, or a 200 with no entity, becomes an IOException carrying the status and reason
 * phrase. Each error is logged before the callback receives it.
 */
package com.valsaro.bonusapps.protocol;

import android.util.Log;

import com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.MallLiteProtoApi;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

/**
 * Parses a bonus apps API response body as a MallLiteProtoApi.Result and hands it to the callback;
 * any other status, or a body that does not parse, reaches the callback as an exception.
 */
public class BaApiResponseHandler implements ResponseHandler<Class<Void>>
{
    private static final String CLASS_TAG = BaApiResponseHandler.class.getSimpleName();

    private BaApiCallback m_callback;
    private String m_url;

    public BaApiResponseHandler(BaApiCallback callback, String url)
    {
        m_callback = callback;
        m_url = url;
    }

    @Override
    public Class<Void> handleResponse(HttpResponse response) throws IOException
    {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        MallLiteProtoApi.Result result = null;
        Exception exception = null;

        int statusCode = status.getStatusCode();

        if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
            Log.d(CLASS_TAG, "handleResponse: " + m_url + " statusCode: " + statusCode);

        // A 200 with no entity falls into the else branch, so it is reported the same way as an
        // HTTP error.
        if (statusCode == HttpStatus.SC_OK && entity != null)
        {
            InputStream is = null;
            try
            {
                is = entity.getContent();
                // A body that is not a valid Result makes protobuf throw
                // InvalidProtocolBufferException, a subclass of IOException, so it is caught just
                // below.
                result = MallLiteProtoApi.Result.parseFrom(is);
            }
            catch (IOException e)
            {
                exception = new IOException("Unreadable response from: " + m_url + " statusCode - " + statusCode, e);
            }
            finally
            {
                // Closing in finally releases the stream whether parsing succeeded or failed. An
                // IOException from close itself leaves this method before any callback fires.
                if (is != null)
                    is.close();
            }
        }
        else
        {
            exception = new IOException("HTTP error occurred for: " + m_url + " statusCode - " + statusCode
                    + " statusReasonPhrase - " + status.getReasonPhrase());
        }

        if (exception != null)
            Log.e(CLASS_TAG, exception.getMessage());

        // Exactly one callback fires per response: handleResponse with the result, or
        // handleException.
        if (m_callback != null)
        {
            if (exception == null)
                m_callback.handleResponse(result);
            else
                m_callback.handleException(exception);
        }

        return Void.TYPE;
    }
}

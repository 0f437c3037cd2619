/*
 * Reads an HTTP response body into a byte array and hands it to a BlobReceiver: blobAvailable when
 * bytes were read, onError otherwise. The body is read only for status 200 with a content length
 * above zero and below 10 MiB; other lengths leave the data null. The stream is closed in a
 * finally block, and the return value carries no data.
 */
package com.valsaro.bonusapps;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

public class BlobResponseHandler implements ResponseHandler<Class<Void>>
{
    private static final String CLASS_TAG = BlobResponseHandler.class.getSimpleName();
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; a declared length must be strictly below this to be
     * read.
     */
    private static final int MAX_BLOB_BYTES = 1024 * 1024 * 10;

    private BlobReceiver m_receiver;
    private String m_url;

    public BlobResponseHandler(BlobReceiver receiver, String url)
    {
        m_receiver = receiver;
        m_url = url;
    }

    @Override
    public Class<Void> handleResponse(HttpResponse response) throws IOException
    {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        byte[] data = null;
        String errMsg = null;

        int statusCode = status.getStatusCode();

        if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
            Log.d(CLASS_TAG, "handleResponse: " + m_url + " statusCode: " + statusCode);

        if (statusCode == HttpStatus.SC_OK && entity != null)
        {
            long contentLen = -1;
            BufferedInputStream is = null;
            try
            {
                is = new BufferedInputStream(entity.getContent());

                // if content-length is specified, then allocate room for all the data
                if ((contentLen = entity.getContentLength()) > 0 && contentLen < MAX_BLOB_BYTES)
                {
                    // The cast cannot overflow because contentLen is below MAX_BLOB_BYTES here;
                    // with no length or a zero length, the body is not read, data stays null, and
                    // the receiver gets onError with a null message.
                    int len = (int) contentLen;
                    data = new byte[len];
                    for(int read = 0 ; read < len ; )
                    {
                        // read may return fewer bytes than asked, so the loop continues from the
                        // offset until all len bytes arrive; for a 2048-byte body, reads of 1024
                        // and 1024 fill it.
                        int n = is.read(data, read, len - read);
                        // stream ended before the announced content length
                        if (n < 0)
                            throw new IOException("Unexpected end of stream");
                        read += n;
                    }
                }
            }
            catch (EOFException eof)
            {
                // No data
            }
            catch (IOException e)
            {
                // Partial data is dropped so that the receiver sees an error rather than a
                // truncated blob.
                data = null;
                errMsg = "handleResponse exception. " + e.getMessage();
                Log.e(CLASS_TAG, "handleResponse exception for url: " +  m_url, e);
            }
            finally
            {
                if (is != null)
                    is.close();
            }
        }
        else
        {
            errMsg = "Empty response entity, HTTP error occurred for: " + m_url +
                    " statusCode - " + status.getStatusCode() + " statusReasonPhrase - " + status.getReasonPhrase();
            Log.e(CLASS_TAG, errMsg);
        }

        if (m_receiver != null)
        {
            if (data != null)
                m_receiver.blobAvailable(data);
            else
                m_receiver.onError(errMsg);
        }

        return Void.TYPE;
    }
}

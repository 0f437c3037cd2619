/*
 * Receives a blob and writes it to one fixed file on a background task queued with BackgroundTask.
 * Only the first blob of a batch is used. Missing blobs and write errors on the background thread
 * end in onError, which only logs; a successful write calls blobSaved.
 */
package com.valsaro.bonusapps;

import android.util.Log;

import com.soldanor.client.android.backgroundtask.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BlobSaver implements BlobReceiver
{
    private static final String CLASS_TAG = BlobSaver.class.getSimpleName();
    private final File m_blobFile;

    public BlobSaver(File blobFile)
    {
        m_blobFile = blobFile;
    }

    @Override
    public final void blobsAvailable(List<byte[]> blobs)
    {
        if(blobs != null && !blobs.isEmpty())
        {
            // Any blobs after the first are ignored.
            blobAvailable(blobs.get(0));
        }
        else if(m_blobFile != null)
        {
            onError("No blob received for " + m_blobFile.getAbsolutePath());
        }
        else
        {
            onError("No blob received and m_blobFile is null");
        }
    }

    @Override
    public final void blobAvailable(final byte[] blob)
    {
        // A null file or a null or empty blob is dropped silently, with no onError call.
        if (m_blobFile != null && blob != null && blob.length > 0)
        {
            // Save blob in the background
            Runnable imageSaveRunner = new Runnable()
            {
                @Override
                public void run()
                {
                    if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
                        Log.d(CLASS_TAG, "Saving blob: " + m_blobFile.getAbsolutePath());

                    try
                    {
                        // FileOutputStream replaces any existing contents of the file, and the
                        // inner finally closes it even when write throws.
                        FileOutputStream fos = new FileOutputStream(m_blobFile);
                        try
                        {
                            fos.write(blob);
                        }
                        finally
                        {
                            fos.close();
                        }
                        // Runs on the background thread, and only after the stream has closed
                        // without error.
                        blobSaved();
                    }
                    catch (IOException ioe)
                    {
                        String filename = m_blobFile.getAbsolutePath();
                        Log.e(CLASS_TAG, "Failed to save blob to " + filename, ioe);
                        onError("Failed to save blob to " + filename + " Exception: " + ioe.getMessage());
                    }
                }
            };

            BackgroundTask.queue(imageSaveRunner);
        }
    }

    @Override
    public void onError(String errMsg)
    {
        if (m_blobFile != null)
            Log.e(CLASS_TAG, "Failed to save blob: " + m_blobFile.getAbsolutePath());

        if (errMsg != null)
            Log.e(CLASS_TAG, errMsg);
    }

    /**
     * A public hook that only logs; a subclass can override it, since blobAvailable is final but
     * this method is not.
     */
    public void blobSaved()
    {
        if (Log.isLoggable(CLASS_TAG, Log.DEBUG) && m_blobFile != null)
            Log.d(CLASS_TAG, "Blob saved: " + m_blobFile.getAbsolutePath());
    }
}

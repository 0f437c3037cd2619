package com.soldanor.client.android.apputils;

import android.util.Log;

import com.soldanor.client.android.backgroundtask.BackgroundTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes image data to disk using images from the InputStream that is passed to
 * the save method.
 * <p>
 * The absolute path of the image is passed to the constructor.<br>
 * The InputStream is then passed to save. The InputStream is used via a
 * BufferedInputStream.<br>
 * If there is an issue with the save, the passed in ImageSaverListener, if not
 * null, will receive an error callback with an ImageSaverListener.ErrorCode
 * describing the failure.<br>
 * If an image has been saved, the passed in ImageSaverListener, if not null,
 * will receive a callback with the absolute file path of the image that has
 * been saved.<br>
 * </p>
 * 
 */
public class ImageSaver
{
   public interface ImageSaverListener
   {
      /**
       * Errors because of an issue while saving.
       */
      public static enum ErrorCode
      {
         /**
          * Operation took too long or was interrupted.
          */
         TIMEOUT,
         /**
          * Saving could not be queued to the background task.
          */
         UNAVAILABLE,
         /**
          * Unknown error
          */
         UNKONWN
      }

      /**
       * Called when an image has been written to disk.
       * 
       * @param absolutePath
       *           The absolute path of the saved image.
       */
      public void onImageSaved(String absolutePath);

      /**
       * Error occurred while saving to disk.
       * 
       * @param code
       *           The <code>ErrorCode</code> value.
       * @param error
       *           The integer value.
       * @param description
       *           The description of the error.
       */
      public void onImageSaverError(ErrorCode code, int error, String description);
   }

   private static final String CLASS_TAG = ImageSaver.class.getSimpleName();

   private final String m_absolutePath;
   private final ImageSaverListener m_listener;

   /**
    * Constructor
    * 
    * @param absolutePath
    * @param listener
    */
   public ImageSaver(String absolutePath, ImageSaverListener listener)
   {
      // The path is fixed for the lifetime of this saver, so an empty path is rejected up front
      // rather than failing later inside the background task.
      if (absolutePath == null || absolutePath.length() == 0)
      {
         throw new IllegalArgumentException("absolutePath cannot be null or empty");
      }
      m_absolutePath = absolutePath;
      m_listener = listener;
   }

   /**
    * Saves image data from given InputStream to disk.
    * 
    * @param is
    */
   public void save(final InputStream is)
   {
      // A null stream is reported to the listener synchronously on the caller's thread, and
      // nothing is queued.
      if (is == null)
      {
         if (m_listener != null)
         {
            m_listener.onImageSaverError(ImageSaverListener.ErrorCode.UNKONWN, 0, "InputStream is null for "
               + m_absolutePath);
         }
         return;
      }

      // The copy runs on the BackgroundTask thread, so the listener callbacks fire there and not
      // on the thread that called save.
      boolean succ = BackgroundTask.queue(new Runnable()
      {
         @Override
         public void run()
         {
            // The stream is captured by the task and read later, so the caller must not read or
            // close it after calling save.
            File outFile = new File(m_absolutePath);
            BufferedInputStream bis = new BufferedInputStream(is);
            FileOutputStream fos = null;
            // Copies in 8 KB chunks (8 * 1024 = 8192 bytes per read).
            byte[] bytes = new byte[8 * 1024];
            try
            {
               File f = outFile.getParentFile();
               // Parent directories are created first so that createNewFile below does not fail on
               // a missing folder.
               if (!f.exists())
               {
                  f.mkdirs();
               }
               // Any existing file at the path is removed, so the image replaces it rather than
               // appending to it.
               if (outFile.exists())
               {
                  outFile.delete();
               }
               outFile.createNewFile();
               fos = new FileOutputStream(outFile);
               int bytesRead = 0;
               int emptyCount = 0;
               // Reads until end of stream. A read of 0 bytes is not treated as the end; it is
               // handled as a wait below.
               while ((bytesRead = bis.read(bytes)) != -1)
               {
                  if (bytesRead > 0)
                  {
                     fos.write(bytes, 0, bytesRead);
                  }
                  else if (bytesRead == 0)
                  {
                     // A zero-length read means no data is available yet, so this waits one second
                     // before reading again.
                     Thread.sleep(1 * 1000); // wait 1 secs. for more data
                     emptyCount++;

                     // emptyCount counts every zero-length read in this save, not only consecutive
                     // ones. The sixth one ends the save after about 6 seconds of sleeping and
                     // reports TIMEOUT.
                     if (emptyCount > 5)
                     {
                        throw new InterruptedException("Timeout on empty InputStream.");
                     }
                  }
               }
               // done
               {
                  // Reached only when the stream reports end of data, so success is signalled
                  // after every chunk has been written.
                  if (m_listener != null)
                  {
                     m_listener.onImageSaved(m_absolutePath);
                  }
               }
            }
            catch (IOException ioe)
            {
               String error = "Error writing InputStream to " + m_absolutePath;
               Log.e(CLASS_TAG, error, ioe);

               if (m_listener != null)
               {
                  m_listener.onImageSaverError(ImageSaverListener.ErrorCode.UNKONWN, 0, error + ":" + ioe.toString());
               }
            }
            catch (InterruptedException ie)
            {
               String error = "Interrupted while writing InputStream to " + m_absolutePath;
               Log.e(CLASS_TAG, error, ie);

               if (m_listener != null)
               {
                  m_listener.onImageSaverError(ImageSaverListener.ErrorCode.TIMEOUT, 0, error + ":" + ie.toString());
               }
            }
            finally
            {
               // The input stream is closed here too, so the stream handed to save is always
               // consumed and closed by this task. If closing bis throws, fos is not closed.
               try
               {
                  if (bis != null)
                  {
                     bis.close();
                  }
                  if (fos != null)
                  {
                     fos.close();
                  }
               }
               catch (IOException ex)
               {
                  ex.printStackTrace();
               }
            }
         }
      });
      // When the task cannot be queued, nothing was written and the stream is closed here.
      if (!succ)
      {
         // not queued to BackgroundTask
         try
         {
            is.close();
         }
         catch (IOException ex)
         {
            ex.printStackTrace();
         }
         if (m_listener != null)
         {
            m_listener.onImageSaverError(ImageSaverListener.ErrorCode.UNAVAILABLE, 0,
               "ImageSaver not queued to BackgroundTask for " + m_absolutePath);
         }
      }
   }
}

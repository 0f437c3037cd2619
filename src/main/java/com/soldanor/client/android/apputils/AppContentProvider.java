package com.soldanor.client.android.apputils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

public class AppContentProvider extends ContentProvider
{
   private static final String CLASS_TAG = AppContentProvider.class
         .getSimpleName();

   public static final String AUTHORITY = "com.soldanor.client.android.contentprovider";

   private String m_contentDirUriPrefix;

   @Override
   public boolean onCreate()
   {
      m_contentDirUriPrefix = "file://" + getContext().getFilesDir();
      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "m_conentDirUriPrefix: " + m_contentDirUriPrefix);
      }
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection,
         String[] selectionArgs, String sortOrder)
   {
      return null;
   }

   @Override
   public String getType(Uri uri)
   {
      String mimeType = null;
      String uriString = uri.toString();
      String extension = MimeTypeMap.getFileExtensionFromUrl(uriString);
      if (extension != null && extension.length() > 0)
      {
         MimeTypeMap mime = MimeTypeMap.getSingleton();
         mimeType = mime.getMimeTypeFromExtension(extension);
      }
      return mimeType;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values)
   {
      return null;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs)
   {
      return 0;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection,
         String[] selectionArgs)
   {
      return 0;
   }

   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode)
      throws FileNotFoundException
   {
      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "openFile(" + uri + ", " + mode + ")");
      }
      // Normalizing collapses . and .. segments, so a path /a/../b becomes prefix/b, while /../x
      // climbs to the parent of the files directory and is rejected by the check below.
      URI fileUri = URI.create(m_contentDirUriPrefix + uri.getPath()).normalize();
      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "file uri: " + fileUri.toString());
      }

      // The trailing slash makes the match cover a whole directory name, so a sibling such as
      // files2 fails, and so does the files directory itself.
      if (!fileUri.toString().startsWith(m_contentDirUriPrefix + '/'))
      {
         String msg = "Uri is outside the files directory: " + uri.toString();
         Log.e(CLASS_TAG, msg);
         throw new FileNotFoundException(msg);
      }

      File file = new File(fileUri);

      if (file.exists() && file.isDirectory())
      {
         String msg = "Uri cannot be a directory: " + uri.toString();
         Log.e(CLASS_TAG, msg);
         throw new FileNotFoundException(msg);
      }

      // Each mode letter adds its flag independently; the read-only and write-only bits together
      // form read-write, so "rw" opens for both.
      int parcelMode = 0;

      // PFDescr Read
      if (mode.contains("r"))
         parcelMode |= ParcelFileDescriptor.MODE_READ_ONLY;

      try
      {
         // PFDescr Truncate
         if (mode.contains("t"))
         {
            parcelMode |= ParcelFileDescriptor.MODE_TRUNCATE;
            file.delete();
            file.createNewFile();
         }
         // PFDescr Write non-truncate
         if (mode.contains("w"))
         {
            parcelMode |= ParcelFileDescriptor.MODE_WRITE_ONLY;
            file.createNewFile();
         }
      }
      catch (IOException ioe)
      {
         Log.e(CLASS_TAG, "openFile: ", ioe);
         // IOException from file creation, such as a missing parent directory, is rethrown as the
         // only checked exception openFile declares.
         throw new FileNotFoundException(ioe.getMessage());
      }

      ParcelFileDescriptor parcel = ParcelFileDescriptor.open(file, parcelMode);
      return parcel;
   }

   public static String getUriPrefix()
   {
      return "content://" + AUTHORITY + '/';
   }
}

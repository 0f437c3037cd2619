/*
 * Requests barcode images from a remote REST endpoint. The constructor fixes the endpoint URL and
 * credentials; getBarcodeImage turns the code and the optional type, width and height into a
 * request URI through HttpRequestManager.buildUri, sets the Accept header, and passes a
 * BarcodeResponseHandler to HttpRequestManager.get. Results arrive through BarcodeServiceListener
 * callbacks instead of a return value: the handler delivers the body stream on success and reports
 * every other outcome as an error.
 */
package com.soldanor.client.android.apputils;

import android.net.Uri;
import android.util.Log;

import com.soldanor.client.android.httpmanager.HttpRequestManager;
import com.soldanor.client.android.httpmanager.HttpRequestToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

public class BarcodeService
{
   private static final String CLASS_TAG = BarcodeService.class.getSimpleName();
   
   /**
    * Base URL joined to "barcode" with one slash, so a base ending in "api" or in "api/" both give
    * "api/barcode".
    */
   private final String m_urlBarcode;
   
   /**
    * Credentials passed unchanged to every request; they may be null.
    */
   private final String m_userName;
   
   private final String m_password;

   private static final String REST_BARCODE = "barcode";
   
   public BarcodeService(String urlBase, String userName, String password)
   {
      if (urlBase == null)
      {
         throw new IllegalArgumentException("URL must be specified and cannot be null");
      }

      if (urlBase.endsWith("/"))
      {
         m_urlBarcode = urlBase + REST_BARCODE;
      }
      else
      {
         m_urlBarcode = urlBase + '/'+ REST_BARCODE;
      }
      m_userName = userName;
      m_password = password;
   }
   
   /**
    * code must not be null; an empty codeType and a width or height of zero or less are left out
    * of the query, and a null or empty imageType becomes image/png in the Accept header.
    */
   public void getBarcodeImage(String code, String codeType, int width, int height, String imageType, BarcodeServiceListener listener)
   {
      if (code == null)
      {
         throw new IllegalArgumentException("Code must be specified");
      }
      Map<String, String> params = new HashMap<String, String>(6);
      if (codeType != null && codeType.length() > 0)
      {
         params.put("type", codeType);
      }
      if (width > 0)
      {
         params.put("w", String.valueOf(width));
      }
      if (height > 0)
      {
         params.put("h", String.valueOf(height));
      }
      String uriStr = HttpRequestManager.buildUri(Uri.parse(m_urlBarcode), new String[]{code}, params);
      
      if (imageType == null || imageType.length() == 0)
      {
        imageType = "image/png";
      }
      Map<String, String> httpHeaders = new HashMap<String, String>();
      httpHeaders.put("Accept", imageType);
      
      HttpRequestManager.get(uriStr, m_userName, m_password, httpHeaders, new BarcodeResponseHandler(listener), null);
   }
   
   /**
    * Receives either the image stream or an error for a response; if onBarcodeImageReceived
    * throws, onBarcodeServiceError follows it for the same response.
    */
   public static interface BarcodeServiceListener
   {
      public static enum ErrorCode
      {
         /**
          * Indicates that service does not appear to be available.
          */
         SERVICE_UNAVAILABLE,

         /**
          * Indicates that a timeout occurred.
          */
         SERVICE_TIMEOUT,

         BAD_REQUEST,

         /**
          * Catch all. This usually means some kind of unexpected problem has
          * occurred.
          */
         UNKONWN
      }

      void onBarcodeImageReceived(InputStream inputStream);
      
      /**
       * httpStatusCode is the response status, which is 200 when the error came from
       * onBarcodeImageReceived throwing.
       */
      void onBarcodeServiceError(ErrorCode errorCode, int httpStatusCode, String errorMsg);
   }
   
   /**
    * The Class<Void> result type only satisfies ResponseHandler; handleResponse always returns
    * void.class and reports through the listener.
    */
   private class BarcodeResponseHandler implements ResponseHandler<Class<Void>>
   {
      private final BarcodeServiceListener m_listener;
      
      public BarcodeResponseHandler(BarcodeServiceListener listener)
      {
         m_listener = listener;
      }

      @Override
      public Class<Void> handleResponse(HttpResponse response) throws IOException
      {
         StatusLine status = response.getStatusLine();
         HttpEntity entity = response.getEntity();
         // Only status 200 with a body counts as success; other 2xx codes such as 204 take the
         // error path.
         if (status.getStatusCode() == HttpStatus.SC_OK && entity != null)
         {
            InputStream is = entity.getContent();
            try
            {
               if (m_listener != null)
               {
                  m_listener.onBarcodeImageReceived(is);
               }
            }
            catch (Exception e)
            {
               // Any exception from the listener's processing is reported as UNKONWN with the 200
               // status instead of propagating out of handleResponse.
               Log.e(CLASS_TAG, "Barcode Service Response exception.", e);
               if (m_listener != null)
               {
                  m_listener.onBarcodeServiceError(BarcodeServiceListener.ErrorCode.UNKONWN, status.getStatusCode(), e.toString());
               }
            }
         }
         else
         {
            // Every non-success response, including client errors such as 404, is reported as
            // SERVICE_UNAVAILABLE.
            String errMsg = "HTTP error occurred. statusCode: " + status.getStatusCode() + " statusReasonPhrase: " + status.getReasonPhrase();
            Log.e(CLASS_TAG, errMsg);
            if (m_listener != null)
            {
               m_listener.onBarcodeServiceError(BarcodeServiceListener.ErrorCode.SERVICE_UNAVAILABLE, status.getStatusCode(), errMsg);
            }
         }
         return void.class;
      }
   }

}

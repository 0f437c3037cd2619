package com.soldanor.client.android.httpmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

import com.soldanor.client.android.httpmanager.HttpRequestToken.HttpMethod;

/**
 * Manager class for handling HTTP Requests in Android. All requests are queued onto a dedicated
 * Background Worker Thread, using a Handler Instance
 * @see HttpRequestHandler
 */
public final class HttpRequestManager {
	private static final String CLASS_TAG = HttpRequestManager.class.getSimpleName();

	/**
	 * The single instance starts one thread at class load, so every request runs one at a time in
	 * queue order.
	 */
	private static final HttpRequestManager ME = new HttpRequestManager();
	private final HandlerThread m_handlerThread = new HandlerThread(CLASS_TAG);
	private final Handler m_handler;

	private HttpRequestManager() {
		m_handlerThread.start();
		m_handler = new HttpRequestHandler(m_handlerThread.getLooper());
	}

	public static HttpRequestToken get(String url, Map<String, String> headers,
			ResponseHandler<?> responseHandler, int[] retryPolicy) {
		
		HttpRequestToken requestToken = new HttpRequestToken(HttpMethod.GET, url, headers, null, responseHandler);
		
		// Set retry policy.
		requestToken.setRetryPolicy(retryPolicy);
		return HttpRequestManager.queueRequest(requestToken, 0);
	}
	
	public static HttpRequestToken get(String url, String userName, String userPass, Map<String, String> headers,
			ResponseHandler<?> responseHandler, int[] retryPolicy) {
		HttpRequestToken requestToken = new HttpRequestToken(HttpMethod.GET, url, headers, null, responseHandler);
		
		// Set credentials.
		requestToken.setUserName(userName);
		requestToken.setUserPassword(userPass);
		
		// Set retry policy.
		requestToken.setRetryPolicy(retryPolicy);
		return HttpRequestManager.queueRequest(requestToken, 0);
	}
	
	public static HttpRequestToken post(String url, String userName, String userPass, Map<String, String> headers,
            byte[] ba, ResponseHandler<?> responseHandler, int[] retryPolicy) {
        
        // A null array passed to ByteArrayEntity throws here, before any request is queued.
        HttpEntity httpEntity = new ByteArrayEntity(ba);
		HttpRequestToken requestToken = new HttpRequestToken(HttpMethod.POST, url, headers, httpEntity, responseHandler);	
		
		// Set credentials.
		requestToken.setUserName(userName);
		requestToken.setUserPassword(userPass);

		// Set retry policy.
		requestToken.setRetryPolicy(retryPolicy);
		
		return HttpRequestManager.queueRequest(requestToken, 0);
    }
	
	public static HttpRequestToken post(String url, Map<String, String> parameters, Map<String, String> headers,
			ResponseHandler<?> responseHandler, int[] retryPolicy) {
		// With null or empty parameters nothing is queued and null is returned, so callers must
		// check for null.
		if(parameters != null && parameters.size()>0) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// HashMap order is not fixed, so parameter order in the body is not guaranteed.
			for(String name : parameters.keySet()) {
				if(Log.isLoggable(CLASS_TAG, Log.DEBUG)) {
					Log.d(CLASS_TAG, " adding param: " + name + " | " + parameters.get(name));
				}
				nvps.add(new BasicNameValuePair(name, parameters.get(name)));
			}
			
			if(nvps != null && !nvps.isEmpty()){
				try {
					// On an encoding error nothing is queued and the method returns null.
					HttpEntity httpEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
					HttpRequestToken requestToken = new HttpRequestToken(HttpMethod.POST, url, headers, httpEntity, responseHandler);					
					// Set retry policy.
					requestToken.setRetryPolicy(retryPolicy);
					return HttpRequestManager.queueRequest(requestToken, 0);
				} catch (UnsupportedEncodingException e) {
					Log.e(CLASS_TAG, "post exception", e);					
				}
			}			
		}
		return null;
	}

	public static HttpRequestToken put(String url, Map<String, String> headers,
            byte[] ba, ResponseHandler<?> responseHandler, int[] retryPolicy) {
        
        HttpEntity httpEntity = new ByteArrayEntity(ba);
		HttpRequestToken requestToken = new HttpRequestToken(HttpMethod.PUT, url, headers, httpEntity, responseHandler);		
		
		// Set retry policy.
		requestToken.setRetryPolicy(retryPolicy);
		
		return HttpRequestManager.queueRequest(requestToken, 0);
    }
	
	/**
	 * Only this PUT overload and the credential GET and byte POST overloads set credentials; the
	 * others always send without them.
	 */
	public static HttpRequestToken put(String url, String userName, String userPass, Map<String, String> headers,
            byte[] ba, ResponseHandler<?> responseHandler, int[] retryPolicy) {
        
        HttpEntity httpEntity = new ByteArrayEntity(ba);
		HttpRequestToken requestToken = new HttpRequestToken(HttpMethod.PUT, url, headers, httpEntity, responseHandler);	
		
		// Set credentials.
		requestToken.setUserName(userName);
		requestToken.setUserPassword(userPass);

		// Set retry policy.
		requestToken.setRetryPolicy(retryPolicy);
		
		return HttpRequestManager.queueRequest(requestToken, 0);
    }		

	/**
	 * Cancels an Http Request.
	 * @param requestToken the HttpRequestToken of the request to cancel.
	 */
	public static void cancel(HttpRequestToken requestToken) {
		// The flag is set before removal, so a message already taken off the queue is skipped by
		// the handler.
		requestToken.canceled();
		// Messages are queued with what equal to the token's hashCode, so the same what removes
		// the waiting message.
		ME.m_handler.removeMessages(requestToken.hashCode(), requestToken);    
	}

	/**
	 * Utility method to build URLs.
	 *
	 * @param uri A Uri object.
	 * @param params An array of Strings to add to the path, or null to add no parameters.
	 * @param queries A Map of query key value pairs to use, or null to add no query parameters.
	 */
	public static String buildUri(Uri uri, String[] params, Map<String, String> queries){
		Uri.Builder uriBuilder = uri.buildUpon();
		if(params!=null) {
			for (String aParam : params) {
				// appendPath encodes each segment, so slashes inside one element do not start new
				// segments.
				uriBuilder.appendPath(aParam);
			}
		}
		if(queries!=null) {
			for(Entry<String, String> entry : queries.entrySet()){
				String value = entry.getValue();
				// A null value adds the key with an empty value rather than skipping it.
				uriBuilder.appendQueryParameter(entry.getKey(), value);
			}
		}
		return uriBuilder.build().toString();
	}
	
	/**
	 * Queue request onto worker thread.
	 * 
	 * @param requestToken request token.
	 * @param delayMillis time to delay execution of request in milli seconds. 
	 * @return HttpRequestToken added or null if adding request has problem.
	 */
	public static HttpRequestToken queueRequest(HttpRequestToken requestToken, long delayMillis) {
		HttpRequestToken handle = null;
		// Uses the token's hashCode as what, so equal tokens still waiting are not queued twice.
		// Two different tokens with the same hash also block each other.
		if(ME.m_handler.hasMessages(requestToken.hashCode())) {
			Log.i(CLASS_TAG, "Skipping already queued HTTP request: " + requestToken.toString());
		} else {
            // The hash is taken again here, so it depends on the token's state at queue time.
            final Message msg = ME.m_handler.obtainMessage(requestToken.hashCode(), requestToken);
            // Returns null if the looper has quit and the message was refused.
            if(ME.m_handler.sendMessageDelayed(msg, delayMillis)){
            	handle = requestToken;	
            }		    	
        }
		
		return handle;
	}
}

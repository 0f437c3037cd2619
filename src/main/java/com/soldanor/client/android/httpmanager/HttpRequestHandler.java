/*
 * Executes queued HTTP requests on the worker Looper. Each message carries an HttpRequestToken,
 * which is skipped when it is canceled or its URL is null or empty. Otherwise it is handed to a
 * new HttpRequestHelper, which performs a PUT, POST or GET with the token's credentials.
 */
package com.soldanor.client.android.httpmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.apache.http.client.ResponseHandler;

import com.soldanor.client.android.httpmanager.HttpRequestToken.HttpMethod;

/**
 * Handler class used to execute requests in a dedicated Background Worker Thread.
 *
 */
public final class HttpRequestHandler extends Handler {
	
	private static final String CLASS_TAG = HttpRequestHandler.class.getSimpleName();

	public HttpRequestHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		HttpRequestToken requestToken = (HttpRequestToken) msg.obj;
		if(Log.isLoggable(CLASS_TAG, Log.DEBUG)) Log.d(CLASS_TAG, "new request: " + requestToken.toString());
		// A canceled token is dropped here even if its message was still delivered.
		if(!requestToken.isCanceled()) {

			String url = requestToken.getUrl();
			if( null != url  && url.length()!= 0) {				
				ResponseHandler<?> responseHandler = requestToken.getResponseHandler();
				HttpRequestHelper helper = new HttpRequestHelper(responseHandler);
				if(requestToken.getHttpMethod() == HttpMethod.PUT) {
					helper.performPut(requestToken, requestToken.getUserName(), requestToken.getUserPassword());
	            } else if(requestToken.getHttpMethod() == HttpMethod.POST) {
					helper.performPost(requestToken, requestToken.getUserName(), requestToken.getUserPassword());
	            } else {
	               helper.performGet(requestToken, requestToken.getUserName(), requestToken.getUserPassword());
	            }
			}
		}
	}
}

package com.soldanor.client.android.httpmanager;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP Request Helper Class.
 * 
 *
 */
public class HttpRequestHelper {

	/**
	 * Status code given to the synthetic response built when execute throws, so handlers can tell
	 * client-side failures from server replies.
	 */
	public static final int HTTP_CLIENT_EXECUTE_EXCEPTION = 99;
	private static final String CONTENT_TYPE = "Content-Type";
	private static final int SOCKET_TIMEOUT_MILLISECS = 60 * 1000; // socket read timeout
	private static final int CONNECTION_TIMEOUT_MILLISECS = 30 * 1000; // http connection timeout
	public static final String MIME_FORM_ENCODED = "application/x-www-form-urlencoded";
	public static final String MIME_TEXT_PLAIN = "text/plain";
	/**
	 * Static and set without synchronization; it applies to every request built after it is set.
	 */
	private static String s_userAgent = null;
	
	  /** Tag used on log messages. */
    private final static String CLASSTAG = HttpRequestHelper.class.getSimpleName();
    /**
     * Read once at class load, so turning on debug logging later has no effect on this class.
     */
    private final static boolean D = Log.isLoggable(CLASSTAG, Log.DEBUG);
	private final ResponseHandler<?> m_responseHandler;
	/**
	 * Kept so a failed execute can ask the same token for its next retry delay.
	 */
	private HttpRequestToken m_httpReqToken;

	private enum RequestType {
      POST_TYPE, GET_TYPE, PUT_TYPE
  }

	public HttpRequestHelper(ResponseHandler<?> responseHandler) {
		m_responseHandler = responseHandler;
	}
	
	/**
	 * Sets user agent string.
	 * @param userAgent
	 */
	public static void setUserAgent(String userAgent) {
		s_userAgent = userAgent;
	}
    
	/**
     * Convenience method for performing a GET to a URL. 
     * 
     * @param httpReqToken request token holding the url and headers.
     * @param userName user name.
     * @param userPass user password.
     */
	public void performGet(HttpRequestToken httpReqToken, String userName, String userPass) {
		m_httpReqToken = httpReqToken;
        String url = httpReqToken.getUrl();
        Map<String, String> headers = httpReqToken.getHeaders();
        performRequest(null, url, userName, userPass, headers, null, RequestType.GET_TYPE);
    }
    
    /**
     * Convenience method which defaults the HTTP request Content-Type to form
     * encoded.
     * 
     * @param httpReqToken request token holding the url, headers and entity.
     * @param userName user name.
     * @param userPass user password.
     */
    public void performPost(HttpRequestToken httpReqToken, String userName, String userPass) {
    	m_httpReqToken = httpReqToken;
        String url = httpReqToken.getUrl();
        Map<String, String> headers = httpReqToken.getHeaders();
        HttpEntity entity = httpReqToken.getHttpEntity();
        performRequest(MIME_FORM_ENCODED, url, userName, userPass, headers, entity, RequestType.POST_TYPE);
    }
    
    /**
     * Convenience method for POSTing with a request body mime type,
     * user credentials and the url, headers and entity of the request token.
     * 
     * @param httpReqToken request token holding the url, headers and entity.
     * @param contentType post mime type.
     * @param userName user name.
     * @param userPass user password.
     */
    public void performPost(HttpRequestToken httpReqToken, String contentType, String userName, String userPass) {
    	m_httpReqToken = httpReqToken;
        String url = httpReqToken.getUrl();
        Map<String, String> headers = httpReqToken.getHeaders();
        HttpEntity entity = httpReqToken.getHttpEntity();
        performRequest(contentType, url, userName, userPass, headers, entity, RequestType.POST_TYPE);
    }
        
    /**
     * Convenience method for performing a HTTP Put.
     * 
     * @param httpReqToken
     * @param userName
     * @param userPass
     */
    public void performPut(HttpRequestToken httpReqToken, String userName, String userPass) {
    	m_httpReqToken = httpReqToken;
        String url = httpReqToken.getUrl();
        Map<String, String> headers = httpReqToken.getHeaders();
        HttpEntity entity = httpReqToken.getHttpEntity();
        // A null content type means no Content-Type header is added for PUT unless the caller's
        // headers supply one.
        performRequest(null, url, userName, userPass, headers, entity, RequestType.PUT_TYPE);
    }
    
    /**
     * Convenience method for performing HttpRequests.
     * 
     * @param contentType content type of the request body
     * @param url
     * @param userName
     * @param userPass
     * @param headers
     * @param entity
     * @param reqType
     */
	private void performRequest(
			String contentType, String url, String userName,
			String userPass, Map<String, String> headers,
			HttpEntity entity, RequestType reqType){
		if(D) Log.d(CLASSTAG, " making HTTP request to url - " + url);
		// A new client per request; its connection manager is shut down in execute, so it is never
		// reused.
		DefaultHttpClient client = new DefaultHttpClient();

		if(s_userAgent != null) {
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, s_userAgent);
		}

		// Credentials are set only when both name and password are non-null, and they apply to any
		// host and realm.
		if((userName!=null) && (userPass!=null))
		{
			if(D) Log.d(CLASSTAG, " user and pass present, adding credentials to request");
			client.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, userPass));
		}

		// register interceptor to add special headers
		Map<String, String> sendHeaders = new HashMap<String, String>();
        // set the headers.
        if((null != headers) && (headers.size() > 0)){
        	sendHeaders.putAll(headers);
        }
        
        // set the content type.
        if((reqType == RequestType.POST_TYPE)|| (reqType == RequestType.PUT_TYPE)){
            // Only POST and PUT get a Content-Type; a caller-supplied one always wins.
            if((null != contentType) && !sendHeaders.containsKey(CONTENT_TYPE)) {
            	sendHeaders.put(CONTENT_TYPE, contentType);
            }
        }
        
        if(sendHeaders.size() > 0) {
            client.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
                    for (String name : sendHeaders.keySet()) {
                        // Headers already on the request, including any added by the client
                        // itself, are not duplicated or replaced.
                        if (!request.containsHeader(name)) {
                        	if(D) Log.d(CLASSTAG, " adding header: " + name + " | " + sendHeaders.get(name));
                            request.addHeader(name, sendHeaders.get(name));
                        }
                    }
                }
            });
        }        
        
		// A reqType matching no branch makes no request and never reaches execute, so the client
		// is not shut down.
		if(reqType == RequestType.POST_TYPE) {
			if(D) Log.d(CLASSTAG, " performRequest POST");
            HttpPost postMethod = new HttpPost(url);
            if(null != entity) {
                postMethod.setEntity(entity);
            }
            execute(client, postMethod);            
        } else if (reqType == RequestType.GET_TYPE) {
        	if(D) Log.d(CLASSTAG, " performRequest GET");
        	HttpGet getMethod = new HttpGet(url);
            execute(client, getMethod);            
        } else if (reqType == RequestType.PUT_TYPE) {
        	if(D) Log.d(CLASSTAG, " performRequest PUT");
        	HttpPut method = new HttpPut(url);
            if(null != entity) {
                method.setEntity(entity);
            }
        	execute(client, method);
        }	
	}

	/**
	 * Helper method to execute the terminating method.
	 *
	 * @param client default http client.
	 * @param method method to perform.
	 */
	private void execute(final HttpClient client, final HttpRequestBase method) {
    	if(D) Log.d(CLASSTAG, " execute invoked");
    	// set timeouts
    	HttpParams params = method.getParams();
    	// Connect timeout is 30 * 1000 = 30000 ms and read timeout is 60 * 1000 = 60000 ms, set
    	// per request.
    	params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_MILLISECS);
    	params.setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_TIMEOUT_MILLISECS);

    	// perform the request
 		HttpContext context = new BasicHttpContext();
		try {
        	// Success and HTTP error statuses both go to the response handler here; only thrown
        	// exceptions reach the catch.
        	client.execute(method, m_responseHandler, context);
        	if(D) Log.d(CLASSTAG, " request completed");
		} catch (final Exception ex) {
			Log.e(CLASSTAG, "Exception from HttpClient.execute.", ex);
			
			// Build exception message to pass back to the response handler.
			final StringBuilder msg = new StringBuilder("HttpClient execute exception: ");
			String errorMsg = ex.getMessage();
			// Some exceptions have no message, so toString is used to give the handler at least
			// the class name.
			if ((null == errorMsg) || (0 == errorMsg.length())) {
			    errorMsg = ex.toString();
			}
			
			if (null != errorMsg) {
			    // Replace line breaks with spaces.
			    msg.append(errorMsg.replaceAll("[\r\n]+", " "));
			}
			
                // emulate an HTTP exchange with specific error codes for the exception.
            final ProtocolVersion pv = new ProtocolVersion("HTTP_CLIENT_ERROR", 0, 1);
            // A fake response with status 99 lets the handler deal with failures the same way it
            // deals with replies.
            final HttpResponse response = new BasicHttpResponse(pv, HTTP_CLIENT_EXECUTE_EXCEPTION, msg.toString());
            
            try {
                // Pass the error information as an HttpResponse.
                m_responseHandler.handleResponse(response);
            } catch (final Exception handlerEx) {
                // A failing handler is only logged, so retry scheduling below still runs.
                Log.e(CLASSTAG, "Exception with handling error response.", handlerEx);
            }
            
            // Get next retry policy for the request.
            final int nextRetryWaitTimeInSecs = m_httpReqToken.nextRetry();
            if (nextRetryWaitTimeInSecs != -1) {
                if (Log.isLoggable(CLASSTAG, Log.WARN)) Log.w(CLASSTAG, "Retrying in " + nextRetryWaitTimeInSecs + " seconds...");
                
                // Queue a new request with updated retry counter.
                HttpRequestManager.queueRequest(m_httpReqToken, nextRetryWaitTimeInSecs * 1000l);
            }
    } finally {
			// release the connection
			client.getConnectionManager().shutdown();
   	}
}
}

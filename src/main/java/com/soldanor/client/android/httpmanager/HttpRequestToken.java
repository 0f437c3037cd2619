/*
 * Holds one HTTP request's method, URL, headers, body, response handler, credentials and retry
 * schedule, plus a thread-safe cancel flag. HttpRequestManager builds the token, posts it to the
 * worker with its hashCode as the message what, and returns it so callers can cancel.
 * HttpRequestHandler reads the flag and fields before sending. After a failed execute,
 * HttpRequestHelper calls nextRetry to get the delay for requeueing.
 */
package com.soldanor.client.android.httpmanager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.client.ResponseHandler;
import org.apache.http.impl.client.BasicResponseHandler;

/**
 * Http Request Token used to cancel Scheduled Requests.
 * 
 * @see HttpRequestManager
 * 
 *
 */
public class HttpRequestToken {
	
	public enum HttpMethod {
		GET,
		POST,
		PUT;
	}
	
	/**
	 * Atomic, so a cancel from a caller thread is seen by the worker thread reading isCanceled.
	 */
	private final AtomicBoolean m_canceled = new AtomicBoolean(false);
	private final HttpMethod m_httpMethod;
	private final String m_url;
	private final Map<String, String> m_headers;
	private final HttpEntity m_httpEntity;
	private final ResponseHandler<?> m_responseHandler;
	private String m_userName;
    private String m_userPassword;
    /**
     * Wait times in seconds, one per retry, used in order; null means no retries.
     */
    private int[] m_retryPolicy;
    /**
     * Index of the next retry policy entry; it only grows, through nextRetry.
     */
    private int m_retryCounter;
	
	public HttpRequestToken(HttpMethod httpMethod, String url, Map<String, String> headers, HttpEntity httpEntity, ResponseHandler<?> responseHandler) {
		m_httpMethod = httpMethod;
		m_url = url;
		m_headers = headers;
		m_httpEntity = httpEntity;
		// A null handler is replaced so execution always has one. BasicResponseHandler returns the
		// body as a string and throws for status codes of 300 and above.
		if(null == responseHandler) {
            m_responseHandler = new BasicResponseHandler();
        } else {
        	m_responseHandler = responseHandler;
        }
	}
	
    /**
     * @return the httpMethod
     */
    public HttpMethod getHttpMethod() {
        return m_httpMethod;
    }

    /**
     * @return the httpEntity
     */
    public HttpEntity getHttpEntity() {
        return m_httpEntity;
    }
	
	public String getUrl() {
		return m_url;
	}	
	
	public Map<String, String> getHeaders() {
        return m_headers;
    }

	public ResponseHandler<?> getResponseHandler() {
		return m_responseHandler;
	}	

	public boolean isCanceled() {
		return m_canceled.get();
	}
	
	public void canceled() {
		m_canceled.set(true);
	}

	@Override
	public String toString() {
		// Prints the URL, whether a body exists and the cancel flag, but not credentials or
		// headers.
		return "HttpRequestToken url: " + m_url + " httpEntity exist: " + (m_httpEntity != null) + " canceled: " + isCanceled();
	}

    /**
     * @return the userName
     */
    public String getUserName() {
        return m_userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        m_userName = userName;
    }

    /**
     * @return the userPassword
     */
    public String getUserPassword() {
        return m_userPassword;
    }

    /**
     * @param userPassword the userPassword to set
     */
    public void setUserPassword(String userPassword) {
        m_userPassword = userPassword;
    }

    /**
     * @return the retryPolicy array.
     */
    public int[] getRetryPolicy() {
        return m_retryPolicy;
    }

    /**
     * @param retryPolicy a new set retry policy.
     */
    public void setRetryPolicy(int[] retryPolicy) {
        m_retryPolicy = retryPolicy;
    }
    
    /**
     * @return the next retry counter, or -1 if there is no more retries left.
     */
    public int nextRetry() {
    	// Example: with policy {5, 30} the calls return 5, then 30, then -1 for every later call,
    	// and the counter stops at 2, the array length.
    	int retry = -1;
    	if (m_retryPolicy != null) {
    		if (m_retryCounter < m_retryPolicy.length) {
    			retry = m_retryPolicy[m_retryCounter++];
    		}
    	}
    	
		return retry;
    }
    
    /**
     * @return the current retry counter.
     */
    public int getCurrentRetry() {
    	return m_retryCounter;
    }

    /**
     * @return number of total configured retries.
     */
    public int getNumRetries() {
    	// Counts the retries configured, not the retries left; compare with getCurrentRetry.
    	int retries = 0;
    	if (m_retryPolicy != null) {
    		retries = m_retryPolicy.length;
    	}
    	
    	return retries;
    }
    
    /**
     * @return true if there are no more retries left.
     */
    public boolean isNoMoreRetriesLeft() {
    	// Agrees with nextRetry: true exactly when its next call would return -1.
    	return ((m_retryPolicy == null) || (m_retryCounter >= m_retryPolicy.length));
    }

	@Override
	public int hashCode() {
		// HttpRequestManager uses this as the message what for queueing, duplicate detection and
		// cancel. AtomicBoolean and arrays keep identity hashes, so cancelling does not change the
		// value. The setters for user name, password and retry policy do change it, so they must
		// run before the token is queued.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((m_canceled == null) ? 0 : m_canceled.hashCode());
		result = prime * result + ((m_headers == null) ? 0 : m_headers.hashCode());
		result = prime * result + ((m_httpEntity == null) ? 0 : m_httpEntity.hashCode());
		result = prime * result + ((m_httpMethod == null) ? 0 : m_httpMethod.hashCode());
		result = prime * result + ((m_responseHandler == null) ? 0 : m_responseHandler.hashCode());
		result = prime * result + ((m_url == null) ? 0 : m_url.hashCode());
        result = prime * result + ((m_userName == null) ? 0 : m_userName.hashCode());
        result = prime * result + ((m_userPassword == null) ? 0 : m_userPassword.hashCode());
        result = prime * result + ((m_retryPolicy == null) ? 0 : m_retryPolicy.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HttpRequestToken other = (HttpRequestToken) obj;
		// AtomicBoolean does not override equals, so this check compares identity. Because each
		// token makes its own flag, two distinct tokens are never equal, whatever their other
		// fields.
		if (m_canceled == null) {
			if (other.m_canceled != null)
				return false;
		} else if (!m_canceled.equals(other.m_canceled))
			return false;
		if (m_headers == null) {
			if (other.m_headers != null)
				return false;
		} else if (!m_headers.equals(other.m_headers))
			return false;
		if (m_httpEntity == null) {
			if (other.m_httpEntity != null)
				return false;
		} else if (!m_httpEntity.equals(other.m_httpEntity))
			return false;
		if (m_httpMethod != other.m_httpMethod)
			return false;
		if (m_responseHandler == null) {
			if (other.m_responseHandler != null)
				return false;
		} else if (!m_responseHandler.equals(other.m_responseHandler))
			return false;
		if (m_url == null) {
			if (other.m_url != null)
				return false;
		} else if (!m_url.equals(other.m_url))
			return false;
        if (m_userName == null) {
            if (other.m_userName != null)
                return false;
        } else if (!m_userName.equals(other.m_userName))
            return false;
        if (m_userPassword == null) {
            if (other.m_userPassword != null)
                return false;
        } else if (!m_userPassword.equals(other.m_userPassword))
            return false;
        
		return true;
	}
}

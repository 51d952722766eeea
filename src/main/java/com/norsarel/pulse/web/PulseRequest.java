package com.norsarel.pulse.web;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.utils.BuildFlavorType;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import v1.StringMatchUtils;

/**
 * Base request class for PULSE requests
 */
public abstract class PulseRequest<T> extends Request<T> {
	/**
	 * Tag used for logging purposes
	 */
    private static final String TAG = PulseRequest.class.getName();
    /**
     * Default timeout to be used when requests are created
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    /** Number of retries if there's a timeout */
    private final int mRetries;
    /** Stores the current priority */
    private Priority mPriority;
    /** Whether the request was cancelled */
    private boolean mCancelled;
    /** Error listener */
    private Response.ErrorListener mErrorListener;
    /** Retry policy to be used that can be set by the user */
    private DefaultRetryPolicy mRetryPolicy;
    /** URI appended to the base URL */
    private String uri;
    /** Backoff multiplier used to implement linear backoff for the retries */
    private final float mBackoffMultiplier;
    /** storing URL dynamically so it's done when required */
    private String finalUrl;
    /** Override host to be used in many requests */
    private String overrideHost;

    /**
     * Base request class to hold the state, provide convenience getters and extract queryParameters
     * @param method Http Method to be used
     * @param uriToCall URI address
     * @param timeout Time out
     * @param listener Error listener
     */
    public PulseRequest(int method, String uriToCall, int timeout, Response.ErrorListener listener) {
        // The base API URL is passed to Volley here, but getUrl overrides it with the built URL.
        super(method, SharedUtils.getSharedPreferences().getString(LoginConstants.API_URL, "https://service.example"), listener);
        // No retries, so the backoff multiplier is never applied.
        mRetries = 0;
        mBackoffMultiplier = 0.0f;
        mPriority = Priority.NORMAL;
        setCancelled(false);

        // Setting up the instance variables
        uri = uriToCall;
        mErrorListener = listener;

        mRetryPolicy = new DefaultRetryPolicy(timeout, mRetries, mBackoffMultiplier);
        setRetryPolicy(mRetryPolicy);

        // When the API URL is treated as an IP address, the configured host name is sent as the
        // HOST header; otherwise no override is applied.
        overrideHost = new UrlUtils.PulseUrl().setAddress(SharedUtils.getSharedPreferences().getString(LoginConstants.API_URL, "https://service.example")
        ).isIpAddress() ? SharedUtils.getSharedPreferences().getString(LoginConstants.API_HOST_NAME, "service.example") : null;

    }

    /**
     * Base request class to hold the state, provide convenience getters and extract queryParameters
     * @param method Http Method to be used
     * @param uris URI address
     * @param listener Error listener
     */
    public PulseRequest(int method, String uris, Response.ErrorListener listener) {
        this(method, uris, DEFAULT_TIMEOUT, listener);
    }

    /**
     * Builds the URL to make calls
     */
    private void buildUrl() {
        // Built once and cached. Later changes to the session, API URL or query parameters do not
        // affect this request.
        if (finalUrl == null) {

            Uri.Builder uriBuilder;

            String url = SharedUtils.getSharedPreferences().getString(LoginConstants.API_URL, "https://service.example");

            if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
                PulseLog.getInstance().d(TAG, "Url = " + url);
            }

            uriBuilder = Uri.parse(url).buildUpon();

            // Appending the URI to the base URL
            uriBuilder.appendEncodedPath(this.uri);

            // Adding available query parameters now
            String session = Pulse.sharedInstance().getSession();
            if (session != null) {
                uriBuilder.appendQueryParameter("session", session);
            }

            // Adding the query parameters provided by the subclasses
            Map<String, String> params = getQueryParameters();
            if (params != null && !params.isEmpty()) {
                Set<String> keys = params.keySet();

                // Subclass parameters are appended after session; a "session" key here adds a
                // second session parameter.
                for (String key : keys) {
                    uriBuilder.appendQueryParameter(key, params.get(key));
                }
            }

            finalUrl = uriBuilder.build().toString();

            PulseLog.getInstance().i(TAG, "Preparing URL for request: ");
            PulseLog.getInstance().i(TAG, "finalUrl path = " + this.uri);

            int method = getMethod();
            String methodM;

            switch (method) {
                case Method.GET:
                    methodM = "GET";
                    break;
                case Method.POST:
                    methodM = "POST";
                    break;
                case Method.PUT:
                    methodM = "PUT";
                    break;
                case Method.DELETE:
                    methodM = "DELETE";
                    break;
                default:
                    methodM = "";
                    break;
            }
            PulseLog.getInstance().i(TAG, "Method: " + methodM);
        }
    }

    /**
     * Determines if the session is expired
     * @param response Network response to be used
     * @return True if session is expired
     */
    private boolean sessionExpire(NetworkResponse response) {
    	PulseLog.getInstance().enter(TAG);
        boolean expire = false;
        try {
			// Only HTTP 401 counts as expiry; other statuses reach the error listener.
			if (response.statusCode == 401) {
				expire = true;
			}
		} finally {
			PulseLog.getInstance().exit(TAG, String.format("expired = %b", expire));
		}
        return expire;
    }

    @Override
	public void deliverError(VolleyError error) {
    	PulseLog.getInstance().enter(TAG, String.format("Error is %s", error));
        NetworkResponse response = error.networkResponse;
        try {
	        if (response == null) {
	        	if (mErrorListener != null) {
	        		mErrorListener.onErrorResponse(error);
	        	}
	        } else {
	        	// On expiry a re-login is started and the error listener is not called.
	        	if (sessionExpire(response)) {
	                Pulse.sharedInstance().getReloginManager().reLogin();
	            } else {
	            	if(mErrorListener != null){
	            		mErrorListener.onErrorResponse(error);
	            	}
	            }
	        }
        } finally {
        	PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public String getBodyContentType() {
        return ContentType.JSON_PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (StringMatchUtils.isNotEmpty(overrideHost)) {
            PulseLog.getInstance().i(TAG, String.format("Overriding HOST: %s", overrideHost));
            // Replaces the default headers entirely, so no other headers are sent when a host
            // override is present.
            return new HashMap<String, String>() {
                {
                    put("HOST", overrideHost);
                }
            };
        } else {
            return super.getHeaders();
        }
    }

    /**
     * Returns the priority related with the request
     * @return Priority of the requests
     */
    @Override
    public Priority getPriority() {
		return mPriority;
    }

    /**
     * Subclasses override this to add query parameters; null or empty adds none.
     */
    protected Map<String, String> getQueryParameters() {
    	return null;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
    	return mRetryPolicy;
    }

    /**
     * Returns the full URL including the base URL and the query parameters (i.e http://PULSE/api/1/2/3...)
     * @return full URL string
     */
    @Override
	public String getUrl() {
    	// Builds the URL on first access, so subclass query parameters are read at that point, not
    	// in the constructor.
    	buildUrl();
        return finalUrl;
	}

    public boolean isCancelled() {
        return mCancelled;
    }

    public void setCancelled(boolean mCancelled) {
        this.mCancelled = mCancelled;
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }
}

package com.norsarel.pulse.web;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Map;

/**
 * Request to convert JSON response into a given Object type.
 * 
 * @param <T>
 */
public class PulseRestRequest<T> extends PulseRequest<T> {
	/**
	 * Resolves to the class name followed by the literal text "<T>", e.g.
	 * "com.norsarel.pulse.web.PulseRestRequest<T>". It is not the runtime type argument.
	 */
	private final static String TAG = String.format("%s<T>", PulseRestRequest.class.getName());

	/**
	 * clazz is handed to ParseUtil.parse for every response that is not cancelled. entity is set
	 * only by the POST and PUT factories, and params only by the GET, DELETE and params-taking PUT
	 * factories; the other one stays null.
	 */
	private Class<T> clazz;
	private T entity;
	private Response.Listener<T> responseListener;
	private Map<String, String> params;

	/**
	 * DELETE never sends a body, since getBody builds one only for POST and PUT. params reach the
	 * request only through getQueryParameters.
	 */
	public static <T> PulseRestRequest<T> delete(Class<T> clazz, Map<String, String> params, String requestUrl,
			Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		return new PulseRestRequest<T>(Request.Method.DELETE, requestUrl, clazz, responseListener, errorListener, params);
	}

	/**
	 * Factory method for GET request
	 * 
	 * @param clazz
	 *            Class to convert the response data into.
	 * @param params
	 *            Parameters to be sent as part of URL query
	 * @param requestUrl
	 *            URL of the request to send
	 * @param timeoutMs
	 *            Timeout of the request in millis
	 * @param responseListener
	 *            Response listener
	 * @param errorListener
	 *            Error listener
	 */
	public static <T> PulseRestRequest<T> get(Class<T> clazz, Map<String, String> params, String requestUrl, int timeoutMs,
			Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		return new PulseRestRequest<T>(Request.Method.GET, requestUrl, timeoutMs, clazz, responseListener, errorListener, params);
	}

	/**
	 * Without timeoutMs this goes through the superclass constructor that takes no timeout.
	 */
	public static <T> PulseRestRequest<T> get(Class<T> clazz, Map<String, String> params, String requestUrl,
			Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		return new PulseRestRequest<T>(Request.Method.GET, requestUrl, clazz, responseListener, errorListener, params);
	}

	public static <T> PulseRestRequest<T> post(Class<T> clazz, T entity, String requestUrl, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener) {
		return new PulseRestRequest<T>(Request.Method.POST, requestUrl, clazz, responseListener, errorListener, entity);
	}

	public static <T> PulseRestRequest<T> put(Class<T> clazz, T entity, String requestUrl, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener) {
		return new PulseRestRequest<T>(Request.Method.PUT, requestUrl, clazz, responseListener, errorListener, entity);
	}

	/**
	 * Factory method for PUT request with parameters to be sent as query part
	 * of the URL and an entity to be sent as the request body.
	 * 
	 * @param clazz
	 *            Class to convert the response data into.
	 * @param params
	 *            Parameters to be sent as part of URL query
	 * @param entity
	 *            Object to be sent as the request body
	 * @param requestUrl
	 *            URL of the request to send
	 * @param responseListener
	 *            Response listener
	 * @param errorListener
	 *            Error listener
	 */
	public static <T> PulseRestRequest<T> put(Class<T> clazz, Map<String, String> params, T entity, String requestUrl,
			Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		return new PulseRestRequest<T>(Request.Method.PUT, requestUrl, clazz, responseListener, errorListener, params, entity);
	}

	/**
	 * Private constructor; to get an instance of this class use the static
	 * factory methods.
	 * 
	 * @param method
	 *            HTTP method used to send the request
	 * @param requestUrl
	 *            URL of the request to send
	 * @param clazz
	 *            Class to convert the response data into.
	 * @param responseListener
	 *            Response listener
	 * @param errorListener
	 *            Error listener
	 */
	private PulseRestRequest(int method, String requestUrl, Class<T> clazz, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, T entity) {
		// Java requires the delegating call to come first, so entity and params are assigned after
		// the listener and class are stored.
		this(method, requestUrl, responseListener, errorListener, clazz);
		this.entity = entity;
	}

	private PulseRestRequest(int method, String requestUrl, Class<T> clazz, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		this(method, requestUrl, responseListener, errorListener, clazz);
		this.params = params;
	}

	private PulseRestRequest(int method, String requestUrl, Class<T> clazz, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, Map<String, String> params, T entity) {
		this(method, requestUrl, responseListener, errorListener, clazz);
		this.entity = entity;
		this.params = params;
	}

	/**
	 * Private constructor; to get an instance of this class use the static
	 * factory methods.
	 * 
	 * @param method
	 *            HTTP method used to send the request
	 * @param requestUrl
	 *            URL of the request to send
	 * @param timeoutMs
	 *            Timeout of the request in millis
	 * @param clazz
	 *            Class to convert the response data into.
	 * @param responseListener
	 *            Response listener
	 * @param errorListener
	 *            Error listener
	 * @param params
	 *            Parameters to be sent as part of URL query
	 */
	private PulseRestRequest(int method, String requestUrl, int timeoutMs, Class<T> clazz, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		this(method, requestUrl, timeoutMs, responseListener, errorListener, clazz);
		this.params = params;
	}

	private PulseRestRequest(int method, String requestUrl, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, Class<T> clazz) {
		super(method, requestUrl, errorListener);
		this.responseListener = responseListener;
		this.clazz = clazz;
	}

	/**
	 * Private constructor; to get an instance of this class use the static
	 * factory methods.
	 * 
	 * @param method
	 *            HTTP method used to send the request
	 * @param requestUrl
	 *            URL of the request to send
	 * @param timeoutMs
	 *            Timeout of the request in millis
	 * @param clazz
	 *            Class to convert the response data into.
	 * @param responseListener
	 *            Response listener
	 * @param errorListener
	 *            Error listener
	 */
	private PulseRestRequest(int method, String requestUrl, int timeoutMs, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, Class<T> clazz) {
		super(method, requestUrl, timeoutMs, errorListener);
		this.responseListener = responseListener;
		this.clazz = clazz;
	}

	/*********** Request Overrides **********/

	/**
	 * Encapsulates data from object of type T into a byte array that is meant
	 * to be sent as a request entity. Only produced for POST and PUT requests.
	 * 
	 * @return Encoded data as a byte array or null if not needed.
	 */
	@Override
	public byte[] getBody() {
		byte[] body = null;
		// Both conditions are needed. An entity given to a GET or DELETE is never sent. A POST or
		// PUT with a null entity, or with one that ParseUtil.toJson turns into null, returns a
		// null body.
		if ((getMethod() == Request.Method.POST || getMethod() == Request.Method.PUT) && entity != null) {
			String jsonString = ParseUtil.toJson(entity);
			if (jsonString != null) {
				// getBytes() with no argument uses the platform default charset.
				body = jsonString.getBytes();
			}
		}
		return body;
	}

	/**
	 * Simply returns parsed response as T.
	 *
	 * @see com.android.volley.Request#deliverResponse(Object)
	 */
	@Override
	protected void deliverResponse(T response) {
		// A null listener is allowed; the parsed result is then dropped.
		if (responseListener != null) {
			responseListener.onResponse(response);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Map<String, String> getQueryParameters() {
		// This is null when the factory used takes no params, or when the caller passed null.
		return params;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// This stays null if the request was cancelled, and that null is what the method returns.
		Response<T> result = null;
		// Headers and the full body are logged at info level on every response, before the
		// cancellation check. new String uses the default charset.
		PulseLog.getInstance().i(TAG, "Response headers: ");
		PulseLog.getInstance().i(TAG, response.headers.toString());
		PulseLog.getInstance().i(TAG, "Body: ");
		PulseLog.getInstance().i(TAG, new String(response.data));
		// if response was canceled while we were in the process of parsing
		// the data then gracefully stop doing anything:
		if (!isCancelled()) {
			// Whatever ParseUtil.parse returns, null included, is passed to Response.success as
			// is. clazz must match the JSON shape.
			T parsedObject = ParseUtil.parse(clazz, response.data);
			result = Response.success(parsedObject, HttpHeaderParser.parseCacheHeaders(response));
		}
		return result;
	}

}

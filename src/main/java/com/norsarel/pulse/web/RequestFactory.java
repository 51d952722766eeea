package com.norsarel.pulse.web;

import com.android.volley.Response;

public class RequestFactory {
	/**
	 * Factory method for POST request. Not implemented; always returns null.
	 * 
	 * @param clazz
	 *            Class to convert the response data into.
	 * @param responseListener
	 *            Response listener
	 * @param errorListener
	 *            Error listener
	 */
	public static <T> PulseRequest<T> post(Class<T> clazz, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		// The arguments are ignored, so a caller must handle the null itself.
		return null;
	}

}

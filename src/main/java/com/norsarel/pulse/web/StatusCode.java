package com.norsarel.pulse.web;

/**
 * Standard and custom Http status codes
 */
public class StatusCode {
	// Success series
	public static final int OK = 200;
	/**
	 * The action has been accepted but no results returned.
	 */
	public static final int NO_CONTENT = 204;
	public static final int CREATED = 201;

	/**
	 * Web server responds that the request cannot be fulfilled.
	 * */
	public static final int BAD_REQUEST = 400;

	public static final int FORBIDDEN = 403;

	public static final int UNAUTHORIZED = 401;

	public static final int NO_FOUND = 404;
	public static final int NOT_ACCEPTABLE = 406;
	public static final int CONFLICT = 409;
	public static final int METHOD_NOT_ALLOWED = 405;

	public static final int ACCEPTED = 202;
	// Server errors
	public static final int SERVICE_UNAVAILABLE = 503;
	public static final int RESET_CONTENT = 205;
	public static final int PARTIAL_CONTENT = 206;
	public static final int NON_AUTHORITATIVE_INFORMATION = 203;

	/**
	 * 900 lies in the range isNetworkError accepts, so UNKNOWN counts as a network error.
	 */
	public static final int UNKNOWN = 900;
	/**
	 * No network response received
	 */
	public static final int NO_NETWORK_RESPONSE = 910;
	/**
	 * Network response received with exception
	 */
	public static final int NETWORK_RESPONSE_WITH_EXCEPTION = 911;
	public static final int PARSE_ERROR = 920;

	/**
	 * The lower bound is inclusive and the upper bound exclusive, as in the other range checks.
	 */
	static boolean isClientError(int code) {
		return code >= 400 && code < 500;
	}

	static boolean isNetworkError(int code) {
		// 920 falls inside 900–999 but is excluded because isParseError claims it. 900, 910 and
		// 911 return true.
		return code >= 900 && code < 1000 && !isParseError(code);
	}

	static boolean isParseError(int code) {
		// Accepts the whole 800–899 range plus the single code 920.
		return (code >= 800 && code < 900) || code == PARSE_ERROR;
	}

	static boolean isRedirection(int code) {
		return code >= 300 && code < 400;
	}

	static boolean isServerError(int code) {
		return code >= 500 && code < 600;
	}

	static boolean isSuccess(int code) {
		return code >= 200 && code < 300;
	}
}

/*
 * Collects integer status codes as constants and provides package-private checks that sort a code
 * into a class. The constants are standard HTTP codes plus codes in the 900s for local failures.
 * Each check tests a half-open range, and isNetworkError excludes any code that isParseError
 * accepts.
 */
package com.norsarel.hsr.pulse.web;

public class StatusCode
{
    public static final int ACCEPTED = 202;
    public static final int BAD_REQUEST = 400;
    public static final int CONFLICT = 409;
    public static final int CREATED = 201;
    public static final int FORBIDDEN = 403;
    public static final int METHOD_NOT_ALLOWED = 405;
    /**
     * 910, 911 and 900 fall in isNetworkError's 900 to 999 range; PARSE_ERROR (920) is a parse error.
     */
    public static final int NETWORK_RESPONSE_WITH_EXCEPTION = 911;
    public static final int NON_AUTHORITATIVE_INFORMATION = 203;
    public static final int NOT_ACCEPTABLE = 406;
    
    public static final int NO_CONTENT = 204;
    /**
     * Holds 404; the name is kept exactly as spelled.
     */
    public static final int NO_FOUND = 404;
    public static final int NO_NETWORK_RESPONSE = 910;
    public static final int OK = 200;
    public static final int PARSE_ERROR = 920;
    public static final int PARTIAL_CONTENT = 206;
    public static final int RESET_CONTENT = 205;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int UNAUTHORIZED = 401;
    public static final int UNKNOWN = 900;

    /**
     * These checks are package-private, so only callers in this package can use them.
     */
    static boolean isClientError(int status)
    {
        return (status >= 400) && (status < 500);
      }

    static boolean isNetworkError(int status) {
        // Example: 911 lies in 900 to 999 and is not a parse error, so this returns true; 920
        // returns false because isParseError claims it.
        return (status >= 900) && (status < 1000) && !isParseError(status);
      }

    /**
     * Checks 800 to 899 and PARSE_ERROR (920).
     */
    static boolean isParseError(int status) {
        // Any code from 800 to 899 also counts, even though none of these constants falls in that
        // range.
        return ((status >= 800) && (status < 900)) || status == PARSE_ERROR;
      }

    static boolean isRedirection(int status) {
        return (status >= 300) && (status < 400);
      }

    static boolean isServerError(int status) {
        return (status >= 500) && (status < 600);
      }

    /**
     * Covers 200 through 299, so 206 PARTIAL_CONTENT counts as success, while a 1xx code matches
     * none of these checks.
     */
    static boolean isSuccess(int status) {
        return (status >= 200) && (status < 300);
      }
}

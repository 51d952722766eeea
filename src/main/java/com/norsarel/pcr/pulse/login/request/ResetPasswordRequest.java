/*
 * Asks the server to reset the password for a login name. The login goes out as the single query
 * parameter of a POST with no body override, and the parsed GenericResult is passed to the
 * listener.
 */
package com.norsarel.pcr.pulse.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.pulse.web.GenericResult;
import com.norsarel.pulse.web.ParseUtil;
import com.norsarel.pulse.web.PulseRequest;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordRequest extends PulseRequest<GenericResult> {

    /**
     * The tag is a fixed string rather than the class name used by the other requests here.
     */
    static final String TAG = "ResetPasswordRequest";

    @Override
    protected void deliverResponse(GenericResult response) {
        responseListener.onResponse(response);
    }

    private String login;
    private Response.Listener<GenericResult> responseListener;
    private Priority mPriority = Priority.HIGH;

    public ResetPasswordRequest(String login, Response.Listener<GenericResult> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, "Core/api/Login/ResetPassword", errorListener);
        this.login = login;
        this.responseListener = responseListener;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected Map<String, String> getQueryParameters() {
        // A new map is built on each call, holding just the login value as given; HashMap also
        // accepts null for it.
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        return params;
    }

    @Override
    protected Response<GenericResult> parseNetworkResponse(NetworkResponse response) {
        // The body is parsed straight into GenericResult with no logging and no shared state
        // touched.
        return Response.success(ParseUtil.parse(GenericResult.class, response.data), HttpHeaderParser.parseCacheHeaders(response));
    }
}

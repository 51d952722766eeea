/*
 * Sends the user's old and new password to the change-password endpoint as a JSON POST body and
 * hands the parsed GenericResult to the caller's listener. Volley asks for getBody while sending,
 * then runs parseNetworkResponse, and passes its result on to deliverResponse, which forwards it
 * to the listener set in the constructor.
 */
package com.norsarel.pcr.pulse.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.GenericResult;
import com.norsarel.pulse.web.ParseUtil;
import com.norsarel.pulse.web.PulseRequest;

import org.json.JSONObject;

public class ChangePasswordRequest extends PulseRequest<GenericResult> {

    private PulseLog log = PulseLog.getInstance();

    final static String TAG = ChangePasswordRequest.class.getName();
    @Override
    protected void deliverResponse(GenericResult response) {
        // The listener is assigned in the constructor, so a request built with a null listener
        // fails here, after the network call has already succeeded.
        responseListener.onResponse(response);
    }

    private String newPassword;
    private String oldPassword;
    private Response.Listener<GenericResult> responseListener;
    /**
     * HIGH priority lets Volley dispatch this request ahead of queued NORMAL or LOW requests.
     */
    private Priority mPriority = Priority.HIGH;

    public ChangePasswordRequest(String oldPassword, String newPassword, Response.Listener<GenericResult> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, "Core/api/Login/ChangePassword", errorListener);
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.responseListener = responseListener;
    }

    @Override
    public byte[] getBody() {
        // passwords are quoted and escaped so they cannot break the JSON body
        final String json = "{" +
                "\"OldPassword\":" + JSONObject.quote(oldPassword) + ","
                + "\"NewPassword\":" + JSONObject.quote(newPassword)
                + "}";
        // Only a label is logged; the JSON that holds both passwords is never written out.
        log.i(TAG, "Request Body:");

        // String.getBytes() with no argument encodes using the platform default charset.
        return json.getBytes();
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected Response<GenericResult> parseNetworkResponse(NetworkResponse response) {
        log.i(TAG, "headers: " + response.headers);
        log.i(TAG, new String(response.data));
        // The raw body is logged above before parsing, and the response's cache headers are
        // attached to the success result.
        return Response.success(ParseUtil.parse(GenericResult.class, response.data), HttpHeaderParser.parseCacheHeaders(response));
    }
}

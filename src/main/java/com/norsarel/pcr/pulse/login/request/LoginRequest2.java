/*
 * Logs in by posting the serialized Credentials, parses the reply into PCRUserData, and refreshes
 * the app-wide GlobalCalendar while parsing. If the reply carries company info, the company's
 * transaction reporting periods are loaded into the calendar; otherwise the calendar data is
 * cleared. Because this runs in parseNetworkResponse, calendar state is already updated when
 * deliverResponse hands the user data to the listener.
 */
package com.norsarel.pcr.pulse.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.login.model.Credentials;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.ParseUtil;
import com.norsarel.pulse.web.PulseRequest;

public class LoginRequest2 extends PulseRequest<PCRUserData> {

    private final static String TAG = LoginRequest2.class.getName();

    private Credentials credentials;
    private Response.Listener<PCRUserData> mResponseListener;
    private Priority mPriority = Priority.HIGH;

    public LoginRequest2(Credentials credentials, Response.Listener<PCRUserData> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, "Core/api/Login/LoginV2", errorListener);
        mResponseListener = responseListener;
        this.credentials = credentials;
    }

    @Override
    public byte[] getBody() {

        // The whole Credentials object is serialized as the body, so every field ParseUtil.toJson
        // emits for it is sent.
        final String json = ParseUtil.toJson(credentials);
        // Only a label is logged, not the JSON, which carries the credentials.
        PulseLog.getInstance().i(TAG, "Request Body:");
        return json.getBytes();
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected void deliverResponse(PCRUserData response) {
        mResponseListener.onResponse(response);
    }

    @Override
    protected Response<PCRUserData> parseNetworkResponse(NetworkResponse response) {
        PulseLog.getInstance().i(TAG, "headers: " + response.headers);
        PulseLog.getInstance().i(TAG, "res: " + new String(response.data));
        Response<PCRUserData> pcrUserDataResponse = Response.success(ParseUtil.parse(PCRUserData.class, response.data), HttpHeaderParser.parseCacheHeaders(response));


        // Both the parsed result and its company info must be non-null to load periods; a null
        // result or missing company info takes the clearing branch.
        if (null != pcrUserDataResponse.result && null != pcrUserDataResponse.result.getCompanyInfo()) {
            // The app-wide preference "all_reporting_periods" defaults to false when it is unset.
            boolean aboveAllReportingPeriodsKey = SharedUtils.getSharedPreferences().getBoolean("all_reporting_periods", false);
            // The flag is read from SharedUtils.getSharedPreferences(), not from the user-scoped
            // preferences that some of the select requests here read.
            GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext()).setReportingPeriods(pcrUserDataResponse.result.getCompanyInfo().getTransactionReportingPeriods(), aboveAllReportingPeriodsKey);
        } else
            GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext()).clearCalendarData();
        // Success is returned even when the parsed result is null, so the listener can receive
        // null.
        return pcrUserDataResponse;
    }
}

/*
 * Selects a company by sending its id as the companyID query parameter on a POST with an empty
 * body, and parses the reply into PCRUserData. While parsing, it resets the shared GlobalCalendar:
 * when company info is present the old reporting period list is dropped and the company's periods
 * are loaded, using a flag from the user-scoped preferences; otherwise calendar data is cleared.
 * The listener receives the result only after this calendar update.
 */
package com.norsarel.pcr.pulse.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.login.model.Company;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pulse.web.ParseUtil;
import com.norsarel.pulse.web.PulseRequest;

import java.util.HashMap;
import java.util.Map;

public class SelectCompanyRequest extends PulseRequest<PCRUserData> {

    private final static String TAG = SelectCompanyRequest.class.getName();

    private final Response.Listener<PCRUserData> responseListener;
    private final Priority mPriority = Priority.HIGH;
    private final Company company;

    public SelectCompanyRequest(Company company, Response.Listener<PCRUserData> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, "Core/api/Login/SelectCompany", errorListener);
        this.company = company;
        this.responseListener = responseListener;
    }

    @Override
    public byte[] getBody() {
        // A zero-length body is sent; the company is identified only through the query parameters.
        return "".getBytes();
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected Map<String, String> getQueryParameters() {
        Map<String, String> params = new HashMap<>();
        // company must be non-null, and its getId() value is used as the companyID text unchanged.
        params.put("companyID", company.getId());
        return params;
    }

    @Override
    protected void deliverResponse(PCRUserData response) {
        responseListener.onResponse(response);
    }

    @Override
    protected Response<PCRUserData> parseNetworkResponse(NetworkResponse response) {

        // The calendar singleton is fetched before the body is parsed, so it exists even if
        // parsing yields null.
        GlobalCalendar globalCalendar = GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext());
        Response<PCRUserData> pcrUserDataResponse = Response.success(ParseUtil.parse(PCRUserData.class, response.data), HttpHeaderParser.parseCacheHeaders(response));
        if (pcrUserDataResponse.result != null && pcrUserDataResponse.result.getCompanyInfo() != null) {
            // Unlike LoginRequest2, this reads the flag from the user-scoped preferences, with
            // false when unset.
            boolean aboveAllReportingPeriodsKey = SharedUtils.getUserSharedPreferences().getBoolean("all_reporting_periods", false);
            // The existing list is set to null first, so setReportingPeriods starts from no list
            // rather than the one left by an earlier login or company.
            globalCalendar.setReportingPeriodList(null);
            globalCalendar.setReportingPeriods(pcrUserDataResponse.result.getCompanyInfo().getTransactionReportingPeriods(), aboveAllReportingPeriodsKey);
        } else {
            // This is the same singleton held in globalCalendar.
            GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext()).clearCalendarData();
        }
        // A null result is still returned as success and reaches the listener as null.
        return pcrUserDataResponse;
    }
}

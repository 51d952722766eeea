/*
 * Selects a region by sending the Region's id as the storeGroupID query parameter on a POST with
 * an empty body, and parses the reply into PCRUserData. While parsing, it reloads the shared
 * GlobalCalendar from the company's reporting periods, using a flag from the user-scoped
 * preferences, and selects the last period. If company info is missing, it clears calendar data
 * instead. It does not touch LoginDataModel or the region tree.
 */
package com.norsarel.pcr.pulse.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.model.Region;
import com.norsarel.pulse.web.ParseUtil;
import com.norsarel.pulse.web.PulseRequest;

import java.util.HashMap;
import java.util.Map;

public class SelectRegionRequest extends PulseRequest<PCRUserData> {

    private final static String TAG = SelectRegionRequest.class.getName();

    /**
     * Both this field and region are package-private and not final, so code in the same package
     * can replace them before the request runs.
     */
    Response.Listener<PCRUserData> responseListener;
    Region region;
    private Priority mPriority = Priority.HIGH;

    public SelectRegionRequest(Region region, Response.Listener<PCRUserData> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, "Core/api/Login/SelectRegion", errorListener);
        this.region = region;
        this.responseListener = responseListener;
    }

    @Override
    public byte[] getBody() {
        // A zero-length body is sent; the region is identified only through the query parameters.
        return "".getBytes();
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected Map<String, String> getQueryParameters() {
        Map<String, String> params = new HashMap<>();
        // region must be non-null; its id is already text and is sent unchanged.
        params.put("storeGroupID", region.getId());
        return params;
    }

    @Override
    protected void deliverResponse(PCRUserData response) {
        responseListener.onResponse(response);
    }

    @Override
    protected Response<PCRUserData> parseNetworkResponse(NetworkResponse response) {

        GlobalCalendar globalCalendar = GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext());
        Response<PCRUserData> pcrUserDataResponse = Response.success(ParseUtil.parse(PCRUserData.class, response.data), HttpHeaderParser.parseCacheHeaders(response));
        if (pcrUserDataResponse.result != null && pcrUserDataResponse.result.getCompanyInfo() != null) {
            // The flag comes from the user-scoped preferences and defaults to false.
            boolean aboveAllReportingPeriodsKey = SharedUtils.getUserSharedPreferences().getBoolean("all_reporting_periods", false);
            // The old list is dropped before the new periods are loaded.
            globalCalendar.setReportingPeriodList(null);
            globalCalendar.setReportingPeriods(pcrUserDataResponse.result.getCompanyInfo().getTransactionReportingPeriods(), aboveAllReportingPeriodsKey);
            // This runs after the periods are set, so getMaxIndex refers to the new list and the
            // last period becomes selected.
            globalCalendar.setSelectedReportingPeriodIndex(globalCalendar.getMaxIndex());
        } else {
            GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext()).clearCalendarData();
        }
        // A null parsed result still returns as success and reaches the listener as null.
        return pcrUserDataResponse;
    }
}

/*
 * Fetches reporting periods of the transaction query type, optionally limited to one store, and
 * passes them both to RealTimeDataModel and to the GlobalCalendar for the task's context.
 * setParameters must supply a Context and BaseTaskParameters before getRequest runs, since the
 * store key is read from those parameters. getRequest submits the GET request itself and returns
 * null, so the base processRequest sends nothing more. On success the calendar also receives the
 * response's store id and the "all_reporting_periods" preference; errors go to
 * WebTaskRequest.onError.
 */
package com.norsarel.pcr.pulse.tasks.web.config;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.realtime.model.ReportingPeriods;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ReportingPeriodV2WebRequest extends WebTaskRequest<ReportingPeriods> {

    private static final String TAG = ReportingPeriodV2WebRequest.class.getName();

    private BaseRequestHelper.BaseTaskParameters mParameters;

    /**
     * @param storeKey      : The store identifier, omitted from the query when null
     * @param queryType     : The query type
     * @param listener      : The listener that will be notified with the success data
     * @param errorListener : The listener that will be notified with the error data
     */
    private void getReportingPeriods(Context context, Integer storeKey, int queryType,
                                     Response.Listener<ReportingPeriods> listener,
                                     Response.ErrorListener errorListener) {
        // The text is built by concatenation, so String.format receives no arguments and only
        // passes the string through.
        PulseLog.getInstance().d(TAG, String.format("storeKeyInt = " + storeKey + ", queryType = " + queryType));
        Map<String, String> queryParams = new HashMap<>();
        // With a store key of 42 the query holds storeID "42" plus queryType; with a null key only
        // queryType is sent.
        if (storeKey != null) {
            queryParams.put("storeID", String.valueOf(storeKey));
        }
        queryParams.put("queryType", String.valueOf(queryType));

        PulseRestRequest<ReportingPeriods> request =
                PulseRestRequest.get(ReportingPeriods.class, queryParams, PulseUriSpec.REPORTING_PERIOD_V2, listener, errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    private void onSuccess(ReportingPeriods response) {
        RealTimeDataModel model = RealTimeDataModel.getInstance();
        // The model is updated before the calendar, so both end up with the same response object.
        model.setReportingPeriods(response);

        // The "all_reporting_periods" app-wide preference, false when unset, decides how the calendar
        // applies the periods.
        boolean useAllReportingPeriods = SharedUtils.getSharedPreferences().getBoolean(
                "all_reporting_periods", false);
        GlobalCalendar realTimeCalendar = GlobalCalendar.getInstance(getContext());
        // The store id is taken from the response rather than from the request parameters, so it
        // is set even when the query was sent without storeID.
        realTimeCalendar.setRTReportingPeriods(response.getReportingPeriods(), response.getStoreID(), useAllReportingPeriods);

        super.onSuccess();
    }

    @Override
    protected PulseRequest<ReportingPeriods> getRequest() {
        // mParameters must already be set by setParameters; otherwise this call fails with a
        // NullPointerException.
        Integer storeKey = mParameters.getStoreKeyInt();

        // Listener to handle data
        Response.Listener<ReportingPeriods> reportingPeriodListener = new Response.Listener<ReportingPeriods>() {
            @Override
            public void onResponse(ReportingPeriods reportingPeriods) {
                onSuccess(reportingPeriods);
            }
        };

        //Error Listener to handle error
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };

        // The query type is fixed to Transaction; only the store key varies between calls.
        getReportingPeriods(getContext(), storeKey, Realtime.QueryType.Transaction.getValue(), reportingPeriodListener, errorListener);
        // The request has already been submitted, so null keeps processRequest from sending a
        // duplicate.
        return null;
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        checkParameterList(2, new Class<?>[]{Context.class, BaseRequestHelper.BaseTaskParameters.class}, parameters);

        Context context = (Context) parameters[0];
        setContext(context);

        // Unlike the item tracker request, no view port id is copied from the parameters here.
        mParameters = (BaseRequestHelper.BaseTaskParameters) parameters[1];
    }
}

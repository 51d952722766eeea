/*
 * Loads the store-level forecourt detail for the current reporting period and records it in shared
 * state. setParameters takes BaseTaskParameters and sets the success Intent in advance. getRequest
 * takes the reporting period from GlobalCalendar rather than from the parameters. On a reply,
 * onSuccess stores the detail in the ForecourtDataModel singleton and gives GlobalCalendar the
 * reporting period that came back.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtStoreSummaryModel;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper.BaseTaskParameters;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

import v1.StringMatchUtils;

/**
 * Store Summary
 */
public class ForecourtStoreSummaryWebRequest extends WebTaskRequest<ForecourtStoreDetail> {

    private static final String TAG = ForecourtStoreSummaryWebRequest.class.getName();
    /**
     * Only the store key is read from it.
     */
    private BaseTaskParameters mParameters;

    private void getStoreDetail(Context context, String storeId, Integer reportingPeriod, Response.Listener<ForecourtStoreDetail> listener, Response.ErrorListener errorListener) {
        // With an empty store id, only a warning is logged. No request is sent and neither
        // listener runs, so the task gets no success or error callback.
        if(StringMatchUtils.isNotEmpty(storeId)) {
            Map<String, String> params = new HashMap<>();
            updateStoreId(params, storeId);
            updateReportingPeriod(params, reportingPeriod);

            PulseRestRequest<ForecourtStoreDetail> request = PulseRestRequest.get(ForecourtStoreDetail.class, params, PulseUriSpec.FORECOURT_STORE_DETAIL, listener, errorListener);
            PulseRequestManager.getInstance(context).executeRequest(request);
        } else {
            PulseLog.getInstance().w(TAG, "No store id");
        }
    }

    @Override
    protected PulseRequest<ForecourtStoreDetail> getRequest() {
        GlobalCalendar clndr = GlobalCalendar.getInstance(getContext().getApplicationContext());
        // The reporting period always comes from the shared calendar, not from mParameters.
        Integer reportingPeriod = clndr.getReportingPeriod();
        getStoreDetail(getContext().getApplicationContext(), mParameters.getStoreKey(), reportingPeriod, new Response.Listener<ForecourtStoreDetail>() {
            @Override
            public void onResponse(ForecourtStoreDetail response) {
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are passed on without a log entry.
                onError(error);
            }
        });


        // Returns null; the request, if any, was already queued in getStoreDetail.
        return null;
    }

    public void onSuccess(ForecourtStoreDetail response) {
        new ForecourtStoreSummaryModel.ForecourtStoreSummaryItem().setObjectData(response);
        ForecourtDataModel model = ForecourtDataModel.getInstance();
        model.setForecourtStoreDetail(response);
        GlobalCalendar clndr = GlobalCalendar.getInstance(getContext());
        // The reporting period ID from the response goes to the calendar, which checks its own
        // period against it.
        clndr.checkReportingPeriodUpToDate(response.getReportingPeriodID());
        super.onSuccess();
    }

    @Override
    public void setParameters(Object... params) throws PulseException {
        checkParameterList(2,
                new Class[]{Context.class, BaseTaskParameters.class},
                params);

        setContext((Context) params[0]);
        mParameters = (BaseTaskParameters) params[1];
        // The Intent is fixed here, so every success of this task carries
        // ACTION_FORECOURT_STORE_DETAIL, and onSuccess does not replace it.
        setIntent(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_DETAIL").putExtra("success", true).putExtra("has_content", true));
    }
}

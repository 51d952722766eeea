/*
 * Fetches the forecourt executive summary for the current reporting period and turns its site list
 * into the store list held by ForecourtDataModel. setParameters must run first: it records the
 * Context and prepares the result Intent, whose action and extras are fixed before any response
 * arrives. getRequest reads the reporting period from GlobalCalendar, then builds and queues the
 * GET itself through PulseRequestManager. The listeners route the outcome to onSuccess or onError.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtSummaryModel;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtExecutiveSummary;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

public class ExecSummaryForecourtWebRequest extends WebTaskRequest<ForecourtSummaryModel.ForecourtStoreList> {

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // The cast on the next line relies on checkParameterList having matched exactly one
        // argument of type Context.
        checkParameterList(1, new Class[]{Context.class}, parameters);
        final Context context = (Context) parameters[0];
        setContext(context);
        setIntent(new Intent()
                .setAction("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_NOW_LIST")
                .putExtra("success", true)
                .putExtra("has_content", true));
    }

    private void getForecourtSummary(Context context,
                                     Integer reportingPeriod,
                                     Response.Listener<ForecourtExecutiveSummary> successListener,
                                     Response.ErrorListener errorListener) {

        HashMap<String,String> params = new HashMap<String,String>();

        updateReportingPeriod(params, reportingPeriod);

        PulseRestRequest<ForecourtExecutiveSummary> request = PulseRestRequest.get(
                ForecourtExecutiveSummary.class,
                params,
                PulseUriSpec.FORECOURT_EXECUTIVE_SUMMARY,
                successListener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    @Override
    protected PulseRequest<ForecourtSummaryModel.ForecourtStoreList> getRequest() {
        // The period is read from the shared calendar when getRequest runs, so a later change in
        // GlobalCalendar affects only requests issued afterwards.
        final Integer reportingPeriod = GlobalCalendar.getInstance(getContext()).getReportingPeriod();

        getForecourtSummary(getContext(),
                reportingPeriod,
                new Response.Listener<ForecourtExecutiveSummary>() {
                    @Override
                    public void onResponse(ForecourtExecutiveSummary response) {
                        // A null response, or one with a null site list, is dropped here: neither
                        // onSuccess nor onError is called for it.
                        if(response != null && response.getSites() != null) {
                            onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });

        // The request has already been queued above, so nothing is handed back to the caller.
        return null;
    }

    public void onSuccess(ForecourtExecutiveSummary summary) {
        // Totals are computed on the summary before its sites are copied, so the sites reach the
        // model after calculateTotals has run.
        summary.calculateTotals();

        ForecourtSummaryModel.ForecourtStoreList forecourtStoreList = new ForecourtSummaryModel.ForecourtStoreList();
        forecourtStoreList.getItems().addAll(summary.getSites());

        // The model is replaced before super.onSuccess. This onSuccess sets no Intent of its own,
        // so the one set in setParameters is left in place.
        ForecourtDataModel.getInstance().setForecourtStoreList(forecourtStoreList);

        super.onSuccess();
    }
}

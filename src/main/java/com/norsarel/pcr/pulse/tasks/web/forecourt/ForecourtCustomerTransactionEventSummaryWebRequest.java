/*
 * Requests the customer transaction event summary of one station's fuel controller for a reporting
 * period and stores it in ForecourtDataModel. setParameters must run first to record the Context
 * and the ExtendedCheckListType that getRequest reads. Only action type 32 triggers the GET, which
 * is queued through PulseRequestManager; getRequest itself returns null. The success listener
 * passes the response with the transaction-event action to onSuccess, which stores it, builds the
 * result Intent and calls super.onSuccess.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtCustomerTransactionEventSummary;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

public class ForecourtCustomerTransactionEventSummaryWebRequest extends WebTaskRequest<ForecourtCustomerTransactionEventSummary> {

    private static final String TAG = ForecourtCustomerTransactionEventSummaryWebRequest.class.getName();

    private ForecourtRequestHelper.ExtendedCheckListType mParameters;

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // Expects a Context followed by an ExtendedCheckListType; the casts below depend on that
        // order.
        checkParameterList(2, new Class[]{Context.class, ForecourtRequestHelper.ExtendedCheckListType.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (ForecourtRequestHelper.ExtendedCheckListType)parameters[1];
    }

    private void getEventSummary(Context context, String stationId, int reportingPeriod,
                                 Response.Listener<ForecourtCustomerTransactionEventSummary> successListener,
                                 Response.ErrorListener errorListener) {

        // Unlike the detail request, only store, period and terminal role are sent here, with no
        // device address or status filter.
        HashMap<String,String> params = new HashMap<String,String>();
        updateStoreId(params, stationId);
        updateReportingPeriod(params, reportingPeriod);
        // The role is always the fuel controller value, whatever the parameters hold.
        updateTerminalRole(params, String.valueOf(Forecourt.TerminalRole.TerminalRoleFuelController.getValue()));

        PulseRestRequest<ForecourtCustomerTransactionEventSummary> request = PulseRestRequest.get(
                ForecourtCustomerTransactionEventSummary.class,
                params,
                PulseUriSpec.FORECOURT_CUSTOMER_TRANSACTION_EVENT_SUMMARY,
                successListener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    private void requestTransactionEventSummary(String stationId, int reportingPeriod) {
        getEventSummary(
                getContext(),
                stationId,
                reportingPeriod,
                new Response.Listener<ForecourtCustomerTransactionEventSummary>() {
                    @Override
                    public void onResponse(ForecourtCustomerTransactionEventSummary response) {
                        // Supplying the action here keeps onSuccess free of a fixed action.
                        onSuccess(response, "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PulseLog.getInstance().w(TAG, "Forecourt transaction event summary", error);
                        onError(error);
                    }
                });
    }

    @Override
    protected PulseRequest<ForecourtCustomerTransactionEventSummary> getRequest() {
        final String stationId = mParameters.getStoreKey();
        final int reportingPeriod = mParameters.getReportingPeriodId();
        final int fragmentType = mParameters.getActionType();
        // Other action types send nothing. With no listener registered, neither onSuccess nor
        // onError follows.
        if (fragmentType == 32)
        {
            PulseLog.getInstance().i(TAG, "Requesting current transaction event summary");
            requestTransactionEventSummary(stationId, reportingPeriod);
        }

        return null;
    }

    public void onSuccess(ForecourtCustomerTransactionEventSummary summary, String action) {
        PulseLog.getInstance().i(TAG, summary.getStoreID());

        // Storing before super.onSuccess means the summary is already in the model when that call
        // runs.
        ForecourtDataModel.getInstance().setForecourtTransactionEventSummary(summary);

        // The Intent is built per response rather than in setParameters, because the action is
        // supplied by the listener.
        setIntent(new Intent()
                .setAction(action)
                .putExtra("success", true)
                .putExtra("has_content", true));
        super.onSuccess();
    }

}

package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.TransactionTypeReport;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

/**
 * Task that fetches the transaction type report for one store and stores it in RealTimeDataModel
 * without copying it.
 */
public class TransactionTypeReportWebRequest extends WebTaskRequest<TransactionTypeReport> {
    private static final String TAG = TransactionTypeReportWebRequest.class.getName();

    // Internal parameters
    private RealTimeRequestHelper.ExtendedCheckListType mParameters;

    /**
     * @param context
     * @param storeId              required
     * @param reportingPeriodId    optional (defaults to now)
     * @param itemReportTypeListener success response listener required
     * @param errorListener        error response listener required
     */
    private void getTransactionTypeReport(Context context, String storeId, Integer reportingPeriodId,
                                   com.android.volley.Response.Listener<TransactionTypeReport> itemReportTypeListener,
                                   com.android.volley.Response.ErrorListener errorListener) {
        // With a null store id nothing is sent and no broadcast follows.
        if (storeId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            updateStoreId(params, storeId);
            updateReportingPeriod(params, reportingPeriodId);
            PulseRestRequest<TransactionTypeReport> request = PulseRestRequest.get(
                    TransactionTypeReport.class, params, PulseUriSpec.TRANSACTION_TYPE_REPORT,
                    itemReportTypeListener, errorListener);
            PulseRequestManager.getInstance(context).executeRequest(request);
        }
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // The call expects exactly two arguments, in the order Context and then
        // ExtendedCheckListType. Only the store key and reporting period are read from it.
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.ExtendedCheckListType.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (RealTimeRequestHelper.ExtendedCheckListType) parameters[1];
        setIntent(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_TRANSACTION_TYPE_REPORT")
                .putExtra("success", true)
                .putExtra("has_content", true));
    }

    @Override
    protected PulseRequest<TransactionTypeReport> getRequest() {

        // Pass parameters to request.
        // Here we can update all parameters to fetch separate item types

        requestTransactionReportType(mParameters.getStoreKey(), mParameters.getReportingPeriodId());
        // The request is started in requestTransactionReportType, so null is returned here.
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        PulseLog.getInstance().e(TAG, "Error happened (broadcasting SUCCESS = false): ", error);
        // Changing intent data here to broadcast 'failed' message.
        // Always return TASK as a success
        Intent intent = new Intent()
                .setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_TRANSACTION_TYPE_REPORT")
                .putExtra("success", false) //False, the task failed.
                .putExtra("has_content", false);
        // Failure is broadcast with success=false under the same action that success uses.
        getContext().sendBroadcast(intent);
    }

    /**
     * Callback indicates we have obtained the data from the request,
     * so we can store the data as appropriate
     *
     * @param response transaction type report
     */
    private void onSuccess(TransactionTypeReport response) {

        // The reference is stored directly, so later changes to the response object show up in the
        // model.
        RealTimeDataModel.getInstance().setTransactionTypeReport(response);
        super.onSuccess();
    }

    /**
     * @param storeId           required
     * @param reportingPeriodId optional (defaults to now)
     */
    private void requestTransactionReportType(String storeId, Integer reportingPeriodId) {

        // Responses are routed back to this instance's onSuccess and onError.
        getTransactionTypeReport(getContext(), storeId, reportingPeriodId,
                new Response.Listener<TransactionTypeReport>() {
                    @Override
                    public void onResponse(TransactionTypeReport response) {
                        TransactionTypeReportWebRequest.this.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        TransactionTypeReportWebRequest.this.onError(error);
                    }
                });
    }

}

/*
 * Requests the detail of customer transaction events at one station's fuel controller for a
 * reporting period, and publishes the result to ForecourtDataModel. setParameters stores a Context
 * and an ExtendedCheckListType whose store key, period, action type and device address drive the
 * query. getRequest issues the call only when the action type is 50; otherwise nothing is sent.
 * The request is queued directly through PulseRequestManager. The success listener hands the
 * response and the transaction-event-detail action to onSuccess, which stores the response and
 * builds the result Intent.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtCustomerTransactionEventDetail;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ForecourtCustomerTransactionEventDetailWebRequest extends WebTaskRequest<ForecourtCustomerTransactionEventDetail> {

    private static final String TAG = ForecourtCustomerTransactionEventDetailWebRequest.class.getName();

    /**
     * Set by setParameters and read by getRequest without a check, so setParameters has to run
     * first.
     */
    private ForecourtRequestHelper.ExtendedCheckListType mParameters;

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // Two arguments are required, a Context then an ExtendedCheckListType, in that order,
        // before either cast below.
        checkParameterList(2, new Class[]{Context.class, ForecourtRequestHelper.ExtendedCheckListType.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (ForecourtRequestHelper.ExtendedCheckListType)parameters[1];
    }

    private void getEventDetails(Context context,
                                 String stationId,
                                 int reportingPeriod,
                                 String status,
                                 String deviceAddress,
                                 Response.Listener<ForecourtCustomerTransactionEventDetail> successListener,
                                 Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String,String>();
        updateStoreId(params, stationId);
        updateReportingPeriod(params, reportingPeriod);
        // The terminal role is fixed to the fuel controller value rather than taken from the
        // parameters.
        updateTerminalRole(params, String.valueOf(Forecourt.TerminalRole.TerminalRoleFuelController.getValue()));
        updateDeviceAddress(params, deviceAddress);
        // This entry is added directly rather than through an update helper; it holds the string
        // form of the Success status value.
        params.put("notStatus", String.valueOf(Forecourt.CustomerTransactionStatusType.CustomerTransactionStatus_Success.getValue()));

        final PulseRestRequest<ForecourtCustomerTransactionEventDetail> request = PulseRestRequest.get(
                ForecourtCustomerTransactionEventDetail.class,
                params,
                PulseUriSpec.FORECOURT_CUSTOMER_TRANSACTION_EVENT_DETAIL,
                successListener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    private void requestTransactionEventDetail(String stationId, int reportingPeriod, String status, String deviceAddress) {
        getEventDetails(
                getContext(),
                stationId,
                reportingPeriod,
                status,
                deviceAddress,
                new Response.Listener<ForecourtCustomerTransactionEventDetail>() {
                    @Override
                    public void onResponse(ForecourtCustomerTransactionEventDetail response) {
                        // The action string is passed from here so that onSuccess can build its
                        // Intent with it instead of using a fixed action.
                        onSuccess(response, "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT_DETAIL");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PulseLog.getInstance().w(TAG, "Forecourt transaction event detail", error);
                        onError(error);
                    }
                });
    }

    @Override
    protected PulseRequest<ForecourtCustomerTransactionEventDetail> getRequest() {
        final String stationId = mParameters.getStoreKey();
        final int reportingPeriod = mParameters.getReportingPeriodId();
        final int fragmentType = mParameters.getActionType();
        final String status = String.valueOf(mParameters.getStatus());
        final String deviceAddress = String.valueOf(mParameters.getDeviceAddress());
        // Any action type other than 50 leaves this task without a request and without a callback;
        // null is returned in both cases because a sent request is queued directly.
        if (fragmentType == 50)
        {
            PulseLog.getInstance().i(TAG, "Requesting current transaction event detail");
            requestTransactionEventDetail(stationId, reportingPeriod, status, deviceAddress);
        }

        return null;
    }

    public void onSuccess(ForecourtCustomerTransactionEventDetail detail, String action) {
        PulseLog.getInstance().i(TAG, detail.getStoreID());

        // The detail is stored in the shared model first; only then is the Intent built with the
        // given action and super.onSuccess run, so the stored detail is in place when that call
        // happens.
        ForecourtDataModel.getInstance().setForecourtCustomerTransactionEventDetail(detail);

        setIntent(new Intent()
                .setAction(action)
                .putExtra("success", true)
                .putExtra("has_content", true));
        super.onSuccess();
    }
}

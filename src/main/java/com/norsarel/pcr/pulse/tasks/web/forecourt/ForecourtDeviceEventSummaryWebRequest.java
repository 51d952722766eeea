/*
 * Requests the device event summary for card read errors at one station over a reporting period,
 * and stores it in ForecourtDataModel as the current card-read-error summary. setParameters
 * records the Context and the ExtendedCheckListType. getRequest reads the store key, period and
 * action type from it, and calls requestCardReadErrors for the card-read-errors action only. That
 * method fixes the device type to MSR and the event type to swipe error, and getEvent builds and
 * queues the GET through PulseRequestManager. The success listener hands the response to onSuccess
 * with the card-read-error action.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventSummary;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

public class ForecourtDeviceEventSummaryWebRequest extends WebTaskRequest<ForecourtDeviceEventSummary> {

    private static final String TAG = ForecourtDeviceEventSummaryWebRequest.class.getName();

    private ForecourtRequestHelper.ExtendedCheckListType mParameters;

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // A Context then an ExtendedCheckListType are required, in that order, before the casts.
        checkParameterList(2, new Class[]{Context.class, ForecourtRequestHelper.ExtendedCheckListType.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (ForecourtRequestHelper.ExtendedCheckListType)parameters[1];
    }

    /**
     * Public, unlike the private query builders in the detail requests. The terminal role is
     * always the fuel controller value, while the device and event types come from the caller.
     */
    public void getEvent(Context context, String stationId,
                               String deviceType, String deviceEventType,int reportingPeriod,
                               Response.Listener<ForecourtDeviceEventSummary> successListener,
                               Response.ErrorListener errorListener) {

        HashMap<String,String> params = new HashMap<String,String>();
        updateStoreId(params, stationId);
        updateReportingPeriod(params, reportingPeriod);
        updateTerminalRole(params, String.valueOf(Forecourt.TerminalRole.TerminalRoleFuelController.getValue()));
        updateDeviceType(params, deviceType);
        updateDeviceEventType(params, deviceEventType);

        PulseRestRequest<ForecourtDeviceEventSummary> request = PulseRestRequest.get(
                ForecourtDeviceEventSummary.class,
                params,
                PulseUriSpec.FORECOURT_DEVICE_EVENT_SUMMARY,
                successListener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    private void requestCardReadErrors(String stationId, int reportingPeriod)
    {
        // The device and event types are fixed here, so the parameters' own device type is not
        // used for this summary.
        String deviceType = String.valueOf(Forecourt.DeviceType.DeviceType_MSR.getValue());
        String deviceEventType = String.valueOf(Forecourt.DeviceEventType.DeviceEventType_SwipeError.getValue());
        getEvent(
                getContext(),
                stationId,
                deviceType,
                deviceEventType,
                reportingPeriod,
                new Response.Listener<ForecourtDeviceEventSummary>() {
                    @Override
                    public void onResponse(ForecourtDeviceEventSummary response) {
                        onSuccess(response, "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PulseLog.getInstance().w(TAG, "Forecourt Store Summary", error);
                        onError(error);
                    }
                });
    }

    @Override
    protected PulseRequest<ForecourtDeviceEventSummary> getRequest() {
        final String stationId = mParameters.getStoreKey();
        final int reportingPeriod = mParameters.getReportingPeriodId();
        final int fragmentType = mParameters.getActionType();

        // Only the card-read-errors action is handled. Any other value sends nothing, and neither
        // callback runs.
        switch (fragmentType) {
            case PC.FORECOURT_CARD_READ_ERRORS:
                PulseLog.getInstance().i(TAG, "Requesting card read errors");
                requestCardReadErrors(stationId, reportingPeriod);
                break;
        }

        // Null because any request has already been queued through PulseRequestManager.
        return null;
    }

    public void onSuccess(ForecourtDeviceEventSummary summary, String action) {
        PulseLog.getInstance().i(TAG, summary.getStoreID());

        // The summary is stored before the Intent is built and super.onSuccess runs, so the model
        // already holds it at that point.
        ForecourtDataModel.getInstance().setForecourtCardReadErrorCurrent(summary);

        setIntent(new Intent()
                .setAction(action)
                .putExtra("success", true)
                .putExtra("has_content", true));
        super.onSuccess();
    }

}

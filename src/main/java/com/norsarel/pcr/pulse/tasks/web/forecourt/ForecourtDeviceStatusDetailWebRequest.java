/*
 * Fetches the status detail of one forecourt device from the Pulse web service and reports it
 * through an Intent action. setParameters supplies a Context and an ExtendedCheckListType, and
 * getRequest reads the action type from those parameters to pick the car wash branch or the pump
 * branch. Both branches call getStatus, which builds the query map and hands a GET request to
 * PulseRequestManager. On a reply, the listener stores the detail in the ForecourtDataModel
 * singleton and calls onSuccess with an action for that branch. Failures are logged and passed to
 * onError.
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
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceStatusDetail;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper.ExtendedCheckListType;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ForecourtDeviceStatusDetailWebRequest extends
        WebTaskRequest<ForecourtDeviceStatusDetail> {

    private static final String TAG = ForecourtDeviceStatusDetailWebRequest.class
            .getName();
    /**
     * Set only by setParameters, and getRequest reads it, so setParameters must run first.
     */
    private ExtendedCheckListType mParameters;


    private void getStatus(Context context, String storeID, String deviceAddress,String deviceType, String terminalRole,
                           int reportPeriodID, Response.Listener<ForecourtDeviceStatusDetail> listener,
                           Response.ErrorListener errorListener) {
        // Each update helper adds one query parameter. The two callers differ in which of address,
        // type and terminal role they pass as null.
        Map<String, String> params = new HashMap<>();
        updateStoreId(params, storeID);
        updateReportingPeriod(params, reportPeriodID);
        updateTerminalRole(params, terminalRole);
        updateDeviceAddress(params, deviceAddress);
        updateDeviceType(params, deviceType);

        PulseRestRequest<ForecourtDeviceStatusDetail> request = PulseRestRequest.get(ForecourtDeviceStatusDetail.class,
                params, PulseUriSpec.FORECOURT_DEVICE_STATUS_DETAIL, listener, errorListener);
        // No value is returned; the result reaches the caller only through listener or
        // errorListener.
        PulseRequestManager.getInstance(context).executeRequest(request);
    }
    private void requestCarWashStatusDetails(String storeID,
                                             String deviceAddress,String deviceType, int reportingPeriodID) {
        Context context = getContext();
        // The terminal role is null in this branch, so the car wash query carries the device type
        // but no role.
        getStatus(context, storeID, deviceAddress, deviceType, null, reportingPeriodID,
                new Response.Listener<ForecourtDeviceStatusDetail>() {

                    @Override
                    public void onResponse(ForecourtDeviceStatusDetail response) {
                        PulseLog.getInstance().i(TAG,
                                response.getStoreID());
                        // Both branches write to the same setForecourtDeviceStatusDetail slot, so
                        // a later reply replaces an earlier one of either kind. Only the action
                        // string tells receivers whether car wash or pump data arrived.
                        ForecourtDataModel model = ForecourtDataModel.getInstance();
                        model.setForecourtDeviceStatusDetail(response);
                        onSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_DETAIL");
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PulseLog.getInstance().w(TAG,
                                    "Forecourt Device Status Detail", error);
                        onError(error);
                    }
                });
    }
    private void requestDeviceStatusDetails(String storeID, String deviceAdd,
                                          String deviceType, int reportingPeriodID) {
        Context context = getContext();
        // The terminal role is the numeric value of TerminalRoleFuelController turned into a
        // string, for example 5 becomes "5". The device type is passed as null.
        getStatus(context, storeID, deviceAdd, deviceType, String.valueOf(Forecourt.TerminalRole.TerminalRoleFuelController.getValue()),
                reportingPeriodID,
                new Response.Listener<ForecourtDeviceStatusDetail>() {

                    @Override
                    public void onResponse(ForecourtDeviceStatusDetail response) {
                        PulseLog.getInstance().i(TAG,
                                response.getStoreID());
                        ForecourtDataModel model = ForecourtDataModel.getInstance();
                        model.setForecourtDeviceStatusDetail(response);
                        onSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_DETAIL");
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PulseLog.getInstance().w(TAG,
                                "Forecourt Device Status Detail", error);
                        onError(error);
                    }
                });
    }

    @Override
    protected PulseRequest<ForecourtDeviceStatusDetail> getRequest() {
        String storeID = mParameters.getStoreKey();
        int reportingPeriodID = mParameters.getReportingPeriodId();
        int actionType = mParameters.getActionType();
        // Address and type are both turned into text here, but each branch sends only one of them:
        // car wash passes null for the address, and pump passes null for the type.
        String devicAddr = String.valueOf(mParameters.getDeviceAddress());
        String devicType = String.valueOf(mParameters.getDeviceType());

        // An action type that matches neither case sends no request and calls neither onSuccess
        // nor onError.
        switch (actionType) {
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
                PulseLog.getInstance().i(TAG,
                        "Requesting car wash controller status details");
                this.requestCarWashStatusDetails(storeID,
                       null, devicType,reportingPeriodID);
                break;
            case PC.FORECOURT_PUMP_STATUS:
            PulseLog.getInstance().i(TAG,
                    "Requesting device status details");
            this.requestDeviceStatusDetails(storeID, devicAddr, null,
                    reportingPeriodID);
            break;


        }
        // Returns null in every case. When a case matched, the request was already handed to
        // PulseRequestManager inside that branch.
        return null;
    }

    /**
     * The action varies by branch. The success and has_content extras are always true, and only
     * the success listeners reach this method.
     */
    public void onSuccess(String action) {
        setIntent(new Intent().setAction(action)
                .putExtra("success", true)
                .putExtra("has_content", true));

        super.onSuccess();
    }

    @Override
    public void setParameters(Object... params) throws PulseException {
        // Parameters are positional: index 0 is the Context and index 1 is the
        // ExtendedCheckListType, in the order of this class array. The casts below depend on that
        // order.
        checkParameterList(2, new Class[]{Context.class, ExtendedCheckListType.class}, params);
        setContext((Context) params[0]);
        mParameters = (ExtendedCheckListType) params[1];
    }

}

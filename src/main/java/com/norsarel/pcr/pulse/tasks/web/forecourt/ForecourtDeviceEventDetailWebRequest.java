/*
 * Fetches device event detail for one station and publishes it to ForecourtDataModel, choosing
 * among three queries by the action type in the ExtendedCheckListType given to setParameters. Card
 * read errors are queried through getEvent by reporting period, with a fixed MSR device type and
 * swipe-error event type. Pump status and car wash are queried through getEventByTime by a start
 * and end time window, a terminal id and the device type from the parameters. Each path queues its
 * GET on PulseRequestManager, stores the response in the model and calls onSuccess with its own
 * action, which builds the result Intent. getRequest returns null in every case.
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
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventDetail;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

public class ForecourtDeviceEventDetailWebRequest extends WebTaskRequest<ForecourtDeviceEventDetail> {

    private static final String TAG = ForecourtDeviceEventDetailWebRequest.class.getName();

    /**
     * Filled by setParameters and read in getRequest, so setParameters must be called first.
     */
    private ForecourtRequestHelper.ExtendedCheckListType mParameters;

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // Requires a Context then an ExtendedCheckListType, in that order, before the casts.
        checkParameterList(2, new Class[]{Context.class, ForecourtRequestHelper.ExtendedCheckListType.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (ForecourtRequestHelper.ExtendedCheckListType)parameters[1];
    }

    /**
     * Period-based query: it filters by station, reporting period, device type, event type and
     * device address, with no time window or terminal.
     */
    private void getEvent(Context context, String stationId,
                          String deviceType, String deviceEventType,
                          String deviceAddress, int reportingPeriod,
                          Response.Listener<ForecourtDeviceEventDetail> successListener,
                          Response.ErrorListener errorListener) {

        HashMap<String,String> params = new HashMap<String,String>();
        updateStoreId(params, stationId);
        updateReportingPeriod(params, reportingPeriod);
        updateDeviceType(params, deviceType);
        updateDeviceEventType(params, deviceEventType);
        updateDeviceAddress(params, deviceAddress);

        PulseRestRequest<ForecourtDeviceEventDetail> request = PulseRestRequest.get(
                ForecourtDeviceEventDetail.class,
                params,
                PulseUriSpec.FORECOURT_DEVICE_EVENT_DETAIL,
                successListener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    /**
     * Time-window query: it filters by station, device type, address, start and end time, terminal
     * id and the given role. No reporting period or event type is sent.
     */
    private void getEventByTime(Context context, String stationId, String deviceType, String deviceAddress,
                                String startTime, String endTime, String terminalId, String terminalRole,
                                Response.Listener<ForecourtDeviceEventDetail> successListener,
                                Response.ErrorListener errorListener) {

        HashMap<String,String> params = new HashMap<String,String>();
        updateStoreId(params, stationId);
        updateDeviceType(params, deviceType);
        updateDeviceAddress(params, deviceAddress);
        updateStartEndTime(params, startTime, endTime);
        updateTerminalId(params, terminalId);
        updateTerminalRole(params, terminalRole);
        PulseRestRequest<ForecourtDeviceEventDetail> request = PulseRestRequest.get(
                ForecourtDeviceEventDetail.class,
                params,
                PulseUriSpec.FORECOURT_DEVICE_EVENT_DETAIL,
                successListener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    /**
     * The result goes to the device event detail slot of the model, separate from the slot used by
     * the pump and car wash paths.
     */
    private void requestCardReadErrorsDetails(String stationId, String deviceType, String deviceEventType,
                                              String deviceAddress, int reportingPeriod)
    {
        getEvent(
                getContext(),
                stationId,
                deviceType,
                deviceEventType,
                deviceAddress,
                reportingPeriod,
                new Response.Listener<ForecourtDeviceEventDetail>() {
                    @Override
                    public void onResponse(ForecourtDeviceEventDetail response) {
                        // The response is logged and stored before onSuccess, so the model holds
                        // it by the time the card-read action is set.
                        PulseLog.getInstance().i(TAG, response.getStoreID());
                        ForecourtDataModel.getInstance().setForecourtDeviceEventDetail(response);

                        onSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR_DETAIL");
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

    /**
     * The role is fixed here to the fuel controller value; the car wash path passes none.
     */
    private void requestPumpStatusDetails(String stationId, String deviceType, String deviceAddress,
                                          String startTime, String endTime, String terminalId)
    {
        getEventByTime(
                getContext(),
                stationId,
                deviceType,
                deviceAddress,
                startTime,
                endTime,
                terminalId,
                String.valueOf(Forecourt.TerminalRole.TerminalRoleFuelController.getValue()),
                new Response.Listener<ForecourtDeviceEventDetail>() {
                    @Override
                    public void onResponse(ForecourtDeviceEventDetail response) {
                        PulseLog.getInstance().i(TAG, response.getStoreID());
                        // Pump status detail is stored in the same model slot as car wash detail,
                        // so a later response of either kind replaces the earlier one. Only the
                        // action passed to onSuccess tells them apart.
                        ForecourtDataModel.getInstance().setForecourtPumpEventDetails(response);

                        onSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_STATUS_DETAIL");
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

    private void requestCarWashDetails(String stationId, String deviceType, String deviceAddress,
                                       String startTime, String endTime, String terminalId)
    {
        getEventByTime(
                getContext(),
                stationId,
                deviceType,
                deviceAddress,
                startTime,
                endTime,
                terminalId,
                null, // car wash events are requested without a terminal role
                new Response.Listener<ForecourtDeviceEventDetail>() {
                    @Override
                    public void onResponse(ForecourtDeviceEventDetail response) {
                        PulseLog.getInstance().i(TAG, response.getStoreID());
                        // Reuses setForecourtPumpEventDetails; only the action differs from the
                        // pump path.
                        ForecourtDataModel.getInstance().setForecourtPumpEventDetails(response);

                        onSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_EVENT_DETAILS");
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
    protected PulseRequest<ForecourtDeviceEventDetail> getRequest() {
        final String stationId = mParameters.getStoreKey();
        final int reportingPeriod = mParameters.getReportingPeriodId();
        final int fragmentType = mParameters.getActionType();
        // Card read queries use these fixed MSR and swipe-error values, not the device type from
        // the parameters.
        String deviceType = String.valueOf(Forecourt.DeviceType.DeviceType_MSR.getValue());
        final String deviceEventType = String.valueOf(Forecourt.DeviceEventType.DeviceEventType_SwipeError.getValue());
        final String deviceAddress = String.valueOf(mParameters.getDeviceAddress());
        // The pump and car wash paths take their device type from the parameters instead, as text
        // via String.valueOf.
        String typename = String.valueOf(mParameters.getDeviceType());
        String startTime = mParameters.getStartTime();
        String endTime = mParameters.getEndTime();
        // Start time, end time and terminal id are read for every action type but used only by the
        // two time-window paths.
        String terminalID = String.valueOf(mParameters.getTerminalID());

        // An action type matching none of the cases sends no request, so neither onSuccess nor
        // onError is called. Null is returned either way, because each request is queued directly.
        switch (fragmentType) {
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL:
                PulseLog.getInstance().i(TAG, "Requesting car wash detail");
                requestCarWashDetails(stationId, typename, deviceAddress, startTime, endTime, terminalID);
                break;
            case PC.FORECOURT_PUMP_STATUS_DETAIL:
                PulseLog.getInstance().i(TAG, "Requesting pump status detail");
                requestPumpStatusDetails(stationId, typename, deviceAddress, startTime, endTime, terminalID);
                break;
            case PC.FORECOURT_CARD_READ_ERRORS_DETAIL:{
                PulseLog.getInstance().i(TAG, "Requesting card read errors");
                requestCardReadErrorsDetails(stationId, deviceType, deviceEventType, deviceAddress, reportingPeriod);
            }
            break;
        }
        return null;
    }

    /**
     * Shared by all three paths: each listener stores its response first, then this method builds
     * the Intent with that path's action and calls super.onSuccess.
     */
    public void onSuccess(String action) {
        setIntent(new Intent()
                .setAction(action)
                .putExtra("success", true)
                .putExtra("has_content", true));

        super.onSuccess();
    }
}

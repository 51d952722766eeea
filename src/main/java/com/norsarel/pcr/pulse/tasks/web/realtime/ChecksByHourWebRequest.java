package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Checks;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

/**
 * Task that fetches hourly checks for one store and stores a deep copy of the reply in
 * RealTimeDataModel. Success goes through super.onSuccess(), failure is broadcast by onError under
 * the same action.
 */
public class ChecksByHourWebRequest extends WebTaskRequest<Checks> {
    private static final String TAG = ChecksByHourWebRequest.class.getName();

    // Internal parameters
    private RealTimeRequestHelper.ExtendedCheckListType mParameters;

    /**
     * @param context            required
     * @param storeId            required
     * @param reportingPeriodId  optional (defaults to now)
     * @param startTimeInclusive optional
     * @param endTime            optional
     * @param listener           success response listener required
     * @param errorListener      error response listener required
     */
    private void getChecks(Context context, String storeId, Integer reportingPeriodId,
                           String startTimeInclusive, String endTime,
                           Response.Listener<Checks> listener,
                           Response.ErrorListener errorListener) {
        // With a null store id nothing is sent and neither listener runs, so no broadcast of any
        // kind goes out for this run.
        if (storeId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            updateStoreId(params, storeId);
            // Start and end times are passed as given; unlike ItemSalesByHourWebRequest, this
            // class does not reformat them first.
            updateStartEndTime(params, startTimeInclusive, endTime);
            updateReportingPeriod(params, reportingPeriodId);
            PulseRestRequest<Checks> request = PulseRestRequest.get(
                    Checks.class, params, PulseUriSpec.CHECKS,
                    listener, errorListener);
            // The call is asynchronous, so this method returns before the response arrives;
            // results come back only through the listeners.
            PulseRequestManager.getInstance(context).executeRequest(request);
        }
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // The call expects exactly two arguments, in the order Context and then
        // ExtendedCheckListType. Casting is done only after this check.
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.ExtendedCheckListType.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (RealTimeRequestHelper.ExtendedCheckListType) parameters[1];
        // This intent is the success broadcast. onError builds its own intent with both extras
        // false instead of changing this one.
        setIntent(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECKS_BY_HOUR")
                .putExtra("success", true)
                .putExtra("has_content", true));
    }

    @Override
    protected PulseRequest<Checks> getRequest() {

        // Pass parameters to request.
        // Here we can update all parameters to fetch separate item types

        requestItemReportType(mParameters.getStoreKey(), mParameters.getReportingPeriodId(),
                mParameters.getStartTime(),
                mParameters.getEndTime());
        // The fetch is started inside requestItemReportType, so null is returned here; the real
        // request object never goes back to the caller.
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        PulseLog.getInstance().e(TAG, "Error happened (broadcasting SUCCESS = false): ", error);
        // Changing intent data here to broadcast 'failed' message.
        // Always return TASK as a success
        Intent intent = new Intent()
                .setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECKS_BY_HOUR")
                .putExtra("success", false) //False, the task failed.
                .putExtra("has_content", false);
        // A failure is reported only through this broadcast, and receivers have to read the
        // "success" extra to tell it apart from success.
        getContext().sendBroadcast(intent);
    }

    /**
     * Callback indicates we have obtained the data from the request,
     * so we can store the data as appropriate
     *
     * @param response checks by hour
     */
    private void onSuccess(Checks response) {

        // TODO To add item types differentiation
        RealTimeDataModel.getInstance().setChecksByHour(DeepCopy.copy(response));
        // The deep copy is stored before super.onSuccess() runs, so receivers of the success
        // broadcast see the new data.
        super.onSuccess();
    }

    /**
     * @param storeId           required
     * @param reportingPeriodId optional (defaults to now)
     */
    private void requestItemReportType(String storeId, Integer reportingPeriodId,
                                       String startTimeInclusive, String endTime) {

        // The anonymous listeners keep a strong reference to this task until Volley delivers a
        // response.
        getChecks(getContext(), storeId, reportingPeriodId, startTimeInclusive, endTime,
                new Response.Listener<Checks>() {
                    @Override
                    public void onResponse(Checks response) {
                        ChecksByHourWebRequest.this.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ChecksByHourWebRequest.this.onError(error);
                    }
                });
    }

}

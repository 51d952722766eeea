/*
 * Requests hourly check data filtered by one item type for a store, stores it in RealTimeDataModel
 * and broadcasts ACTION_REALTIME_ITEM_SALES_BY_HOUR with the item type attached. setParameters
 * must run first: it stores the Context, the ExtendedCheckListType parameters and their item type.
 * getRequest normalises the start and end times, then requestItemReportType wraps onSuccess and
 * onError in Volley listeners, and getItemSales builds and sends the request. The success intent
 * and the failure intent both carry item_type, so receivers can match each result to the item type
 * it belongs to.
 */
package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Checks;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.Date;
import java.util.HashMap;

import v1.StringMatchUtils;

public class ItemSalesByHourWebRequest extends WebTaskRequest<Checks> {
    private static final String TAG = ItemSalesByHourWebRequest.class.getName();
    /**
     * Declared as BaseTaskParameters, but setParameters only accepts an ExtendedCheckListType, and
     * the cast in setParameters relies on that.
     */
    private BaseRequestHelper.BaseTaskParameters mParameters;
    /**
     * Stays 0 until setParameters copies the item type from the parameters. It is then sent as a
     * string query value and put into every broadcast.
     */
    private int itemType = 0;

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.ExtendedCheckListType.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (RealTimeRequestHelper.ExtendedCheckListType) parameters[1];
        itemType = ((RealTimeRequestHelper.ExtendedCheckListType) mParameters).getItemType();
    }

    /**
     * The success intent is built here rather than in setParameters, so that it can carry
     * item_type. It is in place before super.onSuccess runs.
     */
    private void onSuccess(Checks response) {
        RealTimeDataModel.getInstance().setItemSalesChecks(DeepCopy.copy(response));
        setIntent(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_BY_HOUR")
                .putExtra("success", true)
                .putExtra("has_content", true)
                .putExtra("item_type", itemType));
        super.onSuccess();
    }

    private void requestItemReportType(String storeId, String itemType, Integer reportingPeriodId, String startTime, String endTime) {

        getItemSales(getContext(), storeId, itemType, reportingPeriodId, startTime, endTime,
                new Response.Listener<Checks>() {
                    @Override
                    public void onResponse(Checks response) {
                        ItemSalesByHourWebRequest.this.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ItemSalesByHourWebRequest.this.onError(error);
                    }
                });
    }

    public void getItemSales(Context context, String storeId, String itemType, Integer reportingPeriodId, String startTimeInclusive, String endTime, Response.Listener<Checks> listener,
                             Response.ErrorListener errorListener) {

        // With a null storeId nothing is sent, so neither listener runs and no success or failure
        // broadcast follows.
        if (storeId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            updateStoreId(params, storeId);
            updateItemType(params, itemType);
            // Receives the times reformatted by getRequest, or the raw values when either of them
            // was empty.
            updateStartEndTime(params, startTimeInclusive, endTime);
            updateReportingPeriod(params, reportingPeriodId);
            PulseRestRequest<Checks> request = PulseRestRequest.get(
                    Checks.class, params, PulseUriSpec.CHECKS_BY_ITEM_TYPE,
                    listener, errorListener);
            PulseRequestManager.getInstance(context).executeRequest(request);
        }
    }

    @Override
    protected PulseRequest<Checks> getRequest() {
        // Pass parameters to request.
        // Here we can update all parameters to fetch separate item types

        String storeId = mParameters.getStoreKey();
        Integer reportingPeriodId = mParameters.getReportingPeriodId();

        DateTimeUtils dateTimeUtils = new DateTimeUtils();

        String startTime = mParameters.getStartTime();
        String endTime = mParameters.getEndTime();

        // The times are reformatted only when both have text; if either is null or empty, both
        // pass through unchanged. Each is parsed by getDateFromTimestamp and written back with the
        // pattern yyyy-MM-dd'T'HH:mm:ss.SSS: the date, a literal T, and the time with three digits
        // of milliseconds.
        if (StringMatchUtils.hasText(startTime) && StringMatchUtils.hasText(endTime)) {
            Date startDate = dateTimeUtils.getDateFromTimestamp(startTime);
            Date endDate = dateTimeUtils.getDateFromTimestamp(endTime);

            startTime = dateTimeUtils.getFormattedDate(startDate, "yyyy-MM-dd'T'HH:mm:ss.SSS");
            endTime = dateTimeUtils.getFormattedDate(endDate, "yyyy-MM-dd'T'HH:mm:ss.SSS");
        }


        PulseLog.getInstance().i(TAG, "Requesting item type report");
        // The int item type is sent as text, so 3 becomes "3". getRequest returns null because the
        // result arrives through the listeners.
        requestItemReportType(storeId, String.valueOf(itemType), reportingPeriodId, startTime, endTime);
        return null;
    }

    /**
     * The failure broadcast sets has_content to false and carries the same item_type, so receivers
     * can match the failure to the item type they asked for.
     */
    @Override
    public void onError(VolleyError error) {
        PulseLog.getInstance().e(TAG, "Error happened (broadcasting SUCCESS = false): ", error);
        // Changing intent data here to broadcast 'failed' message.
        // Always return TASK as a success
        Intent intent = new Intent()
                .setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_BY_HOUR")
                .putExtra("success", false) //False, the task failed.
                .putExtra("has_content", false)
                .putExtra("item_type", itemType);
        getContext().sendBroadcast(intent);
    }

}

package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.itemSales.ItemTypeReport;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

/**
 * Task that fetches the item type report for one store and stores it in RealTimeDataModel without
 * copying it.
 */
public class ItemReportTypeWebRequest extends WebTaskRequest<ItemTypeReport> {
    private static final String TAG = ItemReportTypeWebRequest.class.getName();

    // Internal parameters
    private BaseRequestHelper.BaseTaskParameters mParameters;

    /**
     * @param context
     * @param storeId              required
     * @param reportingPeriodId    optional (defaults to now)
     * @param itemReportTypeListener success response listener required
     * @param errorListener        error response listener required
     */
    private void getItemTypeReport(Context context, String storeId, Integer reportingPeriodId,
                                   com.android.volley.Response.Listener<ItemTypeReport> itemReportTypeListener,
                                   com.android.volley.Response.ErrorListener errorListener) {
        // With a null store id nothing is sent and no broadcast follows.
        if (storeId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            updateStoreId(params, storeId);
            updateReportingPeriod(params, reportingPeriodId);
            PulseRestRequest<ItemTypeReport> request = PulseRestRequest.get(
                    ItemTypeReport.class, params, PulseUriSpec.ITEM_TYPE_REPORT,
                    itemReportTypeListener, errorListener);
            PulseRequestManager.getInstance(context).executeRequest(request);
        }
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // The call expects exactly two arguments, in the order Context and then
        // BaseTaskParameters.
        checkParameterList(2, new Class[]{Context.class, BaseRequestHelper.BaseTaskParameters.class}, parameters);
        setContext((Context) parameters[0]);
        mParameters = (BaseRequestHelper.BaseTaskParameters) parameters[1];
        setIntent(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_TYPE_REPORT")
                .putExtra("success", true)
                .putExtra("has_content", true));
    }

    @Override
    protected PulseRequest<ItemTypeReport> getRequest() {

        // Pass parameters to request.
        // Here we can update all parameters to fetch separate item types

        requestItemReportType(mParameters.getStoreKey(), mParameters.getReportingPeriodId());
        // The fetch is started in requestItemReportType, so null is returned here.
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        PulseLog.getInstance().e(TAG, "Error happened (broadcasting SUCCESS = false): ", error);
        // Changing intent data here to broadcast 'failed' message.
        // Always return TASK as a success
        Intent intent = new Intent()
                .setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_TYPE_REPORT")
                .putExtra("success", false) //False, the task failed.
                .putExtra("has_content", false);
        // Failure is broadcast with success=false and has_content=false under the same action that
        // success uses.
        getContext().sendBroadcast(intent);
    }

    /**
     * Callback indicates we have obtained the data from the request,
     * so we can store the data as appropriate
     *
     * @param response single item report object
     */
    private void onSuccess(ItemTypeReport response) {

        // TODO To add item types differentiation
        RealTimeDataModel.getInstance().setItemTypeReport(response);
        // The response is stored before super.onSuccess() broadcasts the prepared success intent.
        super.onSuccess();
    }

    /**
     * @param storeId           required
     * @param reportingPeriodId optional (defaults to now)
     */
    private void requestItemReportType(String storeId, Integer reportingPeriodId) {

        // The store id and reporting period come from the parameters given to setParameters. A
        // null period is passed through to updateReportingPeriod.
        getItemTypeReport(getContext(), storeId, reportingPeriodId,
                new Response.Listener<ItemTypeReport>() {
                    @Override
                    public void onResponse(ItemTypeReport response) {
                        ItemReportTypeWebRequest.this.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ItemReportTypeWebRequest.this.onError(error);
                    }
                });
    }

}

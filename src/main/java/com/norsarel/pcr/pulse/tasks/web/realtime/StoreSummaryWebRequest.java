/*
 * Fetches the detail of one store for the current reporting period, adds it to RealTimeDataModel
 * and lets GlobalCalendar compare that period with the one in the response. setParameters must
 * come first: it sets the Context, the parameters holding the store key and the
 * ACTION_STORE_DETAIL success intent. getRequest reads the period from GlobalCalendar, checks for
 * cancellation, then getStoreDetail sends the request. The anonymous listeners pass the outcome to
 * onSuccess or to the inherited onError. getRequest and onSuccess are both synchronized on the
 * task, so onSuccess cannot run in parallel with getRequest from another thread.
 */
package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.StoreDetail;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

public class StoreSummaryWebRequest extends WebTaskRequest<StoreDetail> {
    private static final String TAG = StoreSummaryWebRequest.class.getName();
    /**
     * Supplies the store key. It is set only in setParameters.
     */
    private BaseRequestHelper.BaseTaskParameters mTaskParameters;

    /**
     * Get Store Detail by id. Rest endpoint returns single item.
     *
     * @param context            required
     * @param storeId            required
     * @param reportingPeriodId  optional (defaults to now)
     * @param storeDetailsListener success response listener required
     * @param errorListener      error response listener required
     */
    private PulseRequest<StoreDetail> getStoreDetail(Context context, String storeId,
                                                     Integer reportingPeriodId,
                                                     Response.Listener<StoreDetail> storeDetailsListener,
                                                     Response.ErrorListener errorListener) {
        // No null check guards storeId here, so the request is built and queued with whatever
        // storeId holds. The queued request is also returned to the caller.
        HashMap<String, String> params = new HashMap<String, String>();
        updateStoreId(params, storeId);
        updateReportingPeriod(params, reportingPeriodId);
        PulseRestRequest<StoreDetail> request = PulseRestRequest.get(StoreDetail.class,
                params, PulseUriSpec.STORE_DETAIL,
                storeDetailsListener,
                errorListener);
        PulseRequestManager.getInstance(context).executeRequest(request);
        return request;
    }

    /**
     * Context comes from the application instance rather than getContext(), so the period lookup
     * and the request do not depend on the Context passed to setParameters.
     */
    @Override
    protected synchronized PulseRequest<StoreDetail> getRequest() {
        //Default reporting period
        Integer reportingPeriodId = GlobalCalendar
                .getInstance(Pulse.sharedInstance().getApplicationContext())
                .getReportingPeriod();
        // Any exception while building or queuing the request is logged and not rethrown. Null is
        // returned in every case, since the data arrives only through the listeners.
        try {
            if (isCancelled()) {
                PulseLog.getInstance().d(TAG, "Task cancelled, not proceeding with retrieval");
                return null;
            }
            getStoreDetail(Pulse.sharedInstance().getApplicationContext(),
                    mTaskParameters.getStoreKey(),
                    reportingPeriodId,
                    new Response.Listener<StoreDetail>() {
                        @Override
                        public void onResponse(StoreDetail response) {
                            StoreSummaryWebRequest.this.onSuccess(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            StoreSummaryWebRequest.this.onError(error);
                        }
                    });
        } catch (Exception ex) {
            PulseLog.getInstance().e(TAG, "Error getting store summary details", ex);
        }
        return null;
    }

    /**
     * Stores the result of DeepCopy.copy first, then asks GlobalCalendar to check its reporting
     * period against the period in the response, and only then completes the task through
     * super.onSuccess.
     */
    public synchronized void onSuccess(final StoreDetail response) {
        RealTimeDataModel.getInstance().addStoreSummaryItem(DeepCopy.copy(response));

        //check the reporting period against the one in the response
        GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext())
                .checkReportingPeriodUpToDate(response.getReportingPeriodID());
        super.onSuccess();
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // checkParameterList gets a count of two and the expected types in order, a Context then
        // BaseTaskParameters. The casts below rely on that order.
        checkParameterList(2, new Class[]{Context.class, BaseRequestHelper.BaseTaskParameters.class}, parameters);
        setContext((Context) parameters[0]);
        mTaskParameters = (BaseRequestHelper.BaseTaskParameters) parameters[1];
        setIntent(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_STORE_DETAIL")
                .putExtra("success", true)
                .putExtra("has_content", true));
    }

}

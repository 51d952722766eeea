/*
 * Requests the totals for one item group at one store, stores them in the shared ItemTrendsData
 * singleton, and reports the outcome on the ITEM_TRENDS_ITEM_GROUP_TOTALS broadcast action.
 * setParameters must run first, since getRequest reads the group id and store key from the helper
 * object it saves. A successful response ends in super.onSuccess() with the success intent
 * prepared in setParameters. A failed one is logged and answered with a broadcast carrying
 * success=false and has_content=false.
 */
package com.norsarel.pcr.pulse.tasks.web.itemTrends;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.itemTrends.ItemTrendsData;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.itemTrends.model.ItemGroupTotals;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ItemGroupTotalsWebRequest extends WebTaskRequest<ItemGroupTotals> {

    private static final String TAG = ItemGroupTotalsWebRequest.class.getName();
    /**
     * Assigned only in setParameters. getRequest reads the item group id and store key from it.
     */
    private RealTimeRequestHelper.ExtendedCheckListType mParameters;

    private void getTotals(final Context context, final Integer itemGroupId, final String storeKey, final String previousReportingPeriodCount,
                           final Response.Listener<ItemGroupTotals> listener, final Response.ErrorListener errorListener) {
        // A null group id skips the request entirely, so no listener fires and no broadcast of
        // either kind results.
        if (itemGroupId != null) {
            Map<String, String> m = new HashMap<>();
            updateItemGroupId(m, itemGroupId);
            updateStoreId(m, storeKey);
            // The previous reporting period count is passed as a string, and getRequest always
            // supplies "7".
            updatePreviousReportingPeriodCount(m, previousReportingPeriodCount);

            final PulseRestRequest<ItemGroupTotals> request = PulseRestRequest.get(ItemGroupTotals.class, m, PulseUriSpec.ITEM_GROUP_TOTALS, listener, errorListener);
            PulseRequestManager.getInstance(context).executeRequest(request);
        }
    }

    private void onSuccess(ItemGroupTotals model) {
        // The totals are stored before super.onSuccess(), so they are in place when the base class
        // finishes the task.
        ItemTrendsData.getInstance().setItemGroupTotals(model);
        super.onSuccess();
    }

    @Override
    protected PulseRequest<ItemGroupTotals> getRequest() {
        Integer itemGroupId = mParameters.getItemGroupId();
        String storeKey = mParameters.getStoreKey();
        getTotals(getContext(), itemGroupId, storeKey, "7", new Response.Listener<ItemGroupTotals>() {
            @Override
            public void onResponse(ItemGroupTotals model) {
                ItemGroupTotalsWebRequest.this.onSuccess(model);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ItemGroupTotalsWebRequest.this.onError(volleyError);
            }
        });

        // The request was already executed by getTotals, so nothing is returned to the caller.
        return null;
    }

    @Override
    public void onError(VolleyError er) {
        PulseLog.getInstance().e(TAG, "Error happened (broadcasting SUCCESS = false): ", er);
        // Shares the success intent's action but sets both flags to false, letting one receiver
        // tell failure from success.
        Intent payloadIntent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_TOTALS").putExtra("success", false).putExtra("has_content", false);
        getContext().sendBroadcast(payloadIntent);
    }

    @Override
    public void setParameters(Object... params) throws PulseException {
        // Expects exactly a Context and an ExtendedCheckListType, in that order, and checks them
        // before casting.
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.ExtendedCheckListType.class}, params);

        setContext((Context) params[0]);
        mParameters = (RealTimeRequestHelper.ExtendedCheckListType) params[1];

        Intent intent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_TOTALS").putExtra("success", true).putExtra("has_content", true);
        setIntent(intent);
    }
}

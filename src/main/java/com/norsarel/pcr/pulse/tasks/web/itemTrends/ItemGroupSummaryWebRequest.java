/*
 * Requests the summary for one item group and reporting period, stores it in the shared
 * ItemTrendsData singleton, and reports the outcome as broadcasts on the
 * ITEM_TRENDS_ITEM_GROUP_SUMMARY action. setParameters must run first, because it supplies the
 * context and the helper object that getRequest reads the group id and period from. setParameters
 * also prepares the success intent, with success and has_content set to true. onError sends the
 * matching failure broadcast itself.
 */
package com.norsarel.pcr.pulse.tasks.web.itemTrends;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.itemTrends.ItemTrendsData;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.itemTrends.model.ItemGroupSummary;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ItemGroupSummaryWebRequest extends WebTaskRequest<ItemGroupSummary> {

    private static final String TAG = ItemGroupSummaryWebRequest.class.getName();
    /**
     * Set only by setParameters. getRequest dereferences it, so calling getRequest first throws a
     * NullPointerException.
     */
    private RealTimeRequestHelper.ExtendedCheckListType mParameters;

    private void getSummary(final Context context, final Integer itemGroupId, final int reportingPeriodId,
                            final Response.Listener<ItemGroupSummary> listener, final Response.ErrorListener errorListener) {
        // With a null group id nothing is sent, so neither listener runs and no success or failure
        // broadcast follows from this call.
        if (itemGroupId != null) {
            Map<String, String> m = new HashMap<>();
            // Both values go into the parameter map through base-class helpers before the GET
            // request is built from that map.
            updateReportingPeriod(m, reportingPeriodId);
            updateItemGroupId(m, itemGroupId);
            final PulseRestRequest<ItemGroupSummary> request = PulseRestRequest.get(ItemGroupSummary.class, m, PulseUriSpec.ITEM_GROUP_SUMMARY, listener, errorListener);
            PulseRequestManager.getInstance(context).executeRequest(request);
        }
    }

    private void onSuccess(ItemGroupSummary model) {
        // The summary is stored before super.onSuccess(), so it is already in ItemTrendsData when
        // the base class completes the task.
        ItemTrendsData.getInstance().setItemGroupSummary(model);
        super.onSuccess();
    }

    @Override
    protected PulseRequest<ItemGroupSummary> getRequest() {
        Integer itemGroupId = mParameters.getItemGroupId();
        int reportingPeriodId = mParameters.getReportingPeriodId();
        getSummary(getContext(), itemGroupId, reportingPeriodId, new Response.Listener<ItemGroupSummary>() {
            @Override
            public void onResponse(ItemGroupSummary model) {
                ItemGroupSummaryWebRequest.this.onSuccess(model);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ItemGroupSummaryWebRequest.this.onError(volleyError);
            }
        });

        // The request is already dispatched inside getSummary, so null is returned instead of a
        // request object.
        return null;
    }

    @Override
    public void onError(VolleyError er) {
        PulseLog.getInstance().e(TAG, "Error happened (broadcasting SUCCESS = false): ", er);
        // Uses the same action as the success intent with both flags false, so a single receiver
        // sees either outcome. This path broadcasts directly rather than going through the base
        // class.
        Intent payloadIntent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_SUMMARY").putExtra("success", false).putExtra("has_content", false);
        getContext().sendBroadcast(payloadIntent);
    }

    @Override
    public void setParameters(Object... params) throws PulseException {
        // Requires exactly two arguments, a Context followed by an ExtendedCheckListType, and
        // checks them before the casts below.
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.ExtendedCheckListType.class}, params);

        setContext((Context) params[0]);
        mParameters = (RealTimeRequestHelper.ExtendedCheckListType) params[1];

        Intent intent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_SUMMARY").putExtra("success", true).putExtra("has_content", true);
        setIntent(intent);
    }
}

/*
 * Fetches the item group names for the current view port, converts them to an ItemGroupName array
 * stored in ItemTrendsData, and signals the result on the ITEM_TRENDS_ITEM_GROUP_NAMES action.
 * Unlike the group-specific item-trend requests it keeps no helper object. setParameters copies
 * only the view port id into the base class, and getRequest reads it back from there. Errors are
 * logged and broadcast with success and has_content both false.
 */
package com.norsarel.pcr.pulse.tasks.web.itemTrends;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.itemTrends.ItemTrendsData;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.ItemGroupInfo;
import com.norsarel.pcr.pulse.realtime.model.ItemGroupName;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.ListUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ItemTrackerV2WebRequest extends WebTaskRequest<ItemGroupInfo> {

    private static final String TAG = ItemTrackerV2WebRequest.class.getName();

    private void getItemGroupNames(final Context context, Integer viewPortId, final Response.Listener<ItemGroupInfo> listener,
                                   final Response.ErrorListener errorListener) {
        // The request is sent whatever the view port id is. The id reaches the map only through
        // the base-class helper.
        Map<String, String> m = new HashMap<>();
        updateViewPortId(m, viewPortId);

        final PulseRestRequest<ItemGroupInfo> request = PulseRestRequest.get(ItemGroupInfo.class, m, PulseUriSpec.ITEM_GROUP_NAME_V2, listener, errorListener);
        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    private void onSuccess(ItemGroupInfo model) {
        // The response list is turned into an ItemGroupName array with ListUtils.getArray before
        // it is stored. It is stored before super.onSuccess(), so it is available when the base
        // class completes.
        ItemTrendsData.getInstance().setItemGroupName(ListUtils.getArray(model.getItemGroupNames(), ItemGroupName.class));
        super.onSuccess();
    }

    @Override
    protected PulseRequest<ItemGroupInfo> getRequest() {
        getItemGroupNames(getContext(), getViewPortId(), new Response.Listener<ItemGroupInfo>() {
            @Override
            public void onResponse(ItemGroupInfo model) {
                ItemTrackerV2WebRequest.this.onSuccess(model);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ItemTrackerV2WebRequest.this.onError(volleyError);
            }
        });

        // Dispatch already happened in getItemGroupNames, so null is returned.
        return null;
    }

    @Override
    public void onError(VolleyError er) {
        PulseLog.getInstance().e(TAG, "Error happened (broadcasting SUCCESS = false): ", er);
        // Same action as the success intent, with both flags false, so one receiver handles both
        // outcomes.
        Intent payloadIntent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_NAMES").putExtra("success", false).putExtra("has_content", false);
        getContext().sendBroadcast(payloadIntent);
    }

    @Override
    public void setParameters(Object... params) throws PulseException {
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.ExtendedCheckListType.class}, params);

        setContext((Context) params[0]);
        // Only the view port id is taken from the helper object. It lives in the base class
        // through setViewPortId, not in a field here.
        setViewPortId(((RealTimeRequestHelper.ExtendedCheckListType)params[1]).getViewPortId());

        Intent intent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_NAMES").putExtra("success", true).putExtra("has_content", true);
        setIntent(intent);
    }
}

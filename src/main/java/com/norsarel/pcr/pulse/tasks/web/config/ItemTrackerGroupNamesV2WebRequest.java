/*
 * Fetches the item group names for a view port and stores them as item sales groups in
 * RealTimeDataModel. setParameters takes a Context and BaseTaskParameters, keeping the view port
 * id and the parameters for later use. getRequest builds success and error listeners, submits the
 * GET request itself through PulseRequestManager, and returns null so the base processRequest does
 * not send anything else. On success every group name becomes an item tagged with the store key,
 * the groups replace those in the model, and a result intent is set before the base success
 * handling runs. Errors go to WebTaskRequest.onError, which broadcasts them.
 */
package com.norsarel.pcr.pulse.tasks.web.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.model.ItemSalesTrackerModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.ItemGroupInfo;
import com.norsarel.pcr.pulse.realtime.model.ItemGroupName;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemTrackerGroupNamesV2WebRequest extends WebTaskRequest<ItemGroupInfo> {

    private static final String TAG = ItemTrackerGroupNamesV2WebRequest.class.getName();

    private BaseRequestHelper.BaseTaskParameters mParameters;

    /**
     *
     * @param viewPortId : The view port identifier
     * @param listener : The listener that will be notified with the success data
     * @param errorListener : The listener that will be notified with the error data
     */
    private void getItemGroupNames(Context context, Integer viewPortId, Response.Listener<ItemGroupInfo> listener,
                                                    Response.ErrorListener errorListener) {
        HashMap<String, String> queryParameters = new HashMap<>();
        // The map starts empty, so the view port id added here is the only query parameter sent.
        updateViewPortId(queryParameters, viewPortId);
        PulseRestRequest<ItemGroupInfo> request = PulseRestRequest.get(ItemGroupInfo.class, queryParameters, PulseUriSpec.ITEM_GROUP_NAME_V2, listener, errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    private void onSuccess(ItemGroupInfo response) {
        // mParameters is set in setParameters; this callback depends on that call having happened
        // first.
        String storeKey = mParameters.getStoreKey();
        List<ItemSalesTrackerModel.Item> itemList = new ArrayList<>();
        // Each group name becomes one Item, all with the same store key; for two names the list
        // holds two items and items_count is 2. An empty list still produces a groups object with
        // no items, items_count 0 and has_content true.
        for (ItemGroupName itemGroupName: response.getItemGroupNames()) {
            ItemSalesTrackerModel.Item item = new ItemSalesTrackerModel.Item();
            item.ItemId = itemGroupName.getID();
            item.Label = itemGroupName.getName();
            item.StoreKey =storeKey;
            itemList.add(item);
        }
        ItemSalesTrackerModel.ItemSalesGroups itemSalesGroups = new ItemSalesTrackerModel.ItemSalesGroups(storeKey);
        itemSalesGroups.setItems(itemList);
        // The new groups object replaces whatever the model held; nothing is merged.
        RealTimeDataModel.getInstance().setItemSalesGroups(itemSalesGroups);

        Intent resultIntent = new Intent()
                .setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER")
                .putExtra("success", true)
                .putExtra("has_content", true);
        Bundle data = new Bundle();
        data.putInt("items_count", response.getItemGroupNames().size());
        data.putBoolean("has_categories", true);
        resultIntent.putExtras(data);
        // The intent is set before super.onSuccess, so it is already in place when the base
        // class's success handling runs.
        setIntent(resultIntent);

        super.onSuccess();
    }

    @Override
    protected PulseRequest<ItemGroupInfo> getRequest() {
        Response.Listener<ItemGroupInfo> successListener = new Response.Listener<ItemGroupInfo>() {
            @Override
            public void onResponse(ItemGroupInfo response) {
                onSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };

        getItemGroupNames(getContext(), getViewPortId(), successListener, errorListener);
        // The request was already submitted above, so returning null stops processRequest from
        // sending it a second time.
        return null;
    }
    @Override
    public void setParameters(Object... parameters) throws PulseException {

        checkParameterList(2, new Class<?>[]{ Context.class, BaseRequestHelper.BaseTaskParameters.class }, parameters);

        Context context = (Context) parameters[0];
        setContext(context);

        BaseRequestHelper.BaseTaskParameters taskParameters = (BaseRequestHelper.BaseTaskParameters) parameters[1];
        // The view port id is copied into the base class here, so getRequest can read it back
        // through getViewPortId.
        setViewPortId(taskParameters.getViewPortId());

        mParameters = (BaseRequestHelper.BaseTaskParameters) parameters[1];
    }
}

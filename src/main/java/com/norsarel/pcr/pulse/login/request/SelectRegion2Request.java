/*
 * Selects a store group by integer id, sent as the storeGroupID query parameter on a POST with an
 * empty body, and parses the reply into PCRUserData. When the reply has company info, parsing
 * reloads the shared GlobalCalendar and selects its last reporting period. It then resets
 * LoginDataModel, fills it from the result and the store group id, and builds a pruned copy of the
 * region tree. That copy gets parent links and is then cut down to the selected store group.
 * Without company info only the calendar is cleared, and LoginDataModel keeps whatever it held
 * before.
 */
package com.norsarel.pcr.pulse.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.ParseUtil;
import com.norsarel.pulse.web.PulseRequest;

import java.util.HashMap;
import java.util.Map;

public class SelectRegion2Request extends PulseRequest<PCRUserData> {

    private final static String TAG = SelectRegion2Request.class.getName();
    private int mStoreGroupId;

    Response.Listener<PCRUserData> responseListener;
    private Priority mPriority = Priority.HIGH;

    public SelectRegion2Request(int storeGroupId, Response.Listener<PCRUserData> responseListener, Response.ErrorListener errorListener) {
        // Unlike the other request constructors here, this one passes an extra 45000 argument to
        // PulseRequest.
        super(Method.POST, "Core/api/Login/SelectRegionV2", 45000, errorListener);
        this.mStoreGroupId = storeGroupId;
        this.responseListener = responseListener;
    }

    @Override
    public byte[] getBody() {
        final String json = "";
        PulseLog.getInstance().i(TAG, "Request Body:");
        PulseLog.getInstance().i(TAG, json);
        return json.getBytes();
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected Map<String, String> getQueryParameters() {
        Map<String, String> params = new HashMap<>();
        // The int id is sent as its decimal text, for example 42 becomes "42".
        params.put("storeGroupID", String.valueOf(mStoreGroupId));
        return params;
    }

    @Override
    protected void deliverResponse(PCRUserData response) {
        responseListener.onResponse(response);
    }

    @Override
    protected Response<PCRUserData> parseNetworkResponse(NetworkResponse response) {
        PulseLog.getInstance().i(TAG, "headers: " + response.headers);
        PulseLog.getInstance().i(TAG, new String(response.data));

        GlobalCalendar globalCalendar = GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext());
        Response<PCRUserData> pcrUserDataResponse = Response.success(ParseUtil.parse(PCRUserData.class, response.data), HttpHeaderParser.parseCacheHeaders(response));
        if (pcrUserDataResponse.result != null && pcrUserDataResponse.result.getCompanyInfo() != null) {
            // The flag comes from the general shared preferences and defaults to false.
            boolean aboveAllReportingPeriodsKey = SharedUtils.getSharedPreferences().getBoolean("all_reporting_periods", false);
            globalCalendar.setReportingPeriodList(null);
            globalCalendar.setReportingPeriods(pcrUserDataResponse.result.getCompanyInfo().getTransactionReportingPeriods(), aboveAllReportingPeriodsKey);
            // This must follow setReportingPeriods, since getMaxIndex reads the list just loaded;
            // it selects the last period in that list.
            globalCalendar.setSelectedReportingPeriodIndex(globalCalendar.getMaxIndex());

            // setup region hierarchy
            LoginDataModel.getInstance().reset();
            // The tree copied below is read back from the model, so it depends on what
            // setRegionData stored from this result.
            LoginDataModel.getInstance().setRegionData(pcrUserDataResponse.result);
            LoginDataModel.getInstance().setCompanyInfo(pcrUserDataResponse.result.getCompanyInfo());
            // The model also keeps the selected store group id for later use.
            LoginDataModel.getInstance().setRegionId(mStoreGroupId);
            // The pruned tree is the DeepCopy.copy result of the stored tree, not the stored
            // reference itself.
            LoginDataModel.getInstance().setPrunedRegionStoreTree(DeepCopy.copy(LoginDataModel.getInstance().getRegionStoreTree()));
            RegionStoreTree storeTree = LoginDataModel.getInstance().getPrunedRegionStoreTree();
            if (storeTree != null && storeTree.getRegionDetails() != null) {
                // Parent links are attached first, starting with null for the root, and only then
                // is the copy pruned against mStoreGroupId.
                RegionTreeUtils.attachRegionDetailsParents(storeTree.getRegionDetails(), null);
                RegionTreeUtils.pruneRegionTree(storeTree.getRegionDetails(), mStoreGroupId);
            }

        } else {
            // Only calendar data is cleared here; the region hierarchy from an earlier selection
            // stays in LoginDataModel.
            GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext()).clearCalendarData();
        }
        return pcrUserDataResponse;
    }
}

/*
 * Selects a company by id, sent as the companyID query parameter on a POST with an empty body, and
 * parses the reply into PCRUserData. During parsing it first refreshes the shared GlobalCalendar
 * as the other select requests do, then, in a separate check, rebuilds the login hierarchy when
 * the reply carries a region store tree. That step stores the tree on the app's PCRUserData,
 * resets the LoginDataModel singleton, fills it with company info and the tree, and keeps a
 * DeepCopy.copy of the tree as the pruned tree with parent links attached. Reset must come before
 * the setters, and the copy must be taken after the tree is set.
 */
package com.norsarel.pcr.pulse.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.login.model.Company;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.ParseUtil;
import com.norsarel.pulse.web.PulseRequest;

import java.util.HashMap;
import java.util.Map;

public class SelectCompanyRequest2 extends PulseRequest<PCRUserData> {

    private final static String TAG = SelectCompanyRequest2.class.getName();

    private final Response.Listener<PCRUserData> responseListener;
    private final Priority mPriority = Priority.HIGH;
    private final Company company;

    public SelectCompanyRequest2(Company company, Response.Listener<PCRUserData> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, "Core/api/Login/SelectCompanyV2", errorListener);
        this.company = company;
        this.responseListener = responseListener;
    }

    @Override
    public byte[] getBody() {
        // The body is empty; the company id travels only as a query parameter.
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
        // company must be non-null; its id is put in unchanged as companyID.
        params.put("companyID", company.getId());
        return params;
    }

    @Override
    protected void deliverResponse(PCRUserData response) {
        responseListener.onResponse(response);
    }

    @Override
    protected Response<PCRUserData> parseNetworkResponse(NetworkResponse response) {
        PulseLog.getInstance().i(TAG, "headers: " + response.headers);
        // The full raw response body is logged before parsing.
        PulseLog.getInstance().i(TAG, new String(response.data));

        GlobalCalendar globalCalendar = GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext());
        Response<PCRUserData> pcrUserDataResponse = Response.success(ParseUtil.parse(PCRUserData.class, response.data), HttpHeaderParser.parseCacheHeaders(response));
        if (pcrUserDataResponse.result != null && pcrUserDataResponse.result.getCompanyInfo() != null) {
            // Here the flag comes from the general shared preferences, defaulting to false.
            boolean aboveAllReportingPeriodsKey = SharedUtils.getSharedPreferences().getBoolean("all_reporting_periods", false);
            // The previous list is dropped before the new company's periods are set.
            globalCalendar.setReportingPeriodList(null);
            globalCalendar.setReportingPeriods(pcrUserDataResponse.result.getCompanyInfo().getTransactionReportingPeriods(), aboveAllReportingPeriodsKey);
        } else {
            GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext()).clearCalendarData();
        }

        // This check does not depend on the calendar branch above, so it runs even when company
        // info is null, and then setCompanyInfo below stores null.
        if (pcrUserDataResponse.result != null && pcrUserDataResponse.result.getRegionStoreTree() != null) {

            // The app's current PCRUserData must already exist, since its tree is replaced here
            // directly.
            Pulse.sharedInstance().getPCRUserData().setRegionStoreTree(pcrUserDataResponse.result.getRegionStoreTree());
            // The tree is dumped as XML at debug level only.
            PulseLog.getInstance().d(TAG, ParseUtil.toXML(pcrUserDataResponse.result.getRegionStoreTree()));

            // setup region hierarchy
            LoginDataModel.getInstance().reset();
            // The instance is fetched again after reset, so the setters below work on the object
            // reset() leaves behind.
            LoginDataModel loginDataModel = LoginDataModel.getInstance();
            loginDataModel.setCompanyInfo(pcrUserDataResponse.result.getCompanyInfo());

            loginDataModel.setRegionStoreTree(pcrUserDataResponse.result.getRegionStoreTree());
            // The pruned tree is the DeepCopy.copy result of the stored tree, not the stored
            // reference itself.
            loginDataModel.setPrunedRegionStoreTree(DeepCopy.copy(loginDataModel.getRegionStoreTree()));
            RegionStoreTree storeTree = loginDataModel.getPrunedRegionStoreTree();
            if (storeTree != null && storeTree.getRegionDetails() != null) {
                // Parents are linked starting from null, the root's parent, and only when both the
                // tree and its region details exist.
                RegionTreeUtils.attachRegionDetailsParents(storeTree.getRegionDetails(), null);
            }
        }
        return pcrUserDataResponse;
    }
}

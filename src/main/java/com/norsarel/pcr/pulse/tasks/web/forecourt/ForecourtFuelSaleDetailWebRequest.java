/*
 * Fetches fuel sale detail for one pump and hose, either as a plain detail or as time-bounded
 * graph data that includes flow rates. getRequest reads the pump, hose, times and action type from
 * the parameters and calls one of two request methods. Both go through getDetail, which builds the
 * query and hands a GET to PulseRequestManager. The replies go to separate ForecourtDataModel
 * slots and are announced with separate actions, so graph data and detail data do not replace each
 * other.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSaleDetail;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper.ExtendedCheckListType;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ForecourtFuelSaleDetailWebRequest extends
		WebTaskRequest<ForecourtFuelSaleDetail> {

	private static final String TAG = ForecourtFuelSaleDetailWebRequest.class
			.getName();
	/**
	 * Set by setParameters, which must run before getRequest.
	 */
	private ExtendedCheckListType mParameters;

	private void getDetail(Context context, String storeID, String pumpAddr,
			String hose, int reportingPeriodID, String startTime,
			String endTime, boolean includeFlowRate,
			Response.Listener<ForecourtFuelSaleDetail> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<>();
		updateStoreId(params, storeID);
		updateFuelingPointNumber(params, pumpAddr);
		updateHoseNumber(params, hose);
		updateReportingPeriod(params, reportingPeriodID);
		// Start and end time are null for the plain detail request. For the graph request they
		// come from the parameters.
		updateStartEndTime(params, startTime, endTime);
		// The flag is added only when true. The plain detail query leaves it out rather than
		// sending "false".
		if (includeFlowRate) {
			params.put("hasFlowRate", "true");
		}

		PulseRestRequest<ForecourtFuelSaleDetail> request = PulseRestRequest.get(ForecourtFuelSaleDetail.class,
				params, PulseUriSpec.FORECOURT_FUEL_SALE_DETAIL, listener, errorListener);
		PulseRequestManager.getInstance(context).executeRequest(request);
	}

	private void requestFuelSaleDetail(String storeID, String pumpAddr,
			String hose, int reportingPeriodID) {

		Context context = getContext();
		// Plain detail: no time bounds and no flow-rate flag. The reply is stored with
		// setForecourtFuelSaleDetail.
		getDetail(context, storeID, pumpAddr, hose, reportingPeriodID, null,
				null, false, new Response.Listener<ForecourtFuelSaleDetail>() {

					@Override
					public void onResponse(ForecourtFuelSaleDetail response) {
						PulseLog.getInstance().i(TAG,
								response.getStoreID());
						ForecourtDataModel model = ForecourtDataModel
								.getInstance();
						model.setForecourtFuelSaleDetail(response);
						onSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SALE_DETAIL");
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PulseLog.getInstance().w(TAG,
								"Forecourt fuel sale detail", error);
						onError(error);
					}
				});
	}

	private void requestFuelSaleGraphDetail(String storeID, String pumpAddr,
			String hose, String startTime, String endTime, int reportingPeriodID) {

		Context context = getContext();
		// Graph variant: passes the parameter times and includeFlowRate true.
		getDetail(context, storeID, pumpAddr, hose, reportingPeriodID,
				startTime, endTime, true,
				new Response.Listener<ForecourtFuelSaleDetail>() {

					@Override
					public void onResponse(ForecourtFuelSaleDetail response) {
						PulseLog.getInstance().i(TAG,
								response.getStoreID());

						ForecourtDataModel model = ForecourtDataModel
								.getInstance();
						model.setForecourtFuelGraphDetail(response);
						onSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_GRAPH_DATA");
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PulseLog.getInstance().w(TAG,
								"Forecourt fuel sale detail", error);
						onError(error);
					}
				});
	}

	@Override
	protected PulseRequest<ForecourtFuelSaleDetail> getRequest() {
		String storeID = mParameters.getStoreKey();
		int reportingPeriod = mParameters.getReportingPeriodId();
		// Pump and hose numbers become strings before either branch runs; for example, pump 3 and
		// hose 2 are sent as "3" and "2".
		String desPump = String.valueOf(mParameters.getFuelingPointNumber());
		String hoseNo = String.valueOf(mParameters.getHoseNumber());
		String startTime = mParameters.getStartTime();
		String endTime = mParameters.getEndTime();
		int actionType = mParameters.getActionType();
		// An unmatched action type sends nothing and triggers no callback.
		switch (actionType) {
		case PC.FORECOURT_FUEL_SALE_DETAIL:
			PulseLog.getInstance().i(TAG, "Requesting current fuel sale detail");
			requestFuelSaleDetail(storeID, desPump, hoseNo, reportingPeriod);
			break;
		case PC.FORECOURT_HOSES_FLOW_RATE_DATA:
			PulseLog.getInstance().i(TAG, "Requesting flow rate data for graph");
			requestFuelSaleGraphDetail(storeID, desPump, hoseNo
				, startTime,endTime, reportingPeriod);
			break;
		}
		// Returns null every time. The chosen branch has already issued the request.
		return null;
	}

	/**
	 * Both branches use this method, and the Intent differs only in its action.
	 */
	public void onSuccess(String action) {
		setIntent(new Intent().setAction(action)
				.putExtra("success", true)
				.putExtra("has_content", true));

		super.onSuccess();
	}

	@Override
	public void setParameters(Object... params) throws PulseException {
		// Positional parameters: index 0 is the Context and index 1 is the ExtendedCheckListType.
		checkParameterList(2,
				new Class[] { Context.class, ExtendedCheckListType.class },
				params);
		setContext((Context) params[0]);
		mParameters = (ExtendedCheckListType) params[1];
	}

}

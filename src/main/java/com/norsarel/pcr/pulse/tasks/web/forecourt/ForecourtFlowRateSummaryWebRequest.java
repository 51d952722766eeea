/*
 * Requests the store's hose flow-rate summary for one reporting period and stores it in the
 * ForecourtDataModel singleton. setParameters supplies the Context and an ExtendedCheckListType.
 * getRequest maps three hose flow-rate action types onto the same request, and all of them end in
 * the ACTION_FORECOURT_STORE_FLOW_RATE action.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFlowRateSummary;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper.ExtendedCheckListType;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ForecourtFlowRateSummaryWebRequest extends
		WebTaskRequest<ForecourtFlowRateSummary> {
	private static final String TAG = ForecourtFlowRateSummaryWebRequest.class
			.getName();
	/**
	 * Filled by setParameters, and it must be set before getRequest runs.
	 */
	private ExtendedCheckListType mParameters;

	private void getSummary(Context context, String storeID,
			int reportingPeriodID, Response.Listener<ForecourtFlowRateSummary> listener, Response.ErrorListener errorListener) {
		// Only store id and reporting period go into the query. The action type is not sent, so
		// the query is identical for the above, below and max flow-rate cases.
		Map<String, String> params = new HashMap<>();
		updateStoreId(params, storeID);
		updateReportingPeriod(params, reportingPeriodID);

		PulseRestRequest<ForecourtFlowRateSummary> request = PulseRestRequest.get(ForecourtFlowRateSummary.class,
				params, PulseUriSpec.FORECOURT_FLOW_RATE_SUMMARY, listener, errorListener);
		PulseRequestManager.getInstance(context).executeRequest(request);
	}

	private void requestFlowRateSummary(String storeID, int reportingPeriodID) {
		Context context =  getContext();
		getSummary(	context,
					storeID, 
					reportingPeriodID, 
					new Response.Listener<ForecourtFlowRateSummary>() {
						
						@Override
						public void onResponse(ForecourtFlowRateSummary response) {
							onSuccess(response, "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_FLOW_RATE");
						}
				}, 	new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						PulseLog.getInstance().w(TAG, "Forecourt Flow Rate Summary", error);
						onError(error);
					}
				});
	}

	@Override
	protected PulseRequest<ForecourtFlowRateSummary> getRequest() {
		String storeID = mParameters.getStoreKey();
		int reportingPeriod = mParameters.getReportingPeriodId();
		int actionType = mParameters.getActionType();
		// Any other action type sends nothing and reports neither success nor failure.
		switch(actionType) {
		case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
		case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
		case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
			PulseLog.getInstance().i(TAG, "Requesting current hoses flow rates");
			requestFlowRateSummary(storeID, reportingPeriod);
			break;
		
		}		

		// Returns null in every case. For a matching action type, requestFlowRateSummary has
		// already queued the request.
		return null;
	}

	/**
	 * The model is updated before the Intent is set and the base class completes the task.
	 */
	public void onSuccess(ForecourtFlowRateSummary summary, String action) {
		ForecourtDataModel.getInstance().setForecourtFlowRateSummary(summary);
		setIntent(new Intent().setAction(action).putExtra("success", true).putExtra("has_content", true));
		super.onSuccess();
	}
	
	@Override
	public void setParameters(Object... params) throws PulseException {
		// Index 0 must be the Context and index 1 the ExtendedCheckListType, matching the casts
		// below.
		checkParameterList(2,
				new Class[]{Context.class, ExtendedCheckListType.class},
				params);
		setContext((Context) params[0]);
		mParameters = (ExtendedCheckListType) params[1];
	}

}

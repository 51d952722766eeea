/*
 * Requests fuel volume summaries at three levels from one endpoint: store total, per pump for an
 * hour segment, and per hour for one pump. getRequest maps the action type to a pump number and an
 * hour segment. getFuelSummary adds each of these to the query only when it is set. The response
 * listener checks the same two values to choose which ForecourtDataModel slot to fill and which
 * action to announce.
 */
package com.norsarel.pcr.pulse.tasks.web.forecourt;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSummary;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper.ExtendedCheckListType;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ForecourtFuelSummaryWebRequest extends
		WebTaskRequest<ForecourtFuelSummary> {
	private static final String TAG = ForecourtFuelSummaryWebRequest.class.getName();
	private ExtendedCheckListType mParameters;
	
	private void getFuelSummary(Context context, String storeID, int rpID, int fpNumber,
									 String segment, Response.Listener<ForecourtFuelSummary> listener, Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<>();
		updateStoreId(params, storeID);
		updateReportingPeriod(params, rpID);
		// A pump number of 0 or less means no pump filter. getRequest passes 0 for the store-total
		// and by-pump requests.
		if(fpNumber > 0)
		{
			updateFuelingPointNumber(params, String.valueOf(fpNumber));
		}
		// The segment is sent only when it is non-null, and the listener below uses the same test.
		if(segment != null) {
			params.put("hourSegment", segment);
		}
		
		PulseRestRequest<ForecourtFuelSummary> request = PulseRestRequest.get(ForecourtFuelSummary.class,
				params, PulseUriSpec.FORECOURT_FUEL_SUMMARY, listener, errorListener);
		PulseRequestManager.getInstance(context).executeRequest(request);
		
	}

	private void requestFuelSummary(String storeID, int rpID, int fpNumber, String hourSegment) {
		// The application context, not the task's own context, is handed to the request manager.
		Context context =  getContext().getApplicationContext();
		getFuelSummary(context, storeID, rpID, fpNumber,  hourSegment, new Response.Listener<ForecourtFuelSummary>() {

					@Override
					public void onResponse(ForecourtFuelSummary response) {
						PulseLog.getInstance().i(TAG, response.getStoreID());
						ForecourtDataModel model = ForecourtDataModel.getInstance();
						String intentToSend = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY";
						// Pump beats segment. For example, with pump 4 the reply goes to
						// setForecourtFuelByHour. With pump 0 and segment null, a by-pump request
						// falls through to the store total and announces
						// ACTION_FORECOURT_FUEL_SUMMARY.
						if(fpNumber > 0) // get fuel sales by hour (selected pump)
						{
							model.setForecourtFuelByHour(response);
							intentToSend = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR";
						}
						else {
							if (hourSegment != null) // get total fuel sales for all pumps
							{
								model.setForecourtFuelByPump(response);
								intentToSend = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_PUMP";
							} else // get total fuel sales for store
								model.setForecourtFuelSummary(response);
						}
						onSuccess(intentToSend);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						PulseLog.getInstance().w(TAG, "Forecourt fuel summary", error);
						onError(error);
					}
				});
	}
	@Override
	protected PulseRequest<ForecourtFuelSummary> getRequest() {
		String storeID = mParameters.getStoreKey();
		int actionType = mParameters.getActionType();
		int desPump = mParameters.getFuelingPointNumber();
		int reportingPeriod = mParameters.getReportingPeriodId();
		String hourSegment = mParameters.getHourSegment();
		// Total gallons and zero-gallon pumps share the store-total request. A by-hour request
		// with a pump number of 0 also ends on the store-total path.
		switch(actionType) {
		case PC.FORECOURT_TOTAL_GALLONS:
		case PC.FORECOURT_PUMPS_0_GALLONS:
			PulseLog.getInstance().i(TAG, "Requesting current fuel summary");
			requestFuelSummary(storeID, reportingPeriod, 0,null);
			break;
		case PC.FORECOURT_FUEL_SUMMARY_BY_PUMP:
			PulseLog.getInstance().i(TAG, "Requesting current gallons summary by pump");
			requestFuelSummary(storeID, reportingPeriod, 0, hourSegment);
			break;
		case PC.FORECOURT_FUEL_SUMMARY_BY_HOUR:
			PulseLog.getInstance().i(TAG, "Requesting current gallons summary by hour");
			requestFuelSummary(storeID, reportingPeriod, desPump, null);
			break;	
		}		
        
		// Returns null every time, after the matching case has queued its request.
		return null;
	}

	/**
	 * Synchronized on this instance, so concurrent callers cannot interleave setIntent with
	 * super.onSuccess.
	 */
	public synchronized void onSuccess(String intentAction) {
		setIntent(new Intent().setAction(intentAction).putExtra("success", true).putExtra("has_content", true));
		super.onSuccess();
	}

	@Override
	public void setParameters(Object... params) throws PulseException {
		// Index 0 must be the Context and index 1 the ExtendedCheckListType.
		checkParameterList(2,
				new Class[]{Context.class, ExtendedCheckListType.class},
				params);
		setContext((Context) params[0]);
		mParameters = (ExtendedCheckListType) params[1];
	}

}

/*
 * Fetches the executive summary for the reporting period held by GlobalCalendar and loads its
 * sites into RealTimeDataModel. setParameters must run first, because it supplies the Context and
 * the success intent for ACTION_REALTIME_NOW_LIST. getRequest starts a LogTiming, checks for
 * cancellation and then issues the call through getExecuteSummary. It returns null, because the
 * result arrives through the listeners: ResponseListener stops the timer and hands the response to
 * onSuccess, and RealTimeErrorListener routes failures to onError.
 */
package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.SummaryModel;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.ExecutiveSummary;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.LogTiming;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

public class ExecSummaryRealTimeWebRequest extends WebTaskRequest<SummaryModel.RealTimeStoreList> {
    private static final String TAG = ExecSummaryRealTimeWebRequest.class.getName();

    /**
     * Get the executive summary.
     *
     * @param context       required
     * @param listener      required
     * @param errorListener required
     */
    public static void getExecuteSummary(Context context, Integer reportingPeriodId,
                                         Response.Listener<ExecutiveSummary> listener,
                                         Response.ErrorListener errorListener) {
        // The map stays null when no reporting period is given, so PulseRestRequest.get receives
        // null rather than an empty map. A period of 42, for example, becomes
        // reportingPeriod="42".
        Map<String, String> params = null;
        if (reportingPeriodId != null) {
            params = new HashMap<String, String>();
            params.put("reportingPeriod", String.valueOf(reportingPeriodId));
        }
        PulseRestRequest<ExecutiveSummary> request = PulseRestRequest.get(
                ExecutiveSummary.class, params, PulseUriSpec.EXECUTIVE_SUMMARY,
                listener, errorListener);
        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    /**
     * calculateSales runs on the result of DeepCopy.copy, not on the response itself. The model's
     * store list is set to null before replace loads that result's sites, and super.onSuccess
     * completes the task last.
     */
    public void onSuccess(final ExecutiveSummary response) {
        ExecutiveSummary result = DeepCopy.copy(response);
        //Calculating sales
        result.calculateSales();
        RealTimeDataModel.getInstance().setRealTimeStoreList(null);
        RealTimeDataModel.getInstance().replace(result.getSites());
        super.onSuccess();
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        checkParameterList(1, new Class[]{Context.class}, parameters);
        setContext((Context) parameters[0]);
        setIntent(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_NOW_LIST")
                .putExtra("success", true)
                .putExtra("has_content", true));
    }

    @Override
    protected PulseRequest<SummaryModel.RealTimeStoreList> getRequest() {
        // The period is read and the timer started before the cancellation check, so the logged
        // interval covers everything from here until the response arrives.
        Integer reportingPeriodId = GlobalCalendar.getInstance(getContext())
                .getReportingPeriod();
        LogTiming timing = new LogTiming();
        timing.start();
        if (isCancelled()) {
            PulseLog.getInstance().d(TAG, "Task cancelled, not proceeding with retrieval");
            return null;
        }

        // The success listener gets this task and the running timer. Errors go through
        // RealTimeErrorListener, which holds the task only weakly.
        getExecuteSummary(
                getContext(),
                reportingPeriodId,
                new ResponseListener<ExecutiveSummary>(this, timing),
                new RealTimeErrorListener<ExecSummaryRealTimeWebRequest>(this));
        return null;
    }

    /**
     * Stops the timer started in getRequest, logs the timing, then forwards the response to the
     * task's onSuccess.
     */
    private static class ResponseListener<T extends ExecutiveSummary> implements Response.Listener<T> {
        private static final String TAG = String.format("%s<T>", ResponseListener.class.getName());
        private LogTiming logTiming;
        private ExecSummaryRealTimeWebRequest request;

        ResponseListener(ExecSummaryRealTimeWebRequest request, LogTiming logTiming) {
            this.logTiming = logTiming;
            this.request = request;
        }

        @Override
        public void onResponse(T response) {
            logTiming.stop();
            logTiming.i(TAG, "timing", null);
            request.onSuccess(response);
        }
    }
}

package com.norsarel.pcr.pulse.news.request;

import android.content.Context;

import com.android.volley.Response;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.host.news.News;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.host.news.NewsSummary;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * Request class to store all network calls for News.
 */

public class NewsRequest
{
    /**
     * Used as the log tag for every enter and exit call in this class.
     */
    private static final String TAG = NewsRequest.class.getName();

    /**
     * Only static request helpers live here, so no instance is ever made.
     */
    private NewsRequest()
    {
    }

    /**
     * Retrieves the executive summary for News data.
     *
     * @param context       The Context the request is part of.
     * @param reportingPeriod The reporting period to request.
     * @param listener      The listener for network responses.
     * @param errorListener The listener for network errors.
     */
    public static void getExecutiveSummary(final Context context,
                                           final Integer reportingPeriod,
                                           final Response.Listener<NewsSummary> listener,
                                           final Response.ErrorListener errorListener)
    {
        // The enter and exit calls bracket only the queueing; the response arrives later through
        // the listeners.
        PulseLog.getInstance().enter(TAG);

        Map<String, String> args = new HashMap<>();
        // A null period is sent as the text "null", because String.valueOf(Object) does not fall
        // back to the calendar here.
        args.put("reportingPeriod", String.valueOf(reportingPeriod));
        PulseRestRequest<NewsSummary> request = PulseRestRequest.get(NewsSummary.class, args,
                PulseUriSpec.NEWS_EXECUTIVE_SUMMARY, listener,
                errorListener);

        // This only queues the request; results reach the listener or errorListener
        // asynchronously.
        PulseRequestManager.getInstance(context).executeRequest(request);

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Retrieves News for the given article source.
     *
     * @param context       The Context the request is part of.
     * @param reportingPeriod The reporting period; the global calendar's period is used when null.
     * @param newsItems
     *      System or user News items to get records for
     * @param listener      The listener for network responses.
     * @param errorListener The listener for network errors.
     */
    public static void getNewsBySource(final Context context,
                                       final Integer reportingPeriod,
                                       final NewsArticleSource newsItems,
                                       final Response.Listener<News> listener,
                                       final Response.ErrorListener errorListener)
    {
        PulseLog.getInstance().enter(TAG, String.format("reportingPeriod = '%s'", reportingPeriod));

        Map<String, String> args = new HashMap<>();
        Integer tmpReportingPeriod;
        tmpReportingPeriod = reportingPeriod;
        // Null means "use the current period", so the application-wide calendar supplies it
        // instead of sending "null".
        if(reportingPeriod == null)
        {
            // The application context is used here rather than the caller's context, so the lookup
            // does not depend on the caller's lifetime.
            GlobalCalendar gc = GlobalCalendar.getInstance(Pulse.sharedInstance().getApplicationContext());
            tmpReportingPeriod = gc.getReportingPeriod();
        }
        args.put("reportingPeriod", String.valueOf(tmpReportingPeriod));
        // newsItems must not be null; its getValue() result is sent as the newsSource argument.
        args.put("newsSource", String.valueOf(newsItems.getValue()));
        // This reuses the by-store endpoint; the server tells the two cases apart by the
        // newsSource and storeID arguments.
        PulseRestRequest<News> request = PulseRestRequest.get(News.class, args,
                PulseUriSpec.NEWS_BY_STORE, listener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Retrieves News based on the store ID.
     *
     * @param context       The Context the request is part of.
     * @param reportingPeriod The chart date period
     * @param storeId       The store to request News for.
     * @param listener      The listener for network responses.
     * @param errorListener The listener for network errors.
     */
    public static void getNewsByStoreId(final Context context,
                                        final Integer reportingPeriod,
                                        final Integer storeId,
                                        final Response.Listener<News> listener,
                                        final Response.ErrorListener errorListener)
    {
        PulseLog.getInstance().enter(TAG);

        Map<String, String> args = new HashMap<>();
        // Unlike getNewsBySource, a null period is not replaced here and is sent as the text
        // "null".
        args.put("reportingPeriod", String.valueOf(reportingPeriod));
        args.put("storeID", String.valueOf(storeId));
        PulseRestRequest<News> request = PulseRestRequest.get(News.class, args,
                PulseUriSpec.NEWS_BY_STORE, listener,
                errorListener);

        PulseRequestManager.getInstance(context).executeRequest(request);

        PulseLog.getInstance().exit(TAG);
    }
}

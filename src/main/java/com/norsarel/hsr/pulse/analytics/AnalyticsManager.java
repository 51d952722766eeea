/*
 * Holds the app-wide analytics object and the category names used for timing measures. getAnalyzer
 * lazily creates a single PulseAnalytics, enabled or disabled by the build's GA_ENABLED flag, and
 * must run before sendTime, which reads the same static field. sendTime closes a measure opened
 * with startTime on the analyzer: it takes the elapsed milliseconds from stopTime and forwards
 * them under the same category name, such as WEATHER_FORECAST.
 */
package com.norsarel.hsr.pulse.analytics;

import android.util.Log;

import com.norsarel.pcr.pulse.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    private static final String LOG_TAG = "AnalyticsManager";

    /**
     * Shared by getAnalyzer and sendTime; it stays null until getAnalyzer first runs.
     */
    private static AnalyticsBase mAnalyticsBase;
    /**
     * Category names for startTime and sendTime; each string is both the key in the analyzer's
     * start-time map and the variable of the time event that PulseAnalytics sends.
     */
    public static final String WEATHER_HIST_CONDITION = "Weather - History Condition";
    public static final String WEATHER_GET_CONDITION = "Weather - Condition";
    public static final String WEATHER_FORECAST = "Weather - Forecast";
    public static final String WEATHER_CURRENT_CONDITION = "Weather - Current Condition";

    public static final String REALTIME_EMPLOYEE_LIST = "RealTime - Employee List";
    public static final String REALTIME_CHECK_LIST = "RealTime - Check List";
    public static final String REALTIME_CHECK_DETAIL = "RealTime - Check Detail";
    public static final String REALTIME_EXTENDED_CHECK_LIST = "RealTime - Extended Check List";
    public static final String REALTIME_TABLE = "RealTime - Table";
    public static final String REALTIME_LABOR = "RealTime - Labor";
    public static final String REALTIME_NET_SALES = "RealTime - Net Sales";
    public static final String REALTIME_PAYMENTS_TYPE = "RealTime - Payments Type";
    public static final String REALTIME_SALES_FORECAST = "RealTime - Sales Forecast";

    public static final String REALTIME_STORE_SUMMARIES = "Realtime - Store Summaries";
    public static final String REALTIME_STORE_SUMMARY = "Realtime - Store Summary";
    public static final String REALTIME_SALES_ITEMS = "Realtime - Sales News_Items";
    public static final String REALTIME_SALES_ITEM_CHUNKS = "Realtime - Sales Item Chunks";
    public static final String FORECOURT_NET_SALES = "Forecourt - Net Sales";
    public static final String FORECOURT_EXTENDED_CHECK_LIST = "Forecourt - Extended Check List";

    public static final String FORECOURT_CHECK_LIST = "Forecourt - Check List";
    public static final String FORECOURT_STORE_SUMMARIES = "Forecourt - Store Summaries";
    public static final String FORECOURT_STORE_SUMMARY = "Forecourt - Store Summary";
    public static final String FORECOURT_SALES_ITEMS = "Forecourt - Sales News_Items";
    public static final String FORECOURT_SALES_ITEM_CHUNKS = "Forecourt - Sales Item Chunks";

    /**
     * This method returns Analytics object. In case analytics object is not initialized, it will
     * create one and return it. Should be called first to initialize analytics class.
     *
     * @return Analytics object
     */
    public static synchronized AnalyticsBase getAnalyzer() {
        // Synchronized on the class, so concurrent first calls create only one analyzer; every
        // later call returns that same object.
        if (mAnalyticsBase == null) {
            mAnalyticsBase = new PulseAnalytics(BuildConfig.GA_ENABLED);
        }
        return mAnalyticsBase;
    }

    public static void sendTime(String category) {
        try {
            // stopTime returns 0 for a category never started, and PulseAnalytics.sendTime then
            // logs an error instead of sending. Any exception here, including one raised when
            // getAnalyzer has not run yet, is only logged.
            long stopTime = mAnalyticsBase.stopTime(category);
            mAnalyticsBase.sendTime(category, stopTime);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }

    }

    /**
     * Starts empty; as a public, non-final static field, any code can fill it or replace it.
     */
    public static Map<Class, String> screeNames = new HashMap<Class, String>() {{

    }};
}

package com.norsarel.hsr.pulse.analytics;

import android.app.Activity;
import android.content.Context;

import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class for use of any analytics library.
 * Abstract class represents generic approach for sending data analytics data.
 * Different subclasses can be used to support different analytics libraries.
 */

public abstract class AnalyticsBase {

    /**
     * TAG names AnalyticsBase even when a subclass logs through these methods, so base-class log
     * lines always carry this class name.
     */
    private final String TAG = AnalyticsBase.class.getName();

    /**
     * Start times keyed by category; a second startTime for the same category overwrites the
     * first, and stopTime leaves the entry in place so it can be stopped again later.
     */
    private Map<String, Long> mStartTimes;
    protected boolean mEnabled;        // Controlled by build.gradle

    /**
     * Protected Constructor
     *
     * @param analytics_enabled true if data analytics is enabled
     */
    protected AnalyticsBase(boolean analytics_enabled) {
        mEnabled = analytics_enabled;
        mStartTimes = new HashMap<>();
    }

    /**
     * Is analytics enabled or disabled
     *
     * @return is analytics enabled or disabled
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Initialize the data analytics library
     *
     * @param context owning context
     */
    public abstract void initialize(Context context);

    /**
     * Sends a custom event
     *
     * @param category event category
     */
    public abstract void sendEvent(CategoryEnum category);

    /**
     * Sends custom exceptions
     *
     * @param description exception description
     * @param isFatal     true if it's a fatal exception
     */
    public abstract void sendException(String description, boolean isFatal);

    /**
     * Sends custom activity / screen
     *
     * @param activity activity to be sent
     */
    public abstract void sendScreen(Activity activity);

    /**
     * Sends custom activity / screen
     *
     * @param screen name of screen to be sent
     */
    public abstract void sendScreen(String screen);

    /**
     * Sends custom time
     *
     * @param category category of custom time
     * @param time     time value to be sent
     */
    public abstract void sendTime(String category, long time);

    /**
     * Starts tracking for given activity
     *
     * @param activity activity to start tracking for
     */
    public abstract void startActivity(Activity activity);

    /**
     * Starts tracking for given screenName
     *
     * @param screenName name of screen to start tracking
     */
    public abstract void startScreen(Context context, String screenName);


    public abstract void stopActivity(Activity activity);

    /**
     * Stops custom time tracking for given category
     *
     * @param category category
     * @return elapsed time in milliseconds, 0 if the category was never started
     */
    public long stopTime(String category) {
        // Zero doubles as "never started", which sendTime in PulseAnalytics rejects, so a missing
        // start never reaches the analytics service.
        long stopTime = 0;

        if (mStartTimes.containsKey(category)) {
            // Elapsed wall-clock milliseconds, e.g. started at 1000 and stopped at 1750 gives 750;
            // a clock change in between can make this negative.
            stopTime = System.currentTimeMillis() - mStartTimes.get(category);
            PulseLog.getInstance().i(TAG, "stopTime(" + category + ") " + stopTime + "ms");
        } else {
            PulseLog.getInstance().e(TAG, "Custom time measure does not contain given key");
        }

        return stopTime;
    }

    /**
     * Starts custom time tracking for given category
     *
     * @param category category of time
     */

    public void startTime(String category) {
        long startTime = System.currentTimeMillis();

        // Not synchronized: concurrent startTime/stopTime calls share a plain HashMap.
        mStartTimes.put(category, startTime);
        PulseLog.getInstance().i(TAG, "startTime(" + category + ")");
    }

}

/*
 * Shared pause and resume steps for activities. Resume initializes analytics for the activity,
 * registers it with LifeCycleManager and logs memory use. Pause logs memory use and calls
 * minusActivity, so pairing each resume with a pause keeps the plus and minus calls balanced.
 */
package com.norsarel.pcr.pulse.utils;

import android.app.Activity;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.app.LifeCycleManager;

public class ActivityPauseResumeUtils
{
    private static final String TAG = ActivityPauseResumeUtils.class.getName();

    public static void onPause(Activity activity)
    {
        PulseLog.getInstance().d(TAG, String.format("Class: %s; Memory: %s", activity.getClass().getSimpleName(), new MemoryUtils(activity).getMemoryStatistics()));
        LifeCycleManager.getInstance().minusActivity();
    }

    public static void onResume(Activity activity)
    {
        // Analytics is set up for this activity before LifeCycleManager is told about it.
        AnalyticsManager.getAnalyzer().initialize(activity);
        LifeCycleManager.getInstance().plusActivity(activity);
        PulseLog.getInstance().d(TAG, String.format("Class: %s; Memory: %s", activity.getClass().getSimpleName(), new MemoryUtils(activity).getMemoryStatistics()));
    }
}

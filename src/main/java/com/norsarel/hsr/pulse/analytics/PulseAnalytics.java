package com.norsarel.hsr.pulse.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.HashMap;

import builders.EventBuilder;
import builders.ExceptionBuilder;
import builders.ScreenBuilder;
import builders.TimeBuilder;

import v1.StringMatchUtils;

/**
 * PulseAnalytics sends the analytics data as App Center Analytics events.
 */

class PulseAnalytics extends AnalyticsBase {
    /**
     * Constructor for Analytics
     *
     * @param analytics_enabled true indicates to enable analytics
     */
    PulseAnalytics(boolean analytics_enabled) {
        super(analytics_enabled);

        // TAG is still null here because field initializers run after the super constructor call
        // but before this body; it only gets a value after construction finishes.
        PulseLog.getInstance().d(TAG, "Analytics: " + analytics_enabled);
        // Reset explicitly so that initialize stores the context only once, on its first call.
        this.initialized = false;
    }

    private final String TAG = PulseAnalytics.class.getName();

    // Private Reference to application context
    private Context context;

    // Flag to keep track of Initialization
    private boolean initialized;

    /**
     * Only Application or Activity contexts are kept, the Activity one converted to its
     * application context so no Activity is retained; any other Context type leaves the field
     * null.
     */
    private void setContext(Context context) {

        if (context instanceof Application) {
            this.context = context;
        } else if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Initialize keeps the application context, only on the first call
     *
     * @param context of application or service
     */
    @Override
    public synchronized void initialize(Context context) {
        PulseLog.getInstance().enter(TAG);

        // Later calls return early, so the first context passed in wins even if it was of an
        // unsupported type.
        if (this.initialized)
            return;

        this.setContext(context);

        this.initialized = true;

        // Initialization still completes when disabled, so enabling cannot be retried through
        // initialize.
        if (!this.mEnabled) {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void sendEvent(CategoryEnum category) {
        PulseLog.getInstance().enter(TAG);

        if (this.mEnabled) {

            Analytics.trackEvent("Event", new EventBuilder()
                    .setCategory(category.category)
                    .setAction(category.action)
                    .setLabel(category.label)
                    .setValue(category.value)
                    .build());

            PulseLog.getInstance().i(TAG, "sendEvent(" + category.category + ", " + category.action + ", " + category.label + ", " + category.value + ")");
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }

        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void sendException(String description, boolean isFatal) {
        PulseLog.getInstance().enter(TAG);

        if (this.mEnabled) {
            Analytics.trackEvent("Exception", new ExceptionBuilder()
                    .setDescription(description)
                    .setFatal(isFatal)
                    .build());
            PulseLog.getInstance().i(TAG, "sendException(" + description + ", " + isFatal + ")");
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Sends a screen view hit, looking up the screen name from the string resource
     * named after the activity class
     *
     * @param activity for the screen
     */
    @Override
    public void sendScreen(Activity activity) {

        PulseLog.getInstance().enter(TAG);
        // The fully qualified class name is used as a string resource name to look up the screen
        // label.
        String name = activity.getClass().getName();
        if (this.mEnabled) {
            if (this.context != null) {
                PulseLog.getInstance().d(TAG, "Getting identifier: " + name);

                // getIdentifier returns 0 when no resource with that name exists, which is checked
                // below.
                int screenNameResourceId = this.context.getResources().getIdentifier(name, "string", this.context.getPackageName());

                if (screenNameResourceId != 0) {
                    String screeName = this.context.getResources().getString(screenNameResourceId);
                    // Resolved names not accepted by StringMatchUtils.hasText are only logged
                    // and not sent.
                    if (!StringMatchUtils.hasText(screeName)) {
                        PulseLog.getInstance().i(TAG, activity.getClass().getName() + " not a configured GA screen");
                    } else {
                        // Delegates to the String overload, which checks mEnabled a second time.
                        this.sendScreen(screeName);
                    }
                } else {
                    PulseLog.getInstance().e(TAG, "Unable to find resource identifier: " + name);
                }
            } else {
                PulseLog.getInstance().e(TAG, "Null context, can not find android resources without a valid context: " + name);
            }
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }
        PulseLog.getInstance().exit(TAG);

    }


    /**
     * Sends a screen view hit
     *
     * @param screenName name of activity to be sent
     */
    @Override
    public void sendScreen(String screenName) {
        PulseLog.getInstance().enter(TAG);

        if (this.mEnabled) {
            PulseLog.getInstance().d(TAG, "Sending analytics screen data: " + screenName);
            // The screen name itself becomes the event name, with no extra properties.
            Analytics.trackEvent(screenName, new ScreenBuilder().build());
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }
        PulseLog.getInstance().exit(TAG);
    }


    /**
     * Sends a time hit
     *
     * @param category category of hit
     * @param time     time to be in milli seconds
     */
    @Override
    public void sendTime(String category, long time) {

        PulseLog.getInstance().enter(TAG);

        if (this.mEnabled) {
            // Zero means stopTime found no start for the category, so nothing is sent.
            if (time == 0) {
                PulseLog.getInstance().e(TAG, "Cannot send zero time, something is wrong ?!?!");
            } else {
                PulseLog.getInstance().d(TAG, "Sending analytics time data");
                // Every timing is filed under the fixed category "Data Download Time", with the
                // caller's category in the variable field.
                Analytics.trackEvent("Time Data", new TimeBuilder()
                        .setCategory("Data Download Time")
                        .setValue(time)
                        .setVariable(category)
                        .setLabel(null)
                        .build());
                PulseLog.getInstance().i(TAG, "sendTime(Data Download Time, " + time + ", " + category + ")");
            }
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Sends an event telling that the given Activity was started
     *
     * @param activity Activity object that was started
     */
    @Override
    public void startActivity(final Activity activity) {

        PulseLog.getInstance().enter(TAG);
        if (this.mEnabled) {
            PulseLog.getInstance().d(TAG, "Sending analytics start data: " + activity.getClass().getName());


            // getLocalClassName gives the class name relative to the package, unlike the full name
            // that is logged.
            Analytics.trackEvent("Activity Started", new HashMap<String, String>() {{
                put("ActivityName", activity.getLocalClassName());
            }});
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Sends a screen view hit for the given screen
     *
     * @param screen name of screen
     */
    @Override
    public void startScreen(Context context, String screen) {
        PulseLog.getInstance().enter(TAG);
        if (this.mEnabled) {
            // The context argument is not used; this does the same as sendScreen(String).
            this.sendScreen(screen);
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Sends an event telling that the given Activity was stopped
     *
     * @param activity Activity object that was stopped
     */
    @Override
    public void stopActivity(final Activity activity) {
        PulseLog.getInstance().enter(TAG);
        if (this.mEnabled) {
            PulseLog.getInstance().d(TAG, "Sending analytics stop data: " + activity.getClass().getName());

            Analytics.trackEvent("Activity Stopped", new HashMap<String, String>() {{
                put("ActivityName", activity.getLocalClassName());

            }});
        } else {
            PulseLog.getInstance().i(TAG, "Analytics not enabled");
        }
        PulseLog.getInstance().exit(TAG);
    }
}

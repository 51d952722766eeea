/*
 * Acts as a launch dispatcher. On create it starts App Center analytics and crash reporting, calls
 * Pulse's destroyUserData, initializes the analytics manager, and once per preference flag deletes
 * matching local databases, reporting either outcome as an analytics event. On each resume it
 * takes the saved activity stack intent, may put the login or passcode screen in front of it,
 * starts the result and finishes itself.
 */
package com.norsarel.hsr.pulse.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.analytics.CategoryEnum;
import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.hsr.pulse.login.PasscodeReqActivity;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;

public class MainActivity extends Activity {

    protected Intent insertActivity(Intent parent, Class<?> activity) {
        // The parent intent is handed to IntentBuilder with a "console" extra set to true;
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above the target if it is already in the
        // task.
        return IntentBuilder.create(this, activity, parent).put("console", true).getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application mApplication = this.getApplication();
        Class[] services = new Class[]{Analytics.class, Crashes.class};

        AppCenter.start(mApplication, "YOUR_APP_CENTER_SECRET", services);

        Pulse.sharedInstance().destroyUserData();
        AnalyticsManager.getAnalyzer().initialize(this);
        SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
        // getPreferences is private to this activity, so the flag only guards this cleanup and
        // stays set until app data is cleared.
        String KEY = "LocalStorageCleared_v39";

        // One-time removal of locally cached databases
        if (!prefs.getBoolean(KEY, false)) {
            Log.i("MainActivity", KEY + " yes");

            AnalyticsManager.getAnalyzer().sendEvent(CategoryEnum.APP_STORAGE_CLEARED);

            String[] databases = getApplicationContext().databaseList();
            for (String db : databases) {
                // Matching is by substring, so any database whose name contains one of these
                // fragments anywhere is deleted; all others are kept.
                if (db.contains("usermeta") || db.contains("forecourt") || db.contains("stores") || db.contains("user_values") || db.contains("realtime")) {
                    Log.i("MainActivity", db + " deleted");
                    MainActivity.this.deleteDatabase(db);
                    continue;
                }

                Log.i("MainActivity", db + " skipped");
            }

            // The flag is written only after the loop, so if the process dies mid-loop the cleanup
            // runs again on the next launch.
            prefs.edit().putBoolean(KEY, true).apply();

        } else {
            Log.i("MainActivity", KEY + " no");
            AnalyticsManager.getAnalyzer().sendEvent(CategoryEnum.APP_STORAGE_NOT_CLEARED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        startWithActivityStack(FragmentActivityBase.getActivityStack(this));
    }

    protected boolean shouldShowLogin() {
        return Pulse.sharedInstance().getUserDataWithoutLoad() == null || UserPreferences.getUserPreferencesString(1) == null || Pulse.sharedInstance().getReloginManager().isLoginPending();
    }

    protected boolean shouldShowPasscode() {
        return LifeCycleManager.getInstance().isPasscodeRequired();
    }

    protected void startWithActivityStack(Intent stack) {
        Class<?> activity = null;

        // Login is checked first and wins over the passcode check; a null stack also selects the
        // passcode screen, so when user data exists, no relogin is pending and the stack is null,
        // PasscodeReqActivity is chosen.
        if (shouldShowLogin())
            activity = LoginActivity.class;
        else if (stack == null || shouldShowPasscode())
            activity = PasscodeReqActivity.class;

        if (activity != null)
            stack = insertActivity(stack, activity);

        // When no screen was chosen, the stack is non-null and is started unchanged.
        startActivity(stack);

        // Finishing keeps this dispatcher out of the back stack.
        finish();
    }
}

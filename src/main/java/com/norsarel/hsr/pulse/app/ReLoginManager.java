package com.norsarel.hsr.pulse.app;

import android.content.Intent;

import com.norsarel.hsr.pulse.login.ReloginActivity;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * Sends the user to the re-login screen when the session has expired (HTTP 401, the
 * session-expired broadcast, a failed company or region request). While a re-login is pending,
 * further requests for one start no second screen, and a fresh launch asks for a full login.
 */
public class ReLoginManager {

    private static final String TAG = ReLoginManager.class.getName();

    /**
     * Guarded by this object's lock. Only loggedIn and loggedOut clear it.
     */
    private boolean mLoginPending;

    public static ReLoginManager createInstance() {
        return new ReLoginManager();
    }

    public synchronized boolean isLoginPending() {
        return mLoginPending;
    }

    public synchronized void loggedIn() {
        mLoginPending = false;
    }

    public synchronized void loggedOut() {
        mLoginPending = false;
    }

    /**
     * Starts {@link ReloginActivity} unless a re-login is already pending.
     */
    public synchronized void reLogin() {
        if (mLoginPending) {
            PulseLog.getInstance().d(TAG, "Re-login already pending");
            return;
        }
        // Set before the screen starts, so a request arriving meanwhile starts no second one.
        mLoginPending = true;
        Pulse pulse = Pulse.sharedInstance();
        // NEW_TASK lets the activity start from a context that is not an activity.
        pulse.startActivity(new Intent(pulse, ReloginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

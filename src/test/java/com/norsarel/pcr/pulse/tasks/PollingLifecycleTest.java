/*
 * Drives the app under Robolectric through leaving and returning with the AppHost rule and checks
 * two lifecycle effects. The summary test follows TaskManager's running flag and the passcode
 * timeout preference across trips to the background. The console test follows the signal text and
 * the enabled state of the ConnectivityReceiver component as the network changes and the app is
 * left.
 */
package com.norsarel.pcr.pulse.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;


import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.login.PasscodeReqActivity;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.receivers.ConnectivityReceiver;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.filters.StoreFilterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Background polling, the app's lifecycle and the connectivity indicator (real-time summary, console). */
@RunWith(RobolectricTestRunner.class)
public class PollingLifecycleTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void summaryPollsWhileShownStopsInTheBackgroundAndAsksThePasscodeOnceTheTimeoutIsPassed() {
        // The summary is reached through StoreFilterTest's helper with this test's host.
        Activity summary = StoreFilterTest.realTimeSummary(host);
        TaskManager tasks = TaskManager.getInstance();
        // the first answer is in and the next poll of the executive summary is scheduled
        assertTrue(tasks.hasTasksRunning());

        host.leaveApp();
        assertFalse(tasks.hasTasksRunning());
        // Runs the main looper's queued work up to two seconds ahead, so time passes in the
        // background before the return.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // back within the passcode timeout (5 minutes): the screen polls again, no passcode
        assertSame(summary, host.comeBack(summary));
        assertTrue(tasks.hasTasksRunning());

        // with the passcode timeout set to 0 minutes, any return from the background asks for it
        SharedUtils.getUserSharedPreferences().edit().putString(PC.KEY_LIST_PREFERENCE, "0").commit();
        host.leaveApp();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With the timeout at 0 minutes, even this two-second absence counts as expired. The
        // screen on return is therefore the passcode request.
        assertEquals(PasscodeReqActivity.class, host.comeBack(summary).getClass());
    }

    @Test
    public void consoleShowsTheConnectionAndListensForChangesOnlyWhileShown() {
        Activity console = host.toConsole();
        TextView signal = console.findViewById(R.id.signal_level);
        // Robolectric's default active network is a connected mobile one, so the console starts
        // with the mobile connection text.
        assertEquals(console.getString(R.string.connection_mobile), signal.getText().toString());
        ComponentName receiver = new ComponentName(console, ConnectivityReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, console.getPackageManager().getComponentEnabledSetting(receiver));

        ConnectivityManager connectivity = (ConnectivityManager) console.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        console.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery is queued on the main looper, so the looper must be idled before the
        // text can change.
        ShadowLooper.idleMainLooper();
        assertEquals(console.getString(R.string.no_connection), signal.getText().toString());

        host.leaveApp();
        // After the app is left, the receiver component is disabled. This is what "only while
        // shown" means in the test name.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, console.getPackageManager().getComponentEnabledSetting(receiver));
    }
}

package com.norsarel.pcr.pulse.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.login.PasscodeReqActivity;
import com.norsarel.hsr.pulse.realtime.summary.SummaryActivity;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.receivers.ConnectivityReceiver;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.filters.StoreFilterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Background polling, the app's lifecycle and the connectivity indicator (job 32). */
@RunWith(RobolectricTestRunner.class)
public class PollingLifecycleTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void summaryPollsWhileShownStopsInTheBackgroundAndAsksThePasscodeOnceTheTimeoutIsPassed() {
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_real_time).performClick();
        // the console goes under the summary as the system does it, the summary's lifecycle is the test's
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(console);
        ActivityController<?> screen = Robolectric.buildActivity(SummaryActivity.class, shadowOf(console).getNextStartedActivity()).setup();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(console);
        Activity summary = (Activity) screen.get();
        TaskManager tasks = TaskManager.getInstance();
        // the first answer is in and the next poll of the executive summary is scheduled
        assertTrue(AppHost.await(() -> StoreFilterTest.storeNames(summary).size() == 4));
        assertTrue(tasks.hasTasksRunning());

        screen.pause().stop();
        assertFalse(tasks.hasTasksRunning());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.restart().start().resume();
        // back within the passcode timeout (5 minutes): the screen polls again, no passcode
        assertNull(shadowOf(summary).getNextStartedActivity());
        assertTrue(tasks.hasTasksRunning());

        // with the passcode timeout set to 0 minutes, any return from the background asks for it
        SharedUtils.getUserSharedPreferences().edit().putString(PC.KEY_LIST_PREFERENCE, "0").commit();
        screen.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.restart().start().resume();
        assertEquals(PasscodeReqActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consoleShowsTheConnectionAndListensForChangesOnlyWhileShown() {
        Activity console = host.toConsole();
        TextView signal = console.findViewById(R.id.signal_level);
        assertEquals(console.getString(R.string.connection_mobile), signal.getText().toString());
        ComponentName receiver = new ComponentName(console, ConnectivityReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, console.getPackageManager().getComponentEnabledSetting(receiver));

        ConnectivityManager connectivity = (ConnectivityManager) console.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        console.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(console.getString(R.string.no_connection), signal.getText().toString());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(console);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, console.getPackageManager().getComponentEnabledSetting(receiver));
    }
}

/*
 * Drives launches through the AppHost rule to check where the app first goes. A first launch
 * deletes the realtime_1_3 database and keeps news, and a later launch leaves realtime_1_3 in
 * place. A signed-in relaunch opens the passcode lock, where 1234 opens the console and a wrong
 * code only changes the title. Three wrong codes return the user to sign-in. With the passcode
 * timeout preference at zero, coming back from the background shows the lock again, and the right
 * code finishes it. typeCode is the shared step that enters a code and lets the lock react.
 */
package com.norsarel.hsr.pulse.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsarel.hsr.pulse.console.ConsoleActivity;
import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.hsr.pulse.login.PasscodeReqActivity;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.pcr.pulse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

/** Launch routing (the one-time database wipe; a signed-in relaunch) and the passcode lock. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    /**
     * Each test gets a new host, and every launch, follow and sign-in step in these tests goes
     * through it.
     */
    @Rule
    public AppHost host = new AppHost();

    /**
     * Puts the whole code into every EditText on the lock's first page, then idles the main looper
     * so the lock has handled the input before the caller asserts. Without the idle, neither the
     * wrong-code title nor the next started screen would be seen yet.
     */
    static void typeCode(Activity lock, String code) {
        ViewGroup page = lock.findViewById(R.id.passcode_page1);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof EditText) ((EditText) page.getChildAt(i)).setText(code);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cachedDatabasesAreWipedOnlyOnTheFirstLaunch() {
        Context app = RuntimeEnvironment.getApplication();
        // Both databases are created empty before the first launch, so the wipe has something to
        // remove and something to keep.
        app.openOrCreateDatabase("realtime_1_3", Context.MODE_PRIVATE, null).close();
        app.openOrCreateDatabase("news", Context.MODE_PRIVATE, null).close();
        host.launch();
        assertFalse(Arrays.asList(app.databaseList()).contains("realtime_1_3"));
        assertTrue(Arrays.asList(app.databaseList()).contains("news"));

        // realtime_1_3 is recreated after the first launch, so its survival after the second
        // launch shows the wipe is not repeated.
        app.openOrCreateDatabase("realtime_1_3", Context.MODE_PRIVATE, null).close();
        host.launch();
        assertTrue(Arrays.asList(app.databaseList()).contains("realtime_1_3"));
    }

    @Test
    public void signedInRelaunchAsksForThePasscodeAndTheRightOneOpensTheConsole() {
        // Reaching the console first makes the next launch a signed-in relaunch.
        host.toConsole();
        Activity lock = host.launch();
        assertEquals(PasscodeReqActivity.class, lock.getClass());
        // 0000 is a wrong code: the lock stays open, and its title shows the wrong-passcode text
        // and is visible.
        typeCode(lock, "0000");
        TextView title = lock.findViewById(R.id.passcode_page1).findViewById(R.id.title);
        assertEquals(lock.getString(R.string.passcode_wrong), title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // follow returning the same activity means nothing new was started.
        assertEquals(lock, host.follow(lock));

        typeCode(lock, "1234");
        assertEquals(ConsoleActivity.class, host.follow(lock).getClass());
    }

    @Test
    public void threeWrongPasscodesForgetItAndReturnToSignIn() {
        host.toConsole();
        Activity lock = host.launch();
        // After the third wrong code the login screen starts, and the user preference read with
        // key 1 is null afterwards.
        for (int i = 0; i < 3; i++) typeCode(lock, "0000");
        assertEquals(LoginActivity.class, host.follow(lock).getClass());
        assertNull(UserPreferences.getUserPreferencesString(1));
    }

    @Test
    public void comingBackAfterThePasscodeTimeoutLocksTheApp() {
        Activity console = host.toConsole();
        // within the timeout (5 minutes unless the user set another) the console shows again
        host.leaveApp();
        // Advances the main looper clock by two seconds while the app is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(console, host.comeBack(console));

        // the user's "passcode timeout" setting, in minutes
        SharedUtils.getUserSharedPreferences().edit().putString("pref_passcode_timeout", "0").commit();
        host.leaveApp();
        // The same two seconds away now passes the zero-minute timeout, so coming back yields the
        // lock instead of the console.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity lock = host.comeBack(console);
        assertEquals(PasscodeReqActivity.class, lock.getClass());
        // the right passcode closes the lock over the console
        typeCode(lock, "1234");
        assertEquals(lock, host.follow(lock));
        // The lock finishes instead of starting another screen, which uncovers the console kept
        // underneath it.
        assertTrue(lock.isFinishing());
    }
}

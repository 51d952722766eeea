package com.norsarel.hsr.pulse.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pulse.web.stub.PulseServiceStub;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The app in its host for tests (a JUnit rule): the web service stand-in on a free port of 127.0.0.1 with the app's
 * API_URL preference pointing at it, the launch from MainActivity, activities followed as the app starts them,
 * and sign-in through the app's own screen.
 */
public class AppHost extends ExternalResource {
    public PulseServiceStub server;

    @Override
    protected void before() throws Exception {
        // Pulse keeps the first Application of the process as its shared instance; each test has its own
        Field shared = Pulse.class.getDeclaredField("globalApplication");
        shared.setAccessible(true);
        shared.set(null, new WeakReference<>((Pulse) RuntimeEnvironment.getApplication()));
        server = PulseServiceStub.start(0, Paths.get("stubs/server/data.json"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LoginConstants.API_URL, server.getUrl()).commit();
        // installed apps hold the normal permissions that their manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Launches MainActivity as the launcher does and follows the activities it starts. */
    public Activity launch() {
        return follow(Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
    }

    /** Starts each activity that the given one (and then the next) starts, as the system would; returns the last. */
    public Activity follow(Activity activity) {
        Intent next;
        while ((next = nextActivity(activity)) != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static Intent nextActivity(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            // system screens (e.g. the permission dialog) are not followed
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting the app's background requests answer, until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Types the credentials into the sign-in screen and presses "Sign in"; returns the screen reached. */
    public Activity signIn(Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.userTextView)).setText(user);
        ((TextView) login.findViewById(R.id.passwordTextView)).setText(password);
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.signInButton).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
        return follow(login);
    }
}

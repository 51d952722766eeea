package com.norsarel.hsr.pulse.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pulse.web.stub.PulseServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, in its host: Pulse as the application, MainActivity launched as the launcher does, then each
 * activity that it starts, against the web service stand-in on this machine. Prints the visible texts of the screen
 * reached and saves it as target/start-screen.png. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private PulseServiceStub server;

    @Before
    public void startServer() throws Exception {
        server = PulseServiceStub.start(0, Paths.get("stubs/server/data.json"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LoginConstants.API_URL, server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches MainActivity and follows the activities started from there; returns the last one. */
    static Activity launch() {
        // installed apps hold the normal permissions that their manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) return texts;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) texts.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void freshLaunchShowsTheSignInForm() throws Exception {
        Activity screen = launch();
        List<String> texts = visibleTexts(screen.getWindow().getDecorView(), new ArrayList<>());
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        File png = new File("target/start-screen.png");
        savePng(screen, png);
        System.out.println("Saved " + png.getAbsolutePath());

        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.userTextView).isShown());
        assertTrue(screen.findViewById(R.id.passwordTextView).isShown());
    }
}

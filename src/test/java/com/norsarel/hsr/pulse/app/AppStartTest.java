/*
 * Launches the app through the AppHost rule and follows each activity it starts until none is
 * left. It then prints the texts that the final screen shows and renders that screen into a PNG.
 * Native graphics mode makes the drawing into the bitmap real pixels. The assertions require a
 * fresh start to end on LoginActivity with both credential fields visible.
 */
package com.norsarel.hsr.pulse.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.pcr.pulse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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
    @Rule
    public AppHost host = new AppHost();

    /**
     * Depth first: a view that is not shown ends its whole branch, and an empty TextView
     * contributes its hint instead, so blank input fields still list their placeholder.
     */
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
        // Math.max keeps both sides at least 1 px, because Bitmap.createBitmap throws on a zero
        // width or height if the window has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void freshLaunchShowsTheSignInForm() throws Exception {
        Activity screen = host.launch();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : visibleTexts(screen.getWindow().getDecorView(), new ArrayList<>())) System.out.println("  " + text);
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        savePng(screen, png);
        System.out.println("Saved " + png.getAbsolutePath());

        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.userTextView).isShown());
        assertTrue(screen.findViewById(R.id.passwordTextView).isShown());
    }
}

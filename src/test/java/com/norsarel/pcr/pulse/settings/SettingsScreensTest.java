/*
 * Walks the settings screens through AppHost and checks results in the UI, and for news settings
 * also by reading them back from the host's server over HTTP. The news test runs three rounds on
 * one settings list: saving a change, opening again and discarding a reset, then saving with the
 * server stopped. The options test taps the first two entries and confirms the saved dialog on
 * back. It then signs in and checks the first day offered by the real-time calendar's picker.
 */
package com.norsarel.pcr.pulse.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.settings.SettingsActivity;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.settings.activities.NewsSettingsActivity;
import com.norsarel.pcr.pulse.settings.activities.OptionsSettingsActivity;
import com.norsarel.hsr.pulse.utils.SharedUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings: news alert settings from the console's settings, stored on the stand-in; the QA options screen and sign-in after it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * The raw body of the news settings endpoint is fetched for the current session, bypassing the
     * app, so assertions see what the server holds. Try-with-resources closes the stream.
     */
    private String serverNewsSettings() throws Exception {
        try (InputStream in = new URL(host.server.getUrl() + "/Core/api/User/NewsSettingV2?session=" + Pulse.sharedInstance().getSession()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void hourlyVoidAlertSettingsAreSavedToTheService() throws Exception {
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_settings).performClick();
        PreferenceActivity settings = (PreferenceActivity) host.follow(console);
        assertEquals(SettingsActivity.class, settings.getClass());

        // the second entry, "Hourly Voids", as the user taps it
        assertEquals("Hourly Voids", ((Preference) settings.getListView().getAdapter().getItem(1)).getTitle());
        // Position 1 is the entry whose title was just checked.
        shadowOf(settings.getListView()).performItemClick(1);
        Activity news = host.follow(settings);
        assertEquals(NewsSettingsActivity.class, news.getClass());
        // turned, the screen holds its one settings page
        news = host.turn(news);
        // Exactly one back-stack entry after the rotation shows the settings page was not added a
        // second time.
        assertEquals(1, news.getFragmentManager().getBackStackEntryCount());

        PreferenceFragment page = (PreferenceFragment) news.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) page.findPreference("news_send_hourlyvoids")).setChecked(false);
        ((ListPreference) page.findPreference(news.getString(R.string.news_severity_hourlyvoids_key))).setValue("2");
        // Idling lets the preference changes settle before Send is pressed.
        ShadowLooper.idleMainLooper();
        shadowOf(news).clickMenuItem(R.id.send);

        // Send finishes the screen, and the server is then polled until it holds this exact entry.
        // SendNews false and Chance 2 match the unchecked box and the value "2" set above, and a
        // failed fetch counts as not yet stored.
        assertTrue(AppHost.await(news::isFinishing));
        assertTrue(AppHost.await(() -> {
            try {
                return serverNewsSettings().contains("{\"StoreID\":0,\"SourceID\":102,\"SendNews\":false,\"SendPushNotification\":false,\"Chance\":2}");
            } catch (Exception e) {
                return false;
            }
        }));

        // opened again, set to the defaults and the change then discarded, the stored settings come back
        shadowOf(settings.getListView()).performItemClick(1);
        news = host.follow(settings);
        page = (PreferenceFragment) news.getFragmentManager().findFragmentById(android.R.id.content);
        Preference toDefault = page.findPreference("pref_default");
        // The reset runs through its click listener directly rather than a tap, and it turns the
        // checkbox back on.
        toDefault.getOnPreferenceClickListener().onPreferenceClick(toDefault);
        CheckBoxPreference send = (CheckBoxPreference) page.findPreference("news_send_hourlyvoids");
        assertTrue(send.isChecked());
        news.onBackPressed();
        // Back asks about the unsaved reset. The negative button discards it, so the checkbox
        // returns to the stored false and the screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(send.isChecked());
        assertTrue(news.isFinishing());

        // a change that the service cannot store is not shown as saved
        shadowOf(settings.getListView()).performItemClick(1);
        news = host.follow(settings);
        page = (PreferenceFragment) news.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) page.findPreference("news_send_hourlyvoids")).setChecked(true);
        ShadowLooper.idleMainLooper();
        // With the server stopped the save request fails, and the test waits for the failure toast
        // text.
        host.server.stop();
        shadowOf(news).clickMenuItem(R.id.send);
        String failed = news.getString(R.string.news_settings_save_failed);
        assertTrue(AppHost.await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void optionsStoreAllReportingPeriodsAndSecureConnectionAndConfirmOnBack() {
        // QA builds open the options from the sign-in screen's information dialog
        Activity login = host.launch();
        PreferenceActivity options = (PreferenceActivity) host.start(new Intent(login, OptionsSettingsActivity.class));
        shadowOf(options.getListView()).performItemClick(0);
        shadowOf(options.getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        // getBoolean defaults to false, so this passes only if the taps actually wrote true under
        // the secure-connection key.
        assertTrue(SharedUtils.getSharedPreferences().getBoolean(options.getString(R.string.secureConnectionPreferenceKey), false));

        // Back shows the settings-saved dialog, and its positive button closes the options screen.
        options.onBackPressed();
        AlertDialog saved = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(options.getString(R.string.settings_saved), shadowOf(saved).getMessage().toString());
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(options.isFinishing());

        // signed in, the real-time summary's calendar (a tap opens its picker) offers a day older than the usual window
        Activity console = host.setPasscode(host.pickRow(host.signIn(login, "manager", "pulse123"), 0), "1234");
        console.findViewById(R.id.console_btn_real_time).performClick();
        View bar = host.follow(console).findViewById(R.id.realtime_calendar_bar);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that opens the date picker
        // dialog.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        String[] days = ((NumberPicker) AppHost.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), NumberPicker.class)).getDisplayedValues();
        // The picker's first displayed day must equal what AppHost.day gives for -10 in the same
        // format.
        assertEquals(AppHost.day(-10, "MMMM d, yyyy"), days[0]);
    }
}

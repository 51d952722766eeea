/*
 * Runs the sign-in flows against the PulseServiceStub server held by AppHost. It covers refused
 * sign-ins and their messages, the news-setting defaults sent at sign-in, the info and version
 * dialogs, forgot password, change-password checks, and re-login after the server restarts.
 * alertAfter is the shared wait: it notes the latest alert, runs the action, then waits for a
 * different alert that is not a progress dialog. That way, answers produced by background requests
 * are read only once they show. type and changePassword fill the form fields and submit through
 * that wait.
 */
package com.norsarel.hsr.pulse.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.console.ConsoleActivity;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.widget.EditFormViewCtrl;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.login.SelectCompanyActivity;
import com.norsarel.pulse.web.stub.PulseServiceStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The sign-in screen's answers, its info and version dialogs, forgot / change password and re-login on an expired session. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    @Rule
    public AppHost host = new AppHost();

    /** Runs the action and returns the message of the alert that the app shows once it has answered. */
    static String alertAfter(Runnable action) {
        // The alert showing before the action is remembered, so an earlier dialog is not taken as
        // the answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // ProgressDialog is a kind of AlertDialog, so the wait has to pass over the spinner shown
        // while the request runs.
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // String.valueOf turns a missing message into the text "null" instead of throwing, so a
        // mismatch is reported by the caller's assert.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static void type(Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.userTextView)).setText(user);
        ((TextView) login.findViewById(R.id.passwordTextView)).setText(password);
        // The click only starts the request; callers read its answer through alertAfter.
        login.findViewById(R.id.signInButton).performClick();
    }

    @Test
    public void refusedSignInsShowTheirMessagesAndStayOnTheForm() {
        Activity login = host.launch();
        assertEquals(login.getString(R.string.login_failed), alertAfter(() -> type(login, "manager", "wrong")));
        assertEquals(login.getString(R.string.account_locked), alertAfter(() -> type(login, "locked", "locked123")));
        assertEquals(login.getString(R.string.pcr_not_implemented), alertAfter(() -> type(login, "newhire", "welcome1")));
        // After all three refusals no other screen has been started.
        assertEquals(login, host.follow(login));
    }

    @Test
    public void signingInSendsTheMissingNewsSettingDefaultsAndKeepsTheUsersOwn() throws Exception {
        host.toConsole();
        // Reads back what the app sent from the server's own settings endpoint, using the session
        // of this sign-in.
        URL settings = new URL(host.server.getUrl() + "/Core/api/User/NewsSettingV2?session=" + Pulse.sharedInstance().getSession());
        // The settings are sent after the console shows, so the test polls until six entries are
        // stored.
        AppHost.await(() -> newsSettings(settings).size() == 6);
        List<String> sources = new ArrayList<>();
        // Each entry becomes its SourceID, with " quiet" added when SendPushNotification is false.
        // For example, source 101 with push off gives "101 quiet".
        for (JsonNode setting : newsSettings(settings)) sources.add(setting.get("SourceID") + (setting.get("SendPushNotification").asBoolean() ? "" : " quiet"));
        assertEquals(List.of("9", "101 quiet", "14", "102", "103", "104"), sources);
        // the user's own fuel flow rate setting (on) is kept; source 14 after it has no news item
        assertTrue(SharedUtils.getUserSharedPreferences().getBoolean("news_send_fuelflowrate", false));
    }

    static JsonNode newsSettings(URL url) {
        try (InputStream in = url.openStream()) {
            // userNewSettings is the array in the response, and get returns null when that field
            // is absent.
            return new ObjectMapper().readTree(in).get("userNewSettings");
        } catch (IOException e) {
            // Wrapping the checked exception lets callers, the await condition among them, use
            // this without a throws clause.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void infoIconAndVersionMenuShowTheVersion() {
        Activity login = host.launch();
        login.findViewById(R.id.pulseInfoImage).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        // The info icon shows a fixed version text, while the menu item below shows
        // HelperUtils.getVersionName().
        assertEquals("Version: 1.7.54", String.valueOf(shadowOf(info).getMessage()));
        info.findViewById(R.id.cancelInformation).performClick();
        // The cancel button in the dialog's own layout dismisses it.
        assertFalse(info.isShowing());

        shadowOf(login).clickMenuItem(R.id.versionInfo);
        assertEquals(HelperUtils.getVersionName(), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void forgotPasswordResetsTheTypedUsersPassword() {
        Activity login = host.launch();
        ((TextView) login.findViewById(R.id.userTextView)).setText("north");
        login.findViewById(R.id.forgotPassword).performClick();
        Activity forgot = host.follow(login);
        assertEquals(ForgotPassword.class, forgot.getClass());
        // The user name typed on the login screen carries over into the forgot-password form.
        assertEquals("north", ((TextView) forgot.findViewById(R.id.input)).getText().toString());
        assertEquals(forgot.getString(R.string.reset_request_sent), alertAfter(() -> forgot.findViewById(R.id.send).performClick()));
        // the old password no longer opens the account
        assertEquals(login.getString(R.string.login_failed), alertAfter(() -> type(login, "north", "north123")));
    }

    static String changePassword(Activity screen, String old, String new1, String new2) {
        // Each field is looked up through EditFormViewCtrl by its form id.
        EditFormViewCtrl.findEditViewById(screen, R.id.password).setText(old);
        EditFormViewCtrl.findEditViewById(screen, R.id.change_password_1).setText(new1);
        EditFormViewCtrl.findEditViewById(screen, R.id.change_password_2).setText(new2);
        // Returning the alert message makes each check in the test a single call.
        return alertAfter(() -> screen.findViewById(R.id.send).performClick());
    }

    @Test
    public void changePasswordChecksTheEntriesThenChangesItAndShowsTheConsole() {
        Activity console = host.toConsole();
        // no screen starts it yet (a sign-in answered "password change required" shows "not implemented")
        Activity change = host.start(new Intent(console, ChangePassword.class).putExtra("console", true));
        // The checks run in this order on the same screen: new entries that differ, new equal to
        // old, wrong old password, then success.
        assertEquals(change.getString(R.string.alert_password_match), changePassword(change, "pulse123", "Summer2027!", "Winter2027!"));
        assertEquals(change.getString(R.string.password_the_same), changePassword(change, "Summer2027!", "Summer2027!", "Summer2027!"));
        assertEquals(change.getString(R.string.password_change_failed), changePassword(change, "wrong", "Summer2027!", "Summer2027!"));
        assertEquals(change.getString(R.string.password_changed), changePassword(change, "pulse123", "Summer2027!", "Summer2027!"));
        // Confirming the success alert is the step that leads on to the console.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsoleActivity.class, host.follow(change).getClass());
    }

    @Test
    public void anExpiredSessionAsksToSignInAgain() throws Exception {
        Activity console = host.toConsole();
        Activity change = host.start(new Intent(console, ChangePassword.class));
        // the service restarts and forgets its sessions: the next request is answered 401
        int port = host.server.getPort();
        host.server.stop();
        // A new server started from the same data file has no sessions, so the session the app
        // still holds is answered 401.
        host.server = PulseServiceStub.start(port, Paths.get("stubs/server/data.json"));
        EditFormViewCtrl.findEditViewById(change, R.id.password).setText("pulse123");
        EditFormViewCtrl.findEditViewById(change, R.id.change_password_1).setText("Summer2027!");
        EditFormViewCtrl.findEditViewById(change, R.id.change_password_2).setText("Summer2027!");
        change.findViewById(R.id.send).performClick();
        // The re-login start is looked for among the application's started activities, not the
        // change screen's.
        AppHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the null check after the broadcast sees
        // only a second start.
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReloginActivity.class.getName(), relogin.getComponent().getClassName());
        // while the re-login is pending, a session-expired broadcast starts no second screen
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PC.ACTION_SESSION_EXPIRED).setPackage(change.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // nor does a launch skip the sign-in while it is pending
        assertEquals(LoginActivity.class, host.launch().getClass());

        // The held re-login intent is started now to get the re-login screen.
        Activity again = host.start(relogin);
        assertEquals(again.getString(R.string.relogin), ((TextView) again.findViewById(R.id.signInButton)).getText().toString());
        // Signing in there goes on to company selection, as a normal sign-in does.
        assertEquals(SelectCompanyActivity.class, host.signIn(again, "manager", "pulse123").getClass());
        // the re-login screen closes, so Back from the console reached does not show it again
        assertTrue(again.isFinishing());
    }
}

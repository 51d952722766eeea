/*
 * Checks the console reached through AppHost. Its applet buttons follow the user's rights, and the
 * real-time button starts the summary screen. Logout asks for confirmation and only clears the
 * user data and returns to sign-in when confirmed. The change-company menu item lets a two-company
 * user switch to the other company. shown() turns button visibility into a five-character string
 * in BUTTONS order, and each test's expected pattern is read against that order.
 */
package com.norsarel.hsr.pulse.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.hsr.pulse.login.PasscodeActivity;
import com.norsarel.hsr.pulse.realtime.summary.SummaryActivity;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.login.RegionSelectionActivity;
import com.norsarel.pcr.pulse.login.SelectCompanyActivity;
import com.norsarel.pcr.pulse.login.SelectionFlowTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The console's applet buttons, gated by the user's rights, "Change company" and logout from its menu. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleScreensTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * The order fixes each position in shown()'s string: real time, forecourt, item trends, news,
     * settings.
     */
    static final int[] BUTTONS = {R.id.console_btn_real_time, R.id.console_btn_forecourt_manager, R.id.console_btn_item_trends,
            R.id.console_btn_new_news, R.id.console_btn_settings};

    /**
     * Writes one character per button, '+' for VISIBLE and '-' for INVISIBLE or GONE. For example,
     * only the first two buttons visible gives "++---".
     */
    static String shown(Activity console) {
        StringBuilder shown = new StringBuilder();
        for (int id : BUTTONS) shown.append(console.findViewById(id).getVisibility() == View.VISIBLE ? '+' : '-');
        return shown.toString();
    }

    @Test
    public void consoleShowsEveryAppletOfTheManagerAndOpensRealTime() {
        Activity console = host.toConsole();
        assertEquals("+++++", shown(console));
        console.findViewById(R.id.console_btn_real_time).performClick();
        // Robolectric records started intents instead of launching them, so the next started
        // intent names the screen the click opened.
        assertEquals(SummaryActivity.class.getName(), shadowOf(console).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consoleHidesTheAppletsTheUserHasNoRightTo() {
        // north signs in to its region North (row 1 of the tree, under the company)
        Activity screen = host.signIn(host.launch(), "north", "north123");
        // Steps through at most three company or region lists, taking row 1 on a region list and
        // row 0 on any other. The cap ends the loop if list screens keep coming.
        for (int i = 0; i < 3 && (screen instanceof SelectCompanyActivity || screen instanceof RegionSelectionActivity); i++) {
            screen = host.pickRow(screen, screen instanceof RegionSelectionActivity ? 1 : 0);
        }
        // This sign-in may first ask for a new passcode before the console shows.
        if (screen instanceof PasscodeActivity) screen = host.setPasscode(screen, "1234");
        assertEquals(ConsoleActivity.class, screen.getClass());
        // north may open real time and forecourt only
        assertEquals("++---", shown(screen));
    }

    @Test
    public void logoutAsksFirstThenReturnsToSignIn() {
        Activity console = host.toConsole();
        shadowOf(console).clickMenuItem(R.id.menu_logout);
        // On the negative answer nothing starts and the user data is still set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(console).getNextStartedActivity());
        assertNotNull(Pulse.sharedInstance().getUserData());

        shadowOf(console).clickMenuItem(R.id.menu_logout);
        // On the positive answer the login screen starts, the user data is cleared and the console
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(console).getNextStartedActivity().getComponent().getClassName());
        assertNull(Pulse.sharedInstance().getUserData());
        assertTrue(console.isFinishing());
    }

    @Test
    public void changeCompanySwitchesToTheUsersOtherCompany() {
        // owner has two companies: signing in lists both
        Activity list = host.signIn(host.launch(), "owner", "owner123");
        assertEquals(List.of("Lakeside Fuel", "Norsarel Fuel & Go"), SelectionFlowTest.rows(list));
        // Row 1 is the second company in the listed order, and a passcode is set before its
        // console shows.
        FragmentActivityBase console = (FragmentActivityBase) host.setPasscode(host.pickRow(list, 1), "1234");
        assertEquals("Norsarel Fuel & Go", console.getCompany());

        assertTrue(shadowOf(console).getOptionsMenu().findItem(R.id.menu_change_company).isVisible());
        shadowOf(console).clickMenuItem(R.id.menu_change_company);
        // the other company keeps its own passcode, set on its first use
        FragmentActivityBase other = (FragmentActivityBase) host.setPasscode(host.pickRow(host.follow(console), 0), "1234");
        assertEquals(ConsoleActivity.class, other.getClass());
        assertEquals("Lakeside Fuel", other.getCompany());
        // The switch also shows in the signed-in user's stored company info, whose ID reads "2".
        assertEquals("2", Pulse.sharedInstance().getPCRUserData().getCompanyInfo().getCompanyID());
    }
}

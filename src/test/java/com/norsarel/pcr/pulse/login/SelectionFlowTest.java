/*
 * Drives the screens that follow sign-in through the AppHost rule: each test launches or signs in,
 * reads what a screen's list draws with rows, and moves on with pickRow, follow, turn or
 * setPasscode. The company list is checked across a rotation and for removal of a store database
 * kept under its old name. The passcode screen is checked for a mismatch and then a match. The
 * region tree is checked for refused picks, for search filtering and for a permitted region
 * reaching the console. The static helpers keep no state, and JUnit builds a new instance, and so
 * a new host, for each test.
 */
package com.norsarel.pcr.pulse.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.hsr.pulse.console.ConsoleActivity;
import com.norsarel.hsr.pulse.login.PasscodeActivity;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** After sign-in: the company list, the region tree with its search, and setting the passcode. */
@RunWith(RobolectricTestRunner.class)
public class SelectionFlowTest {
    /**
     * JUnit applies this rule around each test, and the tests reach the app only through its
     * methods.
     */
    @Rule
    public AppHost host = new AppHost();

    /** The text of each row the screen's list shows (the tree's row text, else the row's first text). */
    public static List<String> rows(Activity screen) {
        // The cast assumes the screen holds a ListView, so a screen without one fails here rather
        // than returning an empty list.
        ListView list = (ListView) AppHost.find(screen.getWindow().getDecorView(), ListView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with no recycled view instead of being read from
            // on-screen children, so rows beyond the visible area are included too.
            View row = list.getAdapter().getView(i, null, list);
            // A tree row carries a view with the expandable list's content id, and only its text
            // is taken. Any other row falls back to joining its visible texts, with the leading
            // space trimmed.
            View text = row.findViewById(com.norsarel.pcr.pulse.expandablelistview.R.id.content);
            rows.add(text != null ? String.valueOf(((TextView) text).getText()) : texts(row, new StringBuilder()).toString().trim());
        }
        return rows;
    }

    static StringBuilder texts(View view, StringBuilder out) {
        // The walk is depth-first and takes only visible TextViews, each preceded by a space. A
        // row with visible "A" and "B" and a hidden "C" gives " A B". EditText is a TextView, so
        // typed text counts as well.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(' ').append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Only direct EditText children of the page get the code; nested fields are not reached.
     * Idling the looper lets the work the screen posts in response run before the next assertion.
     */
    static void typePage(Activity screen, int page, String code) {
        ViewGroup group = screen.findViewById(page);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) ((EditText) group.getChildAt(i)).setText(code);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void companyThenPasscodeTypedTwiceOpensTheConsole() {
        // Signed in as the manager, the company list shows exactly one row.
        Activity companies = host.signIn(host.launch(), "manager", "pulse123");
        assertEquals(List.of("Norsarel Fuel & Go"), rows(companies));
        // turned, the kept list draws its rows for the turned screen
        companies = host.turn(companies);
        ListView list = (ListView) AppHost.find(companies.getWindow().getDecorView(), ListView.class);
        // The adapter kept across the turn must inflate rows with the new activity. assertSame
        // checks that the row's context is that exact instance and not the destroyed one.
        assertSame(companies, list.getAdapter().getView(0, null, list).getContext());
        assertEquals(List.of("Norsarel Fuel & Go"), rows(companies));
        // a store list kept under the old database name goes when a company is picked
        String oldStores = DatabaseHelper.getCipherExtension(DatabaseHelper.getDbNameOld("stores", true));
        companies.openOrCreateDatabase(oldStores, Context.MODE_PRIVATE, null).close();
        Activity passcode = host.pickRow(companies, 0);
        assertFalse(Arrays.asList(companies.databaseList()).contains(oldStores));
        assertEquals(PasscodeActivity.class, passcode.getClass());

        // With mismatched codes, the first page's error view shows, the flipper goes back to page
        // one and nothing is stored under key 1.
        typePage(passcode, R.id.passcode_page1, "1234");
        typePage(passcode, R.id.passcode_page2, "9999");
        assertEquals(View.VISIBLE, passcode.findViewById(R.id.passcode_page1).findViewById(R.id.error).getVisibility());
        assertEquals(passcode.findViewById(R.id.passcode_page1), ((android.widget.ViewFlipper) passcode.findViewById(R.id.flipper)).getCurrentView());
        assertEquals(null, UserPreferences.getUserPreferencesString(1));

        // Matching codes on the second try store "1234" under key 1 and lead to the console.
        typePage(passcode, R.id.passcode_page1, "1234");
        typePage(passcode, R.id.passcode_page2, "1234");
        assertEquals(ConsoleActivity.class, host.follow(passcode).getClass());
        assertEquals("1234", UserPreferences.getUserPreferencesString(1));
    }

    @Test
    public void backFromTheCompanyListBeforeChoosingReturnsToSignIn() {
        Activity companies = host.signIn(host.launch(), "manager", "pulse123");
        // Backing out of the company list returns to sign-in and also clears the signed-in user
        // data.
        companies.onBackPressed();
        assertEquals(LoginActivity.class, host.follow(companies).getClass());
        assertEquals(null, Pulse.sharedInstance().getUserData());
    }

    @Test
    public void regionTreeRefusesRegionsAndStoresOutOfReachAndSearches() {
        Activity login = host.launch();
        // Setting this before sign-in makes the company pick lead to the region tree instead of
        // the passcode screen.
        PreferenceManager.getDefaultSharedPreferences(login).edit().putBoolean(login.getString(R.string.force_region_login_key), true).commit();
        Activity regions = host.pickRow(host.signIn(login, "north", "north123"), 0);
        assertEquals(RegionSelectionActivity.class, regions.getClass());
        List<String> shown = rows(regions);
        assertTrue(shown.toString(), shown.containsAll(List.of("Norsarel Fuel & Go", "North")));

        ListView list = (ListView) AppHost.find(regions.getWindow().getDecorView(), ListView.class);
        // Row 0 is the company node; tapping it shows the not-allowed dialog that names the
        // company instead of moving on.
        shadowOf(list).performItemClick(0);
        assertEquals(regions.getString(R.string.region_login_not_allowed, "Norsarel Fuel & Go"),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        ((RegionSelectionActivity) regions).onQueryTextChange("Harbor");
        // The search callback is called directly, and its result is awaited because the filtered
        // list may update after the call returns.
        AppHost.await(() -> !rows(regions).contains("Main Street"));
        // This matching store is out of reach for the north user, so tapping it shows the store
        // message instead.
        shadowOf(list).performItemClick(rows(regions).indexOf("Harbor Road"));
        assertEquals(regions.getString(R.string.store_login_not_allowed),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // North is within reach, so picking it leads to the passcode screen, and the console then
        // reports North as its region.
        Activity passcode = host.pickRow(regions, rows(regions).indexOf("North"));
        assertEquals(PasscodeActivity.class, passcode.getClass());
        FragmentActivityBase console = (FragmentActivityBase) host.setPasscode(passcode, "1234");
        assertEquals(ConsoleActivity.class, console.getClass());
        assertEquals("North", console.getRegion());
    }

    @Test
    public void regionLoginFromTheSignInScreenShowsItsTree() {
        // QA builds open it with a long-press on the sign-in screen's info icon
        Activity login = host.launch();
        // The tree is opened directly with the region flag, without any sign-in.
        Activity regions = host.start(new Intent(login, RegionSelectionActivity.class).putExtra(LoginConstants.REGION_LOGIN_FLAG, true));
        ListAdapter tree = ((ListView) AppHost.find(regions.getWindow().getDecorView(), ListView.class)).getAdapter();
        // The first node is matched with startsWith because its full name is longer. The last node
        // checks where the list ends.
        assertTrue(((TreeViewNode) tree.getItem(0)).getNodeName().startsWith("Default Region with really long name"));
        assertEquals("Group 2", ((TreeViewNode) tree.getItem(tree.getCount() - 1)).getNodeName());
    }
}

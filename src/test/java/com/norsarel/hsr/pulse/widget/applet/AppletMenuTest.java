/*
 * Drives two shared applet menu items on screens opened through the AppHost rule, starting from
 * the summary that StoreFilterTest.realTimeSummary returns. The screenshot item asks for storage
 * permission first. Only after a grant does it start a chooser wrapping a mailto intent with the
 * saved picture attached. The employee toggle flips a refunds list between register labels and
 * cashier names. Small recursive finders walk the window's view tree to locate texts and clickable
 * parents.
 */
package com.norsarel.hsr.pulse.widget.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.realtime.RealTimeScreensTest;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.filters.StoreFilterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The menu items every applet screen shares: e-mail a screenshot, show / hide employee names. */
@RunWith(RobolectricTestRunner.class)
public class AppletMenuTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Selecting the item must report it handled. The shadow then records the permission request it
     * triggered, which the test answers through onRequestPermissionsResult with the same request
     * code.
     */
    private static ShadowActivity.PermissionsRequest emailScreenshot(Activity screen) {
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_email_screenshot)));
        return shadowOf(screen).getLastRequestedPermission();
    }

    /**
     * Pops activities started for a result until it reaches a chooser and skips any other intent.
     * It returns null once the queue is empty, so null means no chooser was started since the last
     * drain.
     */
    private static ShadowActivity.IntentForResult chooser(Activity screen) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(screen).getNextStartedActivityForResult()) != null && !Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
            // the permission request is no mail
        }
        return started;
    }

    @Test
    public void emailScreenshotAsksForStorageThenOffersAMailWithTheScreenAttached() {
        Activity summary = StoreFilterTest.realTimeSummary(host);

        // the user refuses to let the app store the picture: told so, no mail
        ShadowActivity.PermissionsRequest request = emailScreenshot(summary);
        // Only the first requested permission is checked. The request code is passed back
        // unchanged so the screen can match the answer to its own request.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        summary.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(summary.getString(R.string.storage_access_error), shadowOf(refused).getMessage().toString());
        // Besides proving no chooser was started, this empties the started-for-result queue, so
        // the second attempt begins from a clean queue.
        assertNull(chooser(summary));

        // asked again, the user allows it
        request = emailScreenshot(summary);
        // Granting in the shadow application as well as answering the callback means any
        // permission check the screen makes afterwards also sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        summary.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult started = chooser(summary);
        // The chooser is started for a result with this request code. The mail itself travels
        // inside the chooser's EXTRA_INTENT.
        assertEquals(10102, started.requestCode);
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:manager", mail.getDataString());
        assertEquals("Pulse", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The attachment URI's path is opened as a file on disk. A non-zero length shows the
        // screenshot was written before the mail was offered.
        File picture = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("screenshot.jpg", picture.getName());
        assertTrue(picture.length() > 0);
    }

    /**
     * Depth-first search from the view, children in index order, for the first TextView whose
     * whole text equals the argument. It returns null when none matches. Only exact matches count,
     * so "Register 2" would not match "Register 20".
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view showing the text: the innermost of it and its parents that takes the tap. */
    private static void tap(Activity screen, String text) {
        // performClick returns false when a view has no click listener, so the loop climbs parents
        // until one handles the tap.
        View view = withText(screen.getWindow().getDecorView(), text);
        while (!view.performClick()) view = (View) view.getParent();
    }

    @Test
    public void employeeToggleSwitchesTheCheckListBetweenRegistersAndCashiers() {
        Activity summary = StoreFilterTest.realTimeSummary(host);
        ListView stores = (ListView) AppHost.find(summary.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            // The loop continues after a match, so every row named Main Street is clicked, not
            // only the first.
            if (((StoreItem) stores.getAdapter().getItem(i)).getStoreName().equals("Main Street")) shadowOf(stores).performItemClick(i);
        }
        // a tile tapped while the store's figures load is not opened
        Activity store = RealTimeScreensTest.loaded(host.follow(summary));
        tap(store, "Refunds");
        // Moves on to the refunds screen that the tap started.
        Activity refunds = host.follow(store);
        // check 1004 was refunded at register 2 by Bo Ruiz
        assertTrue(AppHost.await(() -> withText(refunds.getWindow().getDecorView(), "1004") != null));
        View screen = refunds.getWindow().getDecorView();
        // Before any toggle, rows show register labels and no cashier name.
        assertTrue(withText(screen, "Register 2") != null && withText(screen, "Bo Ruiz") == null);

        assertTrue(refunds.onOptionsItemSelected(new RoboMenuItem(R.id.menu_toggle_employee)));
        // Runs whatever the toggle posted to the main thread before the tree is searched again.
        // screen is the same decor view, so it reflects the rebuilt rows.
        ShadowLooper.idleMainLooper();
        assertTrue(withText(screen, "Bo Ruiz") != null && withText(screen, "Cashier") != null && withText(screen, "Register 2") == null);

        // A second toggle restores register labels, which shows the item flips between two states
        // rather than setting one.
        assertTrue(refunds.onOptionsItemSelected(new RoboMenuItem(R.id.menu_toggle_employee)));
        ShadowLooper.idleMainLooper();
        assertTrue(withText(screen, "Register 2") != null && withText(screen, "Bo Ruiz") == null);
    }
}

/*
 * Exercises the store filter screen end to end. From the real-time summary, the filter menu item
 * starts FilterActivity for a result, and the test builds that activity from the captured intent.
 * It then taps rows and hands the filter's result back to the summary. The public helpers
 * realTimeSummary and storeNames are reused by other screen tests to reach a loaded summary and
 * read its rows. Saved choices are checked by reopening the filter and by looking up preferences
 * stored for a different screen.
 */
package com.norsarel.pcr.pulse.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreFilterTest {
    @Rule
    public AppHost host = new AppHost();

    /** Signed in at the console, opens "real time" and waits for the four stores of the data set. */
    public static Activity realTimeSummary(AppHost host) {
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_real_time).performClick();
        Activity summary = host.follow(console);
        AppHost.await(() -> storeNames(summary).size() == 4);
        return summary;
    }

    /** The stores listed on the summary's current page, in the order shown. */
    public static List<String> storeNames(Activity summary) {
        List<String> names = new ArrayList<>();
        ListView list = (ListView) AppHost.find(summary.getWindow().getDecorView(), ListView.class);
        // A missing list or adapter yields an empty list instead of failing, so this can be polled
        // while the summary is still loading.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((StoreItem) adapter.getItem(i)).getStoreName());
        }
        return names;
    }

    /**
     * The intent the summary started the filter with. leave and the clear step pass the result
     * back against it, and the test reads company and region extras from it.
     */
    private ShadowActivity.IntentForResult started;

    private FilterActivity openFilter(Activity summary) {
        assertTrue(summary.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter)));
        started = shadowOf(summary).getNextStartedActivityForResult();
        // setup drives the activity through create, start and resume, so its list is populated and
        // clickable.
        return Robolectric.buildActivity(FilterActivity.class, started.intent).setup().get();
    }

    /** Leaves the filter screen with back and hands its result to the summary, as the system does. */
    private void leave(Activity summary, FilterActivity filter) {
        filter.onBackPressed();
        // receiveResult delivers the filter's recorded result code and data to the summary as the
        // answer to the original intent.
        shadowOf(summary).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /**
     * Clicks the first row whose name matches exactly and returns its node, so the caller can
     * inspect its selection state. No match fails the test.
     */
    private static TreeViewNode click(FilterActivity filter, String row) {
        for (int i = 0; i < filter.getListAdapter().getCount(); i++) {
            TreeViewNode node = (TreeViewNode) filter.getListAdapter().getItem(i);
            if (node.getNodeName().equals(row)) {
                shadowOf(filter.getListView()).performItemClick(i);
                return node;
            }
        }
        throw new AssertionError("no row " + row);
    }

    @Test
    public void choosingAStoreGroupNarrowsTheSummaryToItsStores() {
        Activity summary = realTimeSummary(host);

        FilterActivity filter = openFilter(summary);
        click(filter, "Coast Area");
        leave(summary, filter);

        // Coast Area holds two of the four stores. The grouping label shows the group name with
        // that count in parentheses.
        assertTrue(AppHost.await(() -> storeNames(summary).size() == 2));
        assertEquals(Arrays.asList("Airport Way", "Harbor Road"), storeNames(summary));
        assertEquals("Coast Area (2)", ((TextView) summary.findViewById(R.id.grouping)).getText().toString());
    }

    @Test
    public void savedChoiceReturnsOnReopeningHoldsForItsScreenOnlyAndClearShowsAllAgain() {
        Activity summary = realTimeSummary(host);
        FilterActivity filter = openFilter(summary);
        // the "Store Groups" heading is no group to choose: the user is warned and nothing is chosen
        TreeViewNode heading = click(filter, "Store Groups");
        assertEquals(false, heading.isSelected());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(filter, "Highway Sites");
        leave(summary, filter);
        // Waits for the exact two stores of Highway Sites, in the order shown.
        assertTrue(AppHost.await(() -> storeNames(summary).equals(Arrays.asList("Airport Way", "Main Street"))));

        // The choice is saved per screen, company and region. Looked up for the executive-summary
        // screen with the same company and region, nothing is set, so the choice does not carry
        // over.
        String company = started.intent.getStringExtra(com.norsarel.pcr.pulse.constants.PulseConstants.COMPANY_NAME);
        int region = started.intent.getIntExtra(com.norsarel.pcr.pulse.constants.PulseConstants.Keys.REGION_ID_KEY, 0);
        assertTrue(FilterPreferences.getFilterPreferences(LoginConstants.ChangeOriginEnum.FORECOURT_EXECUTIVE_SUMMARY, company, region).isUnFiltered());

        filter = openFilter(summary);
        // Keeps the last selected row found while scanning the reopened filter's list.
        TreeViewNode chosen = null;
        for (int i = 0; i < filter.getListAdapter().getCount(); i++) {
            TreeViewNode node = (TreeViewNode) filter.getListAdapter().getItem(i);
            if (node.isSelected()) chosen = node;
        }
        assertEquals("Highway Sites", chosen.getNodeName());

        // Clear finishes the filter screen itself without back. Its result is delivered the same
        // way and brings back all four stores.
        assertTrue(filter.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_criteria_clear)));
        assertTrue(filter.isFinishing());
        shadowOf(summary).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(AppHost.await(() -> storeNames(summary).size() == 4));
    }
}

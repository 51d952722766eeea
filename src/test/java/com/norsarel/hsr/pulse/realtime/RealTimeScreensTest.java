/*
 * Drives the real-time screens end to end under Robolectric through the AppHost rule, which starts
 * the service stub, signs in and follows each activity the app starts. The static helpers turn
 * what a screen shows into plain strings: the visible texts of a view tree, the rows of the list
 * actually on screen, and a dashboard tile found by its leading text. Navigation always waits with
 * AppHost.await and then follows started activities, so each test reaches its screen by the same
 * clicks a user makes. Assertions then compare whole row strings exactly, so any change to a row
 * layout's visible texts changes the expected values.
 */
package com.norsarel.hsr.pulse.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.realtime.checkTotalList.CheckTotalListActivity;
import com.norsarel.hsr.pulse.realtime.checkdetail.CheckDetailActivity;
import com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity;
import com.norsarel.hsr.pulse.realtime.itemSales.ItemSalesActivity;
import com.norsarel.hsr.pulse.realtime.storesummary.AddTileActivity;
import com.norsarel.hsr.pulse.realtime.storesummary.StoreSummaryActivity;
import com.norsarel.hsr.pulse.realtime.summary.SummaryActivity;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.fragments.BaseStoreSummaryFragment;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pulse.web.stub.PulseServiceStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Real time: real-time summary, store summary and its tiles, check lists, totals, item sales and check detail. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeScreensTest {
    /**
     * Weekday of today in the default locale, for example "Mon" in English. Check and hour rows
     * begin with it, and the stub's data is dated from today, so the expected rows are built from
     * this rather than fixed.
     */
    private static final String TODAY = AppHost.day(0, "EEE");

    /**
     * A fresh host for each test: the stub is started and the API_URL preference pointed at it
     * before the test, and the app's singletons are dropped after it, so no test sees another's
     * state.
     */
    @Rule
    public AppHost host = new AppHost();

    /**
     * Collects, depth first, the non-empty texts of the view and its descendants into the given
     * list and returns that same list. The visibility check runs before the recursion, so an
     * invisible or gone view cuts off its whole subtree.
     */
    static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }

    static ListView list(View root) {
        // Only a shown list with some area actually on screen qualifies, so a list that is
        // attached but hidden behind or off screen is skipped; the first match depth first wins.
        if (root instanceof ListView && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        // No visible list gives null, which rows turns into an empty list.
        return null;
    }

    /** The texts of each row of the screen's shown list, as its adapter draws them (headers left out) */
    static List<String> rows(Activity screen) {
        return rows(list(screen.getWindow().getDecorView()));
    }

    /**
     * Renders each data row the way the adapter draws it and joins its texts into one string.
     */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // An empty result rather than null lets await conditions such as !rows(x).isEmpty() keep
        // polling until the list appears.
        if (list == null || list.getAdapter() == null) return rows;
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter so positions include them,
        // hence the loop starts after the headers and stops before the footers.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each view is built with no convertView, so nothing recycled leaks in. Whitespace
            // runs, including no-break space U+00A0 and narrow no-break space U+202F, collapse to
            // one space; two TextViews "Main Street" and "$7" with a "30" give "Main Street $7
            // 30".
            rows.add(String.join(" ", texts(adapter.getView(i, null, list), new ArrayList<>())).replaceAll("[\\s\\u00a0\\u202f]+", " ").trim());
        }
        return rows;
    }

    /** Clicks the first row of the screen's list whose texts start with the given text */
    static void clickRow(Activity screen, String start) {
        ListView list = list(screen.getWindow().getDecorView());
        List<String> rows = rows(screen);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                // Rows are indexed without headers but performItemClick expects a list position,
                // so the header count is added back; the listener receives a null view and id 0.
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
                return;
            }
        }
        // The message lists the rows seen, so a wrong prefix shows what the screen had.
        throw new AssertionError("no row " + start + " in " + rows);
    }

    /**
     * Inside a PagedDragDropGrid, returns the first child whose joined texts start with the title,
     * so the tile comes back whole rather than its title view. Because this is a prefix match,
     * "Total" finds the "Total Transactions" tile.
     */
    static View tile(View root, String title) {
        if (root instanceof ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View tile = ((ViewGroup) root).getChildAt(i);
                List<String> texts = texts(tile, new ArrayList<>());
                if (!texts.isEmpty() && String.join(" ", texts).startsWith(title)) return tile;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tile(((ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the screen to start the next one and follows it until its list has rows (or its tiles show) */
    Activity next(Activity screen) {
        // First waits up to 10 s for a start, then follows it; await's result is ignored, so a
        // screen that never appears fails later at the test's own assertions.
        AppHost.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity next = host.follow(screen);
        // Either condition ends the wait, because a store summary shows tiles instead of a list.
        AppHost.await(() -> !rows(next).isEmpty() || tile(next.getWindow().getDecorView(), "Item Sales") != null);
        return next;
    }

    /** The store summary of the store, reached from the console, once its tiles are loaded */
    Activity storeSummary(String store) {
        // Console, then the real-time button, then the summary list, then the store's row, then
        // the store summary.
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_real_time).performClick();
        Activity summary = next(console);
        clickRow(summary, store);
        return loaded(next(summary));
    }

    public static Activity loaded(Activity store) {
        // Looked up by the tag under which the store summary adds its tile fragment.
        BaseStoreSummaryFragment<?> tiles = (BaseStoreSummaryFragment<?>) ((FragmentActivity) store).getSupportFragmentManager()
                .findFragmentByTag(StoreSummaryActivity.TAG_RT_SUMMARY);
        // Both must hold: the fragment reports it is no longer loading and the Item Sales tile
        // shows an amount, a "$" among its texts.
        AppHost.await(() -> !tiles.isLoading() && String.join(" ", texts(tile(store.getWindow().getDecorView(), "Item Sales"), new ArrayList<>())).contains("$"));
        return store;
    }

    @Test
    public void summaryListsTheStoresSortsByColumnAndOpensAStore() {
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_real_time).performClick();
        Activity summary = next(console);
        assertEquals(SummaryActivity.class, summary.getClass());
        // Rows start in name order, and the offline store shows "offline" in place of figures.
        assertEquals(Arrays.asList("Airport Way $5 0", "Harbor Road $2 15", "Hill Top Store offline", "Main Street $7 30"), rows(summary));

        // The sales header re-sorts by sales, highest first: $7, $5, $2, with the offline store
        // last.
        summary.findViewById(R.id.header_sales_layout).performClick();
        AppHost.await(() -> rows(summary).get(0).startsWith("Main Street"));
        assertEquals(Arrays.asList("Main Street $7 30", "Airport Way $5 0", "Harbor Road $2 15", "Hill Top Store offline"), rows(summary));

        clickRow(summary, "Main Street");
        Activity store = loaded(next(summary));
        assertEquals(StoreSummaryActivity.class, store.getClass());
        // substring(0, 13) keeps exactly "Item Sales $7": 10 characters, a space and 2 more, so
        // any texts after the amount are ignored.
        assertEquals("Item Sales $7", String.join(" ", texts(tile(store.getWindow().getDecorView(), "Item Sales"), new ArrayList<>())).substring(0, 13));
        // The badge count arrives from the service after the tiles, so it is waited for.
        AppHost.await(() -> "2".contentEquals(((TextView) store.findViewById(R.id.news_badge)).getText()));
        assertEquals("2", ((TextView) store.findViewById(R.id.news_badge)).getText().toString());
        // the news icon lays the store's article counts by news source over the tiles
        store.findViewById(R.id.news).performClick();
        AppHost.await(() -> rows(store).size() == 4);
        assertEquals(Arrays.asList("Item Group Sales Summary 0", "Void Summary 0", "Transaction Count Summary 0", "Fuel Flow Rate Summary 1"),
                rows(store));
    }

    @Test
    public void addTileListsHiddenTilesAndItemGroupsShowsAChosenTileAndResetRestoresTheDefaults() {
        Activity store = storeSummary("Main Street");
        assertNull(tile(store.getWindow().getDecorView(), "Total"));
        shadowOf(store).clickMenuItem(R.id.menu_add_tile);
        // The add screen is started for a result, so it is built here from the same intent instead
        // of followed. Its result is then delivered back with receiveResult, keyed by that intent.
        Intent intent = shadowOf(store).getNextStartedActivityForResult().intent;
        Activity add = Robolectric.buildActivity(AddTileActivity.class, intent).setup().get();
        clickRow(add, "Total transactions");
        // Back ends the add screen, and the result code and data it has set are read from its
        // shadow.
        add.onBackPressed();
        shadowOf(store).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.await(() -> tile(store.getWindow().getDecorView(), "Total") != null);
        // The added tile shows the title and the transaction count from the stub's data.
        assertTrue(String.join(" ", texts(tile(store.getWindow().getDecorView(), "Total"), new ArrayList<>())).startsWith("Total Transactions 8"));
        // a long press and Save with nothing moved keep the added tile
        tile(store.getWindow().getDecorView(), "Item Sales").performLongClick();
        shadowOf(store).clickMenuItem(R.id.menu_save_tiles);
        ShadowLooper.idleMainLooper();
        assertNotNull(tile(store.getWindow().getDecorView(), "Total"));

        shadowOf(store).clickMenuItem(R.id.menu_reset_tiles);
        // Reset asks for confirmation first, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(() -> tile(store.getWindow().getDecorView(), "Total") == null);
        assertNull(tile(store.getWindow().getDecorView(), "Total"));

        // the item groups a tracker tile may follow come from the server
        shadowOf(store).clickMenuItem(R.id.menu_add_tile);
        // The earlier intent has been consumed, so the store's next start for result is taken
        // afresh.
        Activity again = Robolectric.buildActivity(AddTileActivity.class, shadowOf(store).getNextStartedActivityForResult().intent).setup().get();
        clickRow(again, "Add Item Sales Tracker");
        // Choosing the tracker opens a second AddTileActivity for result, which lists the item
        // groups.
        Activity groups = Robolectric.buildActivity(AddTileActivity.class, shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        // Waiting for more than one row means a non-empty list alone does not end the wait before
        // the groups are compared.
        AppHost.await(() -> rows(groups).size() > 1);
        assertEquals(Arrays.asList("Default Category", "Hot Drinks", "Snacks", "Fuel"), rows(groups));
    }

    @Test
    public void metricTilesListTheirChecksAndACheckShowsItsReceipt() throws Exception {
        Activity store = storeSummary("Main Street");
        tile(store.getWindow().getDecorView(), "Voids").performClick();
        Activity voids = next(store);
        assertEquals(CheckListActivity.class, voids.getClass());
        // a voided check and a check with a voided item
        assertEquals(Arrays.asList(TODAY + " 09:16 1006 Register 1 $4.00", TODAY + " 07:41 1002 Register 1 $1.00"), rows(voids));

        Activity overrides = voids;
        // The row is picked by weekday, time and check number: check 1002.
        clickRow(overrides, TODAY + " 07:41 1002");
        Activity receipt = next(overrides);
        assertEquals(CheckDetailActivity.class, receipt.getClass());
        // each item at its price less override or promotion, then the full price
        assertEquals(Arrays.asList("Chips $1.50", "Price Override $2.00", "Candy $0.00", "Muffin $2.00", "Price Promotion $2.50", "P7"),
                rows(receipt).subList(0, 6));
        // the chips' row, its count whitened for the item icon, reused for the override line keeps the layout's colour
        ListView items = list(receipt.getWindow().getDecorView());
        // Adapter positions include headers, so the first item's position equals the header count.
        int chips = items.getHeaderViewsCount();
        // Built fresh, then passed as convertView for the next position, so the adapter has to
        // reuse this very view.
        View row = items.getAdapter().getView(chips, null, items);
        int plain = ((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor();
        assertEquals(plain, ((TextView) items.getAdapter().getView(chips + 1, row, items).findViewById(R.id.item_name)).getCurrentTextColor());

        // the check changes on the service and the receipt page loads it again (as it does when resumed while loading)
        Field data = PulseServiceStub.class.getDeclaredField("data");
        data.setAccessible(true);
        ((ObjectNode) ((JsonNode) data.get(host.server)).get("checks").get(1).get("items").get(0)).put("name", "Crisps");
        // CheckDetailType is an inner class, so it needs an enclosing RealTimeRequestHelper
        // instance. Store, check and reporting period match the receipt shown, and the task runs
        // through TaskManager with the receipt as its screen.
        RealTimeRequestHelper.CheckDetailType check = new RealTimeRequestHelper().new CheckDetailType();
        check.setStoreKey("1");
        check.setCheckGuid("1002");
        check.setReportingPeriodId(GlobalCalendar.getInstance(receipt).getReportingPeriod());
        TaskManager.getInstance().run(receipt, Tasks.CHECKDETAIL_V2_REAL_TIME.setParameters(receipt, check));
        // Only the name changes, so the row keeps its $1.50; assertTrue on await's result makes a
        // timeout fail here.
        assertTrue(AppHost.await(() -> rows(receipt).contains("Crisps $1.50")));
    }

    @Test
    public void insideTransactionsByHourOpenTheChecksOfAnHour() {
        Activity store = storeSummary("Main Street");
        tile(store.getWindow().getDecorView(), "Inside").performClick();
        Activity totals = next(store);
        assertEquals(CheckTotalListActivity.class, totals.getClass());
        // containsAll ignores the rows' order and any other hours.
        assertTrue(rows(totals).containsAll(Arrays.asList(TODAY + " 07:00 3 -", TODAY + " 08:00 2 -", TODAY + " 06:00 --- -")));
        // Clicking an hour refills the same screen's list with that hour's checks; no new activity
        // is started.
        clickRow(totals, TODAY + " 07:00");
        AppHost.await(() -> !rows(totals).isEmpty() && rows(totals).get(0).contains("1002"));
        // Checks come newest first by time.
        assertEquals(Arrays.asList(TODAY + " 07:41 1002 Register 1 $3.30", TODAY + " 07:12 1001 Register 1 $33.24", TODAY + " 07:02 1008 Register 1 $0.40"),
                rows(totals));
    }

    @Test
    public void itemSalesByHourOpenTheChecksWithItemsOfThatHour() {
        Activity store = storeSummary("Main Street");
        tile(store.getWindow().getDecorView(), "Item Sales").performClick();
        Activity sales = next(store);
        assertEquals(ItemSalesActivity.class, sales.getClass());
        // 11:00 had sales on the same day a week before and none today
        assertEquals(Arrays.asList(TODAY + " 11:00 --- -100 %", TODAY + " 09:00 $0 -", TODAY + " 07:00 $7 -"), rows(sales));
        // As with the totals, the same screen's list is refilled with that hour's checks.
        clickRow(sales, TODAY + " 07:00");
        AppHost.await(() -> !rows(sales).isEmpty() && rows(sales).get(0).contains("1002"));
        // the department sale of check 1008, opened before 07:00 and closed after, with the hour's regular items
        assertEquals(Arrays.asList(TODAY + " 07:41 1002 Register 1 $3.50", TODAY + " 07:12 1001 Register 1 $3.00", TODAY + " 07:02 1008 Register 1 $0.40"),
                rows(sales));
    }
}

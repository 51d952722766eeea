package com.norsarel.hsr.pulse.forecourt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtAddTileActivity;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtStoreSummaryActivity;
import com.norsarel.hsr.pulse.forecourt.forecourtSummary.ForecourtSummaryActivity;
import com.norsarel.pcr.pulse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Forecourt: forecourt summary, store summary tiles and their detail lists, against the stand-in's forecourt data. */
@RunWith(RobolectricTestRunner.class)
public class ForecourtScreensTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Texts of visible, non-empty TextViews in depth-first order, joined by '|'. A hidden parent
     * drops its whole subtree. For example, a row holding "Pump 2" and "Paper Out" gives "Pump
     * 2|Paper Out".
     */
    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("|", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The rows of the list the screen shows (the pager's current page), once loaded */
    static List<String> rows(Activity screen) {
        // Each row view is built fresh by getView with no recycled view, so rows off screen are
        // read too.
        List<String> rows = new ArrayList<>();
        AppHost.await(() -> {
            ListView list = shownList(screen);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = shownList(screen);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /**
     * A paged list holds one ListView per page. isShown is true only when every ancestor is
     * visible, which picks the current page. Returns the first such list in tree order, or null
     * when none is shown.
     */
    static ListView shownList(Activity screen) {
        List<View> lists = new ArrayList<>();
        all(screen.getWindow().getDecorView(), ListView.class, lists);
        for (View list : lists) if (list.isShown()) return (ListView) list;
        return null;
    }

    /**
     * Adds root itself when it matches, then every matching descendant, depth-first.
     */
    static void all(View root, Class<?> type, List<View> out) {
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, out);
        }
    }

    private Activity forecourtSummary() {
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_forecourt_manager).performClick();
        return host.follow(console);
    }

    /** Taps the summary row of the store and returns its store summary once its tiles show the store's figures */
    private Activity storeSummary(Activity summary, String store) {
        List<String> rows = rows(summary);
        for (int i = 0; i < rows.size(); i++) {
            // Matching on the name plus "|" keeps a store from matching a longer name that starts
            // with it. Every match is clicked; the loop does not stop at the first.
            if (rows.get(i).startsWith(store + "|")) shadowOf(shownList(summary)).performItemClick(i);
        }
        Activity screen = host.follow(summary);
        PagedDragDropGrid grid = (PagedDragDropGrid) AppHost.find(screen.getWindow().getDecorView(), PagedDragDropGrid.class);
        // The store is ready only once a tile shows "Gallons" followed by a digit, so placeholder
        // tiles do not count.
        assertTrue(AppHost.await(() -> !grid.getAllChildren().isEmpty() && texts(grid).matches(".*\\|Gallons\\|\\d.*")));
        return screen;
    }

    /** Taps the store summary tile of the given title; returns the list screen opened */
    private Activity tile(Activity storeSummary, String title) {
        PagedDragDropGrid grid = (PagedDragDropGrid) AppHost.find(storeSummary.getWindow().getDecorView(), PagedDragDropGrid.class);
        // tiles take no clicks while the store detail loads
        assertTrue(AppHost.await(() -> {
            for (View tile : grid.getAllChildren()) {
                if (texts(tile).startsWith(title + "|")) tile.performClick();
            }
            // Peek, not get, so follow can still take the started screen.
            return shadowOf(storeSummary).peekNextStartedActivity() != null;
        }));
        return host.follow(storeSummary);
    }

    @Test
    public void forecourtSummaryListsPumpErrorsOfEachForecourtStore() {
        Activity summary = forecourtSummary();
        assertEquals(ForecourtSummaryActivity.class, summary.getClass());
        // Main Street: 3 pumps, pump 3 offline (pump error), pump 2's printer out of paper; Harbor Road: 1 pump
        assertEquals("[Harbor Road|1|0|0, Main Street|3|1|1]", rows(summary).toString());
        // the next page's card read errors are card swipe errors (Harbor Road's one), next to abandoned sales
        assertTrue(allRows(summary).toString(), allRows(summary).contains("Harbor Road|1|1"));
    }

    @Test
    public void storeSummaryShowsForecourtTilesOfTheStore() {
        Activity store = storeSummary(forecourtSummary(), "Main Street");
        assertEquals(ForecourtStoreSummaryActivity.class, store.getClass());
        String tiles = texts(store.getWindow().getDecorView());
        // 10 + 20 + 0.5 + 12 gallons sold today; two card swipe errors; two abandoned sales
        assertTrue(tiles, tiles.contains("Fuel Sales|Gallons|42|"));
        assertTrue(tiles, tiles.contains("Card Swipe|Errors|2|"));
        assertTrue(tiles, tiles.contains("Fuel Sale|Errors|2|"));
    }

    @Test
    public void pumpTileListsEachPumpsStatus() {
        Activity list = tile(storeSummary(forecourtSummary(), "Main Street"), "Pumps/ICR");
        assertEquals(ForecourtListActivity.class, list.getClass());
        assertEquals("[Pump 1, Pump 2|Paper Out, Pump 3|Offline]", rows(list).toString());
    }

    /** The rows of every list the screen holds (each page of a paged list), once the first is loaded */
    static List<String> allRows(Activity screen) {
        // Waits for the shown list first; each other page is then waited for on its own, since its
        // adapter may fill later.
        rows(screen);
        List<View> lists = new ArrayList<>();
        all(screen.getWindow().getDecorView(), ListView.class, lists);
        List<String> rows = new ArrayList<>();
        for (View view : lists) {
            ListView list = (ListView) view;
            AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    @Test
    public void fuelSalesTilePagesGallonsByHourAndByPump() {
        Activity list = tile(storeSummary(forecourtSummary(), "Main Street"), "Fuel Sales");
        // hours newest first; pump 2's 0.5 and 12 gallons, pump 3 sold none
        String today = AppHost.day(0, "EEE");
        // By hour: 7AM 10, 8AM 20 + 0.5, 9AM 12. By pump: pump 1 is 10 + 20, pump 2 is 0.5 + 12.
        assertEquals("[" + today + " 9AM|12.000, " + today + " 8AM|20.500, " + today + " 7AM|10.000, Pump 1|30.000, Pump 2|12.500, Pump 3|0.000]",
                allRows(list).toString());
    }

    @Test
    public void flowRateListsEachHosesAverageOverQualifiedSales() {
        Activity list = tile(storeSummary(forecourtSummary(), "Main Street"), "Low Avg");
        // pump 2's sales are too small or paused: no rate, none of two qualified; pump 3 sold nothing
        assertEquals("[Pump 1|Hose|Product|Avg Rate (Gal/min)|Qualified, 1|Regular|8.000|1/1, 2|Diesel|5.000|1/1, "
                + "Pump 2|Hose|Product|Avg Rate (Gal/min)|Qualified, 1|Regular|No data available|0/2, "
                + "Pump 3|Hose|Product|Avg Rate (Gal/min)|Qualified, 1|Regular|No data available]", rows(list).toString());
    }

    @Test
    public void abandonedSalesOfAPumpShowTheAppsStatusTitles() {
        Activity pumps = tile(storeSummary(forecourtSummary(), "Main Street"), "Fuel Sale");
        // Row 1 is pump 2 with two abandoned sales; clicking it opens that pump's sales.
        assertEquals("Pump 2|2", rows(pumps).get(1));
        shadowOf(shownList(pumps)).performItemClick(1);
        ShadowLooper.idleMainLooper();
        // newest first; the data gives no related status, so the app's own titles show
        List<String> sales = rows(host.follow(pumps));
        assertEquals(sales.toString(), 2, sales.size());
        assertTrue(sales.toString(), sales.get(0).endsWith("|Timed Out") && sales.get(1).endsWith("|Canceled"));
    }

    @Test
    public void carWashTileShowsTheControllersStatusSinceItsLastEvent() {
        Activity list = tile(storeSummary(forecourtSummary(), "Main Street"), "Car Wash");
        String row = rows(list).get(0);
        // The time offline grows while the test runs, so only the start and end of the row are
        // compared.
        assertTrue(row, row.startsWith("Offline for "));
        assertTrue(row, row.endsWith("|Transient Events: 1|Last Event: " + AppHost.day(0, "EEEE, MMMM d, yyyy") + " at 8:50:00 AM"));
    }

    @Test
    public void tankTileListsLevelsOfTanksReportedOnline() {
        Activity list = tile(storeSummary(forecourtSummary(), "Main Street"), "Tank 1 - Volume");
        // both tank gauges online; heights in whole inches, no water in tank 2
        assertEquals("[Tank 1 - Regular|48|6,200|0|12, Tank 2 - Diesel|30|3,100|N/A|N/A]", rows(list).toString());
    }

    @Test
    public void addTileShowsAHiddenTileOnTheStoreSummary() {
        Activity store = storeSummary(forecourtSummary(), "Main Street");
        shadowOf(store).clickMenuItem(R.id.forecourt_menu_add_tile);
        // Keeps the request intent, because receiveResult must be given the same request to
        // answer.
        Intent request = shadowOf(store).peekNextStartedActivityForResult().intent;
        PreferenceActivity add = (PreferenceActivity) host.follow(store);
        assertEquals(ForecourtAddTileActivity.class, add.getClass());
        ListView hidden = add.getListView();
        for (int i = 0; i < hidden.getAdapter().getCount(); i++) {
            Object item = hidden.getAdapter().getItem(i);
            // Items are found by title; clicking one selects that hidden tile.
            if (item instanceof Preference && "Hoses with a high flow rate".equals(String.valueOf(((Preference) item).getTitle()))) {
                shadowOf(hidden).performItemClick(i);
            }
        }
        // The menu item carries only the Save title and no id.
        add.onOptionsItemSelected(new RoboMenuItem(add).setTitle(add.getString(R.string.save)));
        ShadowLooper.idleMainLooper();
        assertTrue(add.isFinishing());

        // Replays the add screen's OK result to the store summary, which does not receive it on
        // its own here.
        shadowOf(store).receiveResult(request, Activity.RESULT_OK, null);
        // placed after the shown tiles, before the tank tiles; no hose ran above its maximum rate
        assertTrue(AppHost.await(() -> texts(store.getWindow().getDecorView()).contains("|Pumps with 0 Gallons|1|›|High|Flow Rate|0|›|Tank 1")));
        // a long press picks the tile up and Save with nothing moved keeps it
        PagedDragDropGrid grid = (PagedDragDropGrid) AppHost.find(store.getWindow().getDecorView(), PagedDragDropGrid.class);
        // A long press on the first tile enters drag mode.
        grid.getAllChildren().get(0).performLongClick();
        assertTrue(grid.isDragMode());
        shadowOf(store).clickMenuItem(R.id.forecourt_menu_save_tiles);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(store.getWindow().getDecorView()).contains("|High|Flow Rate|0|"));
    }
}

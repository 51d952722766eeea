/*
 * Opens item trends from the console and checks its store list, totals, change colours, store
 * chart, empty-store toggle, group switch with its saved preference, and region filter. Views are
 * compared as text: collect walks visible views depth first and joins the non-empty TextView texts
 * with '|'. It turns no-break spaces into plain ones, so expected strings use ordinary spaces.
 * openItemTrends waits until the list adapter has rows, because the data arrives after the screen
 * starts. Rows are read by asking the adapter for new views rather than from the ListView's
 * children.
 */
package com.norsarel.hsr.pulse.itemTrends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;
import com.norsarel.pcr.pulse.filters.FilterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Item trends from the console, against the stand-in's checks (group "Hot Drinks" comes first). */
@RunWith(RobolectricTestRunner.class)
public class ItemTrendsScreensTest {
    @Rule
    public AppHost host = new AppHost();

    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("|", out);
    }

    private static void collect(View view, List<String> out) {
        // A hidden view skips its whole subtree, so hidden cells and their children add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only views with some text are added, so empty cells leave no extra '|' in the joined
        // string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString().replace('\u00a0', ' '));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row's view is built by the adapter with no recycled view, so rows that would be off
        // screen are read as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /** The colour of the box behind the change column of a row */
    static int change(ListView list, int row) {
        // row_col_4 is the change column, and its background must be a GradientDrawable for the
        // cast to hold. The returned int is that drawable's default fill colour.
        View change = list.getAdapter().getView(row, null, list).findViewById(R.id.row_col_4);
        return ((GradientDrawable) change.getBackground()).getColor().getDefaultColor();
    }

    private Activity openItemTrends() {
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_item_trends).performClick();
        Activity trends = host.follow(console);
        ListView list = trends.findViewById(R.id.item_trends_list);
        // Waiting for a non-empty adapter makes the test's first read see the loaded rows.
        assertTrue(AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return trends;
    }

    @Test
    public void itemTrendsListStoresOfTheShownGroupAndOpensAStoreChart() {
        Activity trends = openItemTrends();
        ListView list = trends.findViewById(R.id.item_trends_list);

        assertEquals("Hot Drinks", ((Spinner) trends.findViewById(R.id.item_trends_spinner)).getSelectedItem());
        // today 3 cups (Main Street 2, Harbor Road 1), 4 a week ago; Airport Way sold none (hidden), Hill Top is offline
        assertEquals("Total|3|4|-25 %", texts((View) trends.findViewById(R.id.totals_current).getParent()));
        // the third column holds the same day a week before
        assertEquals("Last Wk", ((TextView) trends.findViewById(R.id.header_col_3)).getText().toString());
        // The expected rows are in store-name order. Harbor Road, going from 0 to 1, shows "+ ∞".
        // Airport Way, with no sales, is absent until empty stores are shown.
        assertEquals("[Harbor Road|1|0|+ ∞, Hill Top|Store Offline (" + AppHost.day(0, "MMM d, yyyy") + "), Main Street|2|4|  -50 %]", rows(list).toString());
        // a rise and a fall sit on boxes of their own colours
        assertEquals(trends.getColor(R.color.green), change(list, 0));
        // Row 0 rose and row 2 fell, so each colour is checked on its own row.
        assertEquals(trends.getColor(R.color.red_light), change(list, 2));

        shadowOf(list).performItemClick(0);
        Activity chart = host.follow(trends);
        assertEquals(ItemTrendsActivity.class, chart.getClass());
        ViewGroup graph = chart.findViewById(R.id.item_trends_graph_layout);
        // The chart loads after the screen starts, and its layout becomes visible once it has
        // data.
        assertTrue(AppHost.await(() -> graph.getVisibility() == View.VISIBLE));
        assertEquals("Harbor Road", ((TextView) chart.findViewById(R.id.item_trends_graph_store_name)).getText().toString());
        XYPlot plot = (XYPlot) AppHost.find(graph, XYPlot.class);
        assertEquals("Hot Drinks", plot.getTitle().getText());
    }

    @Test
    public void emptyStoresShowOnRequestAndAnotherGroupReloadsAndIsRemembered() {
        Activity trends = openItemTrends();
        ListView list = trends.findViewById(R.id.item_trends_list);
        // one store up, one down, one without sales
        for (int id : new int[] {R.id.store_counts_up, R.id.store_counts_down, R.id.store_counts_empty}) {
            assertEquals("1", ((TextView) trends.findViewById(id)).getText().toString());
        }
        Button counts = trends.findViewById(R.id.store_counts_button);
        // Showing empty stores flips the button text to the hide string and adds Airport Way as
        // the first of four rows.
        counts.performClick();
        assertEquals(trends.getString(R.string.item_trends_hide), counts.getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("Airport Way|0|0|"));

        Spinner groups = trends.findViewById(R.id.item_trends_spinner);
        // the screen draws its next frames (the spinner reports its first selection), then the user picks "Fuel"
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        groups.setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Fuel", groups.getSelectedItem());
        // today's 30 gallons at Main Street and 15 at Harbor Road, none a week ago
        View totals = (View) trends.findViewById(R.id.totals_current).getParent();
        // The result of await is not checked here; the assertEquals below it is what fails, with a
        // readable message, if the totals never update.
        AppHost.await(() -> texts(totals).equals("Total|45|0|+∞ %"));
        assertEquals("Total|45|0|+∞ %", texts(totals));
        // The chosen group is saved under ITEM_TRENDS_SELECTED_GROUP_ID, and 3 is the ID the saved
        // choice for Fuel is expected to hold.
        assertEquals(3, SharedUtils.getUserSharedPreferences().getInt("ITEM_TRENDS_SELECTED_GROUP_ID", -1));

        // the region North picked in the filter: its two stores sold fuel, none is empty
        assertTrue(trends.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter)));
        // Taking the filter request's intent lets the test build FilterActivity directly with it.
        Intent pick = shadowOf(trends).getNextStartedActivityForResult().intent;
        // The trends screen goes to the background while the filter is open, and comeBack resumes
        // it afterwards.
        host.leaveApp();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, pick).setup().get();
        for (int i = 0; i < filter.getListAdapter().getCount(); i++) {
            if ("North".equals(((TreeViewNode) filter.getListAdapter().getItem(i)).getNodeName())) shadowOf(filter.getListView()).performItemClick(i);
        }
        // Back closes the filter with North picked.
        filter.onBackPressed();
        host.comeBack(trends);
        // Both North stores sold fuel, so after the return the empty-store count drops from 1 to
        // 0.
        assertEquals("0", ((TextView) trends.findViewById(R.id.store_counts_empty)).getText().toString());
    }
}

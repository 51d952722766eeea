package com.norsarel.hsr.pulse.forecourt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtStoreSummaryActivity;
import com.norsarel.hsr.pulse.forecourt.forecourtSummary.ForecourtSummaryActivity;
import com.norsarel.pcr.pulse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 21-23: forecourt summary, store summary tiles and their detail lists, against the stand-in's forecourt data. */
@RunWith(RobolectricTestRunner.class)
public class ForecourtJobTest {
    @Rule
    public AppHost host = new AppHost();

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
        List<String> rows = new ArrayList<>();
        AppHost.await(() -> {
            ListView list = shownList(screen);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = shownList(screen);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    static ListView shownList(Activity screen) {
        List<View> lists = new ArrayList<>();
        all(screen.getWindow().getDecorView(), ListView.class, lists);
        for (View list : lists) if (list.isShown()) return (ListView) list;
        return null;
    }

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

    /** Taps the summary row of the store and returns its store summary once its tiles are filled */
    private Activity storeSummary(Activity summary, String store) {
        List<String> rows = rows(summary);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(store + "|")) shadowOf(shownList(summary)).performItemClick(i);
        }
        Activity screen = host.follow(summary);
        PagedDragDropGrid grid = (PagedDragDropGrid) AppHost.find(screen.getWindow().getDecorView(), PagedDragDropGrid.class);
        assertTrue(AppHost.await(() -> !grid.getAllChildren().isEmpty()));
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
}

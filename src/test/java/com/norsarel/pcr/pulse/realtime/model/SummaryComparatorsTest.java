/*
 * Sorts small hand-built lists with the real-time, forecourt and item-trends comparators and
 * compares each result with a fixed expected order. The helpers store, site and row set only the
 * fields these sorts depend on. Every call passes its items in an order that differs from the
 * expected one, so a pass cannot come from the input order.
 */
package com.norsarel.pcr.pulse.realtime.model;

import static org.junit.Assert.assertEquals;

import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.itemTrends.model.ItemTrendsItemsData;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtExecutiveSummaryComparator;
import com.norsarel.pcr.pulse.itemTrends.model.ItemTrendsComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The executive-summary sort rules: column metric per page, direction, ties by ascending name, nulls. */
public class SummaryComparatorsTest {

    @SafeVarargs
    private static <T> List<T> sorted(Comparator<T> comparator, T... items) {
        // Copying into an ArrayList leaves the caller's varargs array untouched. It also gives a
        // list that assertEquals compares element by element with Arrays.asList.
        List<T> list = new ArrayList<>(Arrays.asList(items));
        list.sort(comparator);
        return list;
    }

    private static StoreItem store(String name, double sales, double gallons, boolean up) {
        StoreItem item = new StoreItem();
        item.setStoreName(name);
        item.setCurrentItemSales(sales);
        item.setCurrentFuelGallons(gallons);
        item.setUp(up);
        return item;
    }

    private static ForecourtStoreItem site(String name, int health, int pumpErrors, int carWashes, boolean carWashError) {
        ForecourtStoreItem item = new ForecourtStoreItem();
        item.setStoreName(name);
        item.setHealthStatus(health);
        item.setFuelingPointErrorCount(pumpErrors);
        item.setCarwashControllerCount(carWashes);
        item.setCarWashControllerError(carWashError);
        return item;
    }

    @Test
    public void realTimeSortsNamesEitherWayAndTheMetricOfThePage() {
        // The names are mixed case, and Alpha, beta, Gamma come out in that order only if case is
        // ignored. By plain char codes 'G' (71) sorts before 'b' (98).
        StoreItem b = store("beta", 5, 1, true), a = store("Alpha", 5, 9, true), c = store("Gamma", 9, 3, true);
        StoreItem down = store("Down", 50, 50, false), noName = store(null, 1, 1, true);
        // Ascending by name puts the null name first, and the descending line below puts it last,
        // so a null name sorts as the smallest.
        assertEquals(Arrays.asList(noName, a, b, c), sorted(new RealtimeExecutiveSummaryComparator(SortType.ASC_COL1, 1), c, b, noName, a));
        assertEquals(Arrays.asList(c, b, a, noName), sorted(new RealtimeExecutiveSummaryComparator(SortType.DESC_COL1, 1), a, noName, c, b));
        // item sales on page 1: a store that is down counts -1; ties keep A to Z in both directions
        assertEquals(Arrays.asList(down, a, b, c), sorted(new RealtimeExecutiveSummaryComparator(SortType.ASC_COL2, 1), c, b, down, a));
        // Descending by item sales gives c (9) first. Next come a and b (both 5), still Alpha
        // before beta. The down store is last although its own sales are 50, because it counts -1.
        assertEquals(Arrays.asList(c, a, b, down), sorted(new RealtimeExecutiveSummaryComparator(SortType.DESC_COL2, 1), b, down, a, c));
        // fuel gallons on page 9; a page without that column sorts by name alone
        assertEquals(Arrays.asList(b, c, a), sorted(new RealtimeExecutiveSummaryComparator(SortType.ASC_COL2, 9), a, c, b));
        // Page 5 has no such column, and the names come out A to Z even though the direction asked
        // for is descending.
        assertEquals(Arrays.asList(a, b, c), sorted(new RealtimeExecutiveSummaryComparator(SortType.DESC_COL2, 5), c, a, b));
    }

    @Test
    public void forecourtSortsNamesStatusCountsAndCarWashCodes() {
        // On the car wash page the codes work out as follows: off is offline (1), b has no
        // controller (2), c has one working controller (3) and a has a controller in error (4).
        // Ascending, that gives off, b, c, a.
        ForecourtStoreItem b = site("beta", 1, 2, 0, false), a = site("Alpha", 1, 2, 1, true), c = site("Gamma", 1, 7, 1, false);
        ForecourtStoreItem off = site("Off", 0, 99, 1, false);
        // Column 1 on page 1001 is the name. Off sorts after Gamma, so the offline site comes last
        // ascending and first descending.
        assertEquals(Arrays.asList(a, b, c, off), sorted(new ForecourtExecutiveSummaryComparator(SortType.ASC_COL1, 1001), off, c, b, a));
        assertEquals(Arrays.asList(off, c, b, a), sorted(new ForecourtExecutiveSummaryComparator(SortType.DESC_COL1, 1001), a, off, c, b));
        // pump errors on page 1001: an offline site counts -1, and a missing one counts as offline
        assertEquals(Arrays.asList(null, off, a, b, c), sorted(new ForecourtExecutiveSummaryComparator(SortType.ASC_COL3, 1001), c, b, off, a, null));
        // Descending gives c (7), then the tie a, b in ascending name order, then off at -1.
        assertEquals(Arrays.asList(c, a, b, off), sorted(new ForecourtExecutiveSummaryComparator(SortType.DESC_COL3, 1001), b, off, a, c));
        // car wash page: offline 1, no controller 2, working 3, in error 4
        assertEquals(Arrays.asList(off, b, c, a), sorted(new ForecourtExecutiveSummaryComparator(SortType.ASC_COL4, 1003), a, c, b, off));
        // column 3 has no value on the car wash page: names decide
        assertEquals(Arrays.asList(a, b, c, off), sorted(new ForecourtExecutiveSummaryComparator(SortType.DESC_COL3, 1003), off, c, b, a));
    }

    private static ItemTrendsItemsData row(String name, int sales) {
        // Only the first constructor argument varies between rows. The column 2 assertions below
        // sort by it (5, 5, 9).
        ItemTrendsItemsData row = new ItemTrendsItemsData(sales, 0, 0.0, 1, 0.0, 1);
        row.setColumn_1(name);
        return row;
    }

    @Test
    public void itemTrendsSortsNamesEitherWayAndNumbersWithTiesByAscendingName() {
        ItemTrendsItemsData b = row("beta", 5), a = row("Alpha", 5), c = row("Gamma", 9);
        // The comparator takes a column number and true for ascending. Column 1 holds the name set
        // through setColumn_1.
        assertEquals(Arrays.asList(a, b, c), sorted(new ItemTrendsComparator(1, true), c, b, a));
        assertEquals(Arrays.asList(c, b, a), sorted(new ItemTrendsComparator(1, false), a, c, b));
        assertEquals(Arrays.asList(a, b, c), sorted(new ItemTrendsComparator(2, true), c, b, a));
        // Descending numbers give c (9) first, and the tie a, b stays Alpha before beta. The
        // descending name order on column 1, by contrast, reverses fully.
        assertEquals(Arrays.asList(c, a, b), sorted(new ItemTrendsComparator(2, false), b, a, c));
        // a missing row counts -1 in a number column and sorts before every row
        assertEquals(Arrays.asList(null, a), sorted(new ItemTrendsComparator(2, true), a, null));
    }
}

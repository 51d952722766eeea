package com.norsarel.pcr.pulse.itemTrends.model;

import static org.junit.Assert.assertEquals;

import com.norsarel.hsr.pulse.itemTrends.model.ItemTrendsItemsData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemTrendsComparatorTest {

    private static ItemTrendsItemsData row(String name, int sales) {
        ItemTrendsItemsData row = new ItemTrendsItemsData(sales, 0, 0.0, 1, 0.0, 1);
        row.setColumn_1(name);
        return row;
    }

    private static List<ItemTrendsItemsData> sorted(ItemTrendsComparator comparator, ItemTrendsItemsData... rows) {
        List<ItemTrendsItemsData> list = new ArrayList<>(Arrays.asList(rows));
        list.sort(comparator);
        return list;
    }

    @Test
    public void sortsNamesEitherWayAndNumbersWithTiesByAscendingName() {
        ItemTrendsItemsData b = row("beta", 5), a = row("Alpha", 5), c = row("Gamma", 9);
        assertEquals(Arrays.asList(a, b, c), sorted(new ItemTrendsComparator(1, true), c, b, a));
        assertEquals(Arrays.asList(c, b, a), sorted(new ItemTrendsComparator(1, false), a, c, b));
        assertEquals(Arrays.asList(a, b, c), sorted(new ItemTrendsComparator(2, true), c, b, a));
        assertEquals(Arrays.asList(c, a, b), sorted(new ItemTrendsComparator(2, false), b, a, c));
        // a missing row counts -1 in a number column and sorts before every row
        assertEquals(Arrays.asList(null, a), sorted(new ItemTrendsComparator(2, true), a, null));
    }
}

/*
 * Tests FilterCriteria's store, region and store-group filters against a fixed tree of one
 * company, two regions and three stores, plus one store group. Each input item goes through all
 * three filters into one shared result list. The expected lists therefore show the union of the
 * filters, in input order, with no item added twice. A second test checks the counting predicates
 * across the three id lists.
 */
package com.norsarel.pcr.pulse.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FilterCriteriaTest {

    /**
     * Each item is a lambda whose single method returns 1, 2 or 3, matching the store nodes in the
     * tree.
     */
    private static final StoreItemInterface S1 = () -> 1, S2 = () -> 2, S3 = () -> 3;

    /** Company 0 with region 10 (stores 1, 2) and region 20 (store 3). */
    private static List<TreeViewNode> tree() {
        TreeViewNode north = new TreeViewNode(1, 10, false, true, "North", new ArrayList<>(Arrays.asList(
                new TreeViewNode(2, 1, false, true, "One", null), new TreeViewNode(2, 2, false, true, "Two", null))));
        TreeViewNode south = new TreeViewNode(1, 20, false, true, "South", new ArrayList<>(Collections.singletonList(
                new TreeViewNode(2, 3, false, true, "Three", null))));
        return Collections.singletonList(new TreeViewNode(0, 0, true, true, "Company", new ArrayList<>(Arrays.asList(north, south))));
    }

    private static List<StoreItemInterface> filter(FilterCriteria fc, List<StoreGroup> groups) {
        List<StoreItemInterface> result = new ArrayList<>();
        // The input holds a null and a second S1. Expected results never contain the null and list
        // S1 at most once.
        for (StoreItemInterface item : Arrays.asList(S3, S1, null, S2, S1)) {
            fc.filterForStores(tree(), result, item);
            fc.filterForRegions(tree(), result, item);
            fc.filterForStoreGroups(tree(), result, groups, item);
        }
        return result;
    }

    @Test
    public void keepsItemsInAnySelectedStoreRegionOrGroupOnceInInputOrder() {
        StoreGroup group = new StoreGroup();
        group.setId(7);
        group.setStoreIds(new ArrayList<>(Arrays.asList(1, 3)));
        List<StoreGroup> groups = Collections.singletonList(group);

        // Empty criteria keep every non-null item once, in first-seen order.
        assertEquals(Arrays.asList(S3, S1, S2), filter(new FilterCriteria(), groups));
        assertEquals(Arrays.asList(S2), filter(new FilterCriteria(null, new Integer[] {2}, null), groups));
        // Region 10 holds stores 1 and 2, giving S1 and S2. Group 7 holds stores 1 and 3.
        assertEquals(Arrays.asList(S1, S2), filter(new FilterCriteria(new Integer[] {10}, null, null), groups));
        assertEquals(Arrays.asList(S3, S1), filter(new FilterCriteria(null, null, new Integer[] {7}), groups));
        // A union in input order: region 20 gives S3, store 2 gives S2, and group 7 gives S3 and
        // S1.
        assertEquals(Arrays.asList(S3, S1, S2), filter(new FilterCriteria(new Integer[] {20}, new Integer[] {2}, new Integer[] {7}), groups));
        // no store groups known: the group filter adds nothing, the store filter still holds
        assertEquals(Arrays.asList(S2), filter(new FilterCriteria(null, new Integer[] {2}, null), null));
    }

    @Test
    public void singleAndUnfilteredCountAllThreeLists() {
        FilterCriteria fc = new FilterCriteria();
        // With one group set isSingleFilter is true. Adding a store makes it false, so the count
        // spans the group and store lists together.
        assertTrue(fc.isUnFiltered());
        assertFalse(fc.isSingleFilter());
        fc.addGroup(7);
        assertTrue(fc.isSingleFilter());
        fc.addStore(2);
        assertFalse(fc.isSingleFilter());
        assertFalse(fc.isUnFiltered());
    }
}

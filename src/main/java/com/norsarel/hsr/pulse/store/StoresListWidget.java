package com.norsarel.hsr.pulse.store;

import android.os.Bundle;
import android.view.View;

import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;
import com.norsarel.hsr.pulse.widget.listview.SortedListFragmentWithSections;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Widget for use in applets which contains a list of stores.
 */
public class StoresListWidget {
    /**
     * A selectable list item backed by a {@link com.norsarel.hsr.pulse.store.model.Store} object.
     */
    public static class StoreListItem implements SelectableListItem {

        /**
         * Held for the item's lifetime; every accessor reads through this reference, so the item
         * reflects later changes to the Store.
         */
        final private Store mStore;

        public StoreListItem(Store store) {
            mStore = store;
        }

        @Override
        public String getSummary() {
            // Store items carry no summary line, so an empty string is returned rather than null.
            return "";
        }

        @Override
        public String getDisplayName() {
            return getStore().getName();
        }

        @Override
        public String getSelId() {
            // Selection ids are the decimal form of the store id, the same form reReadList matches
            // against the stores filter.
            return String.valueOf(mStore.getId());
        }

        public Store getStore() {
            return mStore;
        }

        public int getStoreKey() {
            return mStore.getId();
        }

    }

    /**
     * Abstract list fragment for StoreListItems
     * @param <T> The type of the derived item
     */
    public static abstract class ListFragment<T extends StoreListItem>
            extends SortedListFragmentWithSections<T> implements AppListFragment {

        /**
         * Logged as the generic class name followed by "<T>", shared by every subclass.
         */
        final static private String TAG = String.format(
                "%s<T>", ListFragment.class.getName()
        );

        @Override
        protected int getListResourceId() {
            return R.layout.section_list_sel_frag;
        }

        protected abstract Collection<Store> getStores();

        protected abstract T getStoreInfo(Store store);

        /**
         * Create a list into which a store list can be copied.
         *
         * @return A list
         */
        @Override
        protected List<T> createSortedList() {
            return new ArrayList<>();
        }

        /**
         * Get a filter to apply to the AppListFragment
         * @return The filter, comprising of a sequence of Store IDs, or null
         *         if no filtering is to be applied.
         */
        protected String[] getStoresFilter() {
            // Null means no filtering; an empty array instead hides every store.
            return null;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The list is filled only once the view exists, so replaceAllItems has a view to
            // update.
            reReadList();
        }

        /**
         * Recreate the List of Stores based upon the presence
         * or absence of a stores filter.
         */
        @Override
        public void reReadList() {
            PulseLog.getInstance().enter(TAG);

            Collection<Store> stores = getStores();

            // Make a Set of the StoreIds in the stores filter
            // (unless there is none)
            String[] storesFilter = getStoresFilter();
            // A set makes each membership test constant time and folds duplicate ids in the filter
            // into one.
            Set<String> storeFilterSet = storesFilter == null
                    ? null
                    : new HashSet<>(Arrays.asList(storesFilter));

            // Copy the Stores, filtering out filtered ones
            List<T> summarizedItems = new ArrayList<>();
            for (Store store : stores) {
                // The id is turned into a string because filter entries are strings; "007" will
                // not match store 7.
                if (storeFilterSet == null || storeFilterSet.contains(String.valueOf(store.getId()))) {
                    // Store order from getStores is kept; sorting is left to the sorted list
                    // fragment.
                    summarizedItems.add(getStoreInfo(store));
                }
            }

            // Place the terse store info into the list to be displayed
            replaceAllItems(summarizedItems);

            PulseLog.getInstance().exit(TAG);
        }
    }
}

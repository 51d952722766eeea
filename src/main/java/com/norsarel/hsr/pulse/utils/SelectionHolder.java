/*
 * Tracks the selected list items by their selection ids in an insertion-ordered set. Every query
 * over a caller's list (indices, items, ids, a delimited name string, or a callback per item)
 * tests contains on each element in list order, so subclasses change all of them by overriding
 * contains. Reversable adds a reverted flag: after selectAll the set holds deselected ids instead,
 * and checkItem, contains and the count checks invert to match. The holder is Serializable, so a
 * selection can be written out along with its flag.
 */
package com.norsarel.hsr.pulse.utils;

import android.util.Log;

import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Container for maintaining list selection
 */
public class SelectionHolder implements Serializable {

    private static final long serialVersionUID = -3967824083343093707L;
    private final static String LOG_TAG = "SelectionHolder";

    /**
     * Reversable selectionHolder class.
     * Holds selection as hashSet of unselected items when user selects
     * "Select all".
     */
    public static class Reversable extends SelectionHolder {

        private static final long serialVersionUID = -7937052345162095571L;
        /**
         * When true, every item counts as selected except those whose ids are in mSelection.
         */
        boolean mReverted = false;

        public Reversable() {
            super();
        }

        public boolean areAllItemsSelected() {
            // An empty exclusion set in reverted mode means everything is selected. Select all,
            // then uncheck and recheck one item, and this returns true again.
            return mReverted && mSelection.size() == 0;
        }

        /**
         * Save object selection states
         * If selectAll is on it actually saves - unselected item
         */
        @Override
        public void checkItem(SelectableListItem item, boolean checked) {
            String key = item.getSelId();
            // In reverted mode the meaning flips: selectAll then checkItem(a, false) puts a into
            // the set, and contains(a) then returns false.
            if ((!mReverted && checked) || (mReverted && !checked)) {
                mSelection.add(key);
            } else {
                mSelection.remove(key);
            }
        }

        @Override
        public void clear() {
            // Resetting the flag matters: without it, the emptied set would read as "all
            // selected".
            mReverted = false;
            mSelection.clear();

        }

        @Override
        public boolean contains(SelectableListItem item) {
            boolean ret = super.contains(item);
            if (mReverted) {
                ret = !ret;
            }
            return ret;
        }

        @Override
        public boolean isAnthingSelected() {
            // The reverted flag alone counts as a selection, even if every item has been excluded.
            return mReverted || super.isAnthingSelected();
        }

        @Override
        public boolean isOneItemSelected() {
            // Always false in reverted mode, since the number of selected items is not known
            // without the item list.
            return !mReverted && super.isOneItemSelected();
        }

        public boolean isReversed() {
            return mReverted;
        }

        /**
         * Toggles the selection: fully selected becomes nothing, and anything else, including a
         * partial reverted selection, becomes all.
         */
        public void processSelectAll() {
            if (areAllItemsSelected()) {
                clear();
            } else {
                selectAll();
            }
        }

        public void selectAll() {
            // Clearing first drops old ids, which would otherwise be read as exclusions once the
            // flag is set.
            clear();
            mReverted = true;
        }
    }

    public interface onItemSelected<T> {
        public void itemSelected(T item);
    }

    /**
     * LinkedHashSet keeps the order in which ids were added and collapses duplicate ids.
     */
    final HashSet<String> mSelection = new LinkedHashSet<String>();

    public Collection<String> getSelection() {
        // Returns the backing set itself, so changes made through it alter the selection. In
        // reverted mode it holds the excluded ids.
        return mSelection;
    }

    public <T extends SelectableListItem> String selectioToString(String dsepatch,
                                                                  List<T> items, String delimeter) {
        String selectedItems = selectioToString(items, delimeter);
        // The delimiter joins the two parts only when both are non-empty: "A" with "B, C" gives
        // "A, B, C", while an empty prefix gives just "B, C".
        return dsepatch
                + ((dsepatch.length() > 0) && (selectedItems.length() > 0) ? delimeter : "")
                + selectedItems;
    }

    public <T extends SelectableListItem> List<Integer> getSelection(List<T> items) {
        List<Integer> ret = new ArrayList<Integer>();
        if (null == items) {
            Log.e(LOG_TAG, "Null pointer for getSelection");
            return ret;
        }
        for (int i = 0; i < items.size(); i++) {
            if (contains(items.get(i))) {
                ret.add(i);
            }
        }
        return ret;
    }

    /**
     * Returns string with a list of selected items
     */
    public <T extends SelectableListItem> String selectioToString
            (List<T> items, String delimeter) {

        // prev stays empty until the first match, so delimiters appear only between names: a and b
        // selected with ";" gives "a;b".
        String prev = "";
        String ret = "";
        if (null == items) {
            Log.e(LOG_TAG, "Null pointer for selectioToString");
            return "";
        }
        for (T item : items) {
            if (contains(item)) {
                ret += prev + item.getDisplayName();
                prev = delimeter;
            }
        }
        return ret;
    }

    /**
     * Adds the raw id, skipping checkItem's inversion, so in a reverted Reversable it marks the id
     * as deselected.
     */
    public void addItem(String selId) {
        mSelection.add(selId);
    }

    public void checkItem(SelectableListItem item, boolean checked) {
        String key = item.getSelId();
        if (checked) {
            mSelection.add(key);
        } else {
            mSelection.remove(key);
        }
    }

    public void clear() {
        mSelection.clear();
    }

    public boolean contains(SelectableListItem item) {
        // Matching is by getSelId, so list items that share an id are selected or deselected
        // together.
        boolean ret = mSelection.contains(item.getSelId());
        return ret;
    }

    public <T extends SelectableListItem> List<T> getSelected(List<T> items) {
        ArrayList<T> ret = new ArrayList<T>();
        if (null == items) {
            Log.e(LOG_TAG, "Null pointer for getSelectedRow items");
            return ret;
        }
        for (int i = 0; i < items.size(); i++) {
            if (contains(items.get(i))) {
                ret.add(items.get(i));
            }
        }
        return ret;

    }

    public <T extends SelectableListItem> List<String> getSelectedIds(List<T> items) {
        ArrayList<String> ret = new ArrayList<String>();
        if (null == items) {
            Log.e(LOG_TAG, "Null pointer for getSelectedIds");
            return ret;
        }
        for (int i = 0; i < items.size(); i++) {
            SelectableListItem item = items.get(i);
            if (contains(item)) {
                ret.add(item.getSelId());
            }
        }
        return ret;
    }

    public boolean isAnthingSelected() {
        return mSelection.size() != 0;
    }

    public boolean isOneItemSelected() {
        return 1 == mSelection.size();
    }

    public <T> void processSelection(List<T> items, onItemSelected<T> processor) {

        if (null == items) {
            Log.e(LOG_TAG, "Null pointer for processSelection");
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Each element is cast to SelectableListItem, so a list of any other type throws
            // ClassCastException.
            SelectableListItem item = (SelectableListItem) items.get(i);
            if (contains(item)) {
                processor.itemSelected(items.get(i));
            }
        }
    }

    public int size() {
        // Counts ids in the set; for a reverted Reversable that is the number of excluded items.
        return mSelection.size();
    }
}

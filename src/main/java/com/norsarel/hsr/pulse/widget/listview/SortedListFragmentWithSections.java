/*
 * Shows items as a list sorted case-insensitively by display name, with first-letter headers and a
 * fast-scroll index. updateSections is the central step: it sorts the adapter, resets the
 * per-position header cache, rebuilds the letter-to-first-position map and the sorted section
 * array, toggles fast scroll and notifies the list. getView then decides lazily, per position,
 * whether a row starts a new letter. The row holder shows either the letter separator or a plain
 * divider. addAllItems and replaceAllItems feed in new data and trigger the rebuild.
 */
package com.norsarel.hsr.pulse.widget.listview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Adds a SectionIndexer to a ListFragmentWithAdapter
 */
public abstract class SortedListFragmentWithSections<T extends SelectableListItem>
        extends ListFragmentWithAdapter<T> {
    private static final String TAG = String.format("%s<T>", SortedListFragmentWithSections.class.getName());
    /**
     * Section headers are computed only when there are more than this many items; see
     * updateSections.
     */
    private static final int MIN_SECTION_COUNT = 9;
    /**
     * Overwritten by every updateSections call, so a value set through setShowSections holds only
     * until the next rebuild.
     */
    private boolean mShowSections = true;
    private boolean mRemoveFirstDivider = false;

    /**
     * Relies on mAdapter having come from createAdapter, which returns this class's adapter type.
     */
    public SessionListAdapter getAdapter() {
        return (SessionListAdapter) mAdapter;
    }

    public SortedListFragmentWithSections<T> addAllItems(Collection<T> objects) {
        getAdapter().addAll(objects);
        // Without a view there is no list on which updateSections can switch fast scroll, so only
        // a change notification is sent.
        if (getView() != null)
            getAdapter().updateSections();
        else
            getAdapter().notifyDataSetChanged();

        return this;
    }

    @Override
    protected ArrayAdapter<T> createAdapter() {
        return new SessionListAdapter(getActivity(), getItems());
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getListResourceId(), container, false);
    }

    protected int getListResourceId() {
        return R.layout.section_list_frag;
    }

    @Override
    protected int getRowResourceId() {
        return R.layout.section_list_row;
    }

    @Override
    public void onStart() {
        super.onStart();


        getAdapter().updateSections();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Rows draw their own divider view, so the list's own divider is suppressed.
        getListView().setDividerHeight(0);

        getListView().setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // With the smooth scrollbar off, the scrollbar is sized from item counts instead of
        // per-row pixel offsets.
        getListView().setSmoothScrollbarEnabled(false);
    }

    /**
     * Returns true only when the list exists and the swap completes; any exception is logged and
     * reported as false.
     */
    public boolean replaceAllItems(Collection<T> objects) {
        PulseLog.getInstance().enter(TAG);
        try {
            if (getListView() == null)
                return false;

            // The first visible position is saved before clearing and restored afterwards, so the
            // scroll position is kept by index, not by item.
            int count = getListView().getFirstVisiblePosition();
            getAdapter().clear();
            addAllItems(objects);
            getAdapter().updateSections();

            getListView().setSelection(count);
            // Switches the fragment from its progress state to showing the list.
            setListShown(true);
            return true;
        } catch (Exception e) {
            PulseLog.getInstance().e(TAG, "Replace All News_Items failed", e);
        }
        finally {
            PulseLog.getInstance().exit(TAG);
        }
        return false;
    }

    public void setRemoveFirstDivider(boolean removeFirstDivider) {
        this.mRemoveFirstDivider = removeFirstDivider;
    }

    public void setShowSections(boolean val) {
        mShowSections = val;
    }

    public class SessionListAdapter extends ListFragmentWithAdapter<T>.SessionListAdapter implements SectionIndexer {
        /**
         * Fast scroll is turned on only when the adapter holds more than this many items.
         */
        private final static int SCROLL_ALWAY_ON_MIN_NUMBER = 12;
        private final static int STATE_UNKNOWN = 0;
        private final static int STATE_SECTIONED_CELL = 1;
        private final static int STATE_REGULAR_CELL = 2;

        private int[] cellStates; // describes if a position is the

        // start of a new section

        HashMap<String, Integer> alphaIndexer;
        /**
         * Section keys in String natural order; the empty key for nameless items sorts first.
         */
        String[] sections;


        public SessionListAdapter(Context context, List<T> data) {
            super(context, data);
        }

        private void setFastScrollEnabled(boolean enabled) {
            getListView().setFastScrollEnabled(enabled);
            getListView().setFastScrollAlwaysVisible(enabled);
        }

        protected Comparator<SelectableListItem> getComparator() {
            return new ListComparator();
        }

        @Override
        protected ListItemHolder<T> getHolderWithViews(View view) {
            return new SessionListViewHolder(view);
        }

        /**
         * Maps a section index to the position of the first item with that letter, as stored by
         * updateSections.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            if (sectionIndex >= sections.length)
                return sections.length - 1;

            return alphaIndexer.get(sections[sectionIndex]).intValue();
        }

        /**
         * Returns the section starting exactly at position, otherwise the one starting nearest
         * below it. Example: sections start at 0, 4 and 9; position 6 gives differences 6 and 2
         * and skips 9, so section 1. If no section starts at or before position, the result is 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            int sectionIndex = 0;
            int goTo = 0;
            int lastDiff = Integer.MAX_VALUE;
            while (sectionIndex < sections.length) {
                int currentDiff = 0;
                int sectionPosition = alphaIndexer.get(sections[sectionIndex])
                        .intValue();
                if (sectionPosition == position)
                    return sectionIndex;
                else if (sectionPosition < position) {
                    currentDiff = (position - sectionPosition);

                    if (currentDiff < lastDiff) {
                        goTo = sectionIndex;
                        lastDiff = currentDiff;
                    }
                }
                sectionIndex++;
            }
            return goTo;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Cached on first display and before super.getView, so the row holder can read it;
            // with sections off every state stays unknown and rows show dividers.
            if (mShowSections && cellStates[position] == STATE_UNKNOWN) {
                if (isSectionHeader(position))
                    cellStates[position] = STATE_SECTIONED_CELL;
                else
                    cellStates[position] = STATE_REGULAR_CELL;
            }

            return super.getView(position, convertView, parent);

        }

        protected boolean isSectionHeader(int position) {
            String currentFirstLetter = getItems().get(position).getDisplayName();
            String previousFirstLetter = position == 0 ? null : getItems().get(position - 1).getDisplayName();

            // Position 0 always starts a section. Elsewhere an empty name on either side never
            // starts one; otherwise first letters are compared ignoring case, so "Anna" after
            // "adam" stays in the same section.
            return position == 0 || ((currentFirstLetter.length() == 0 || previousFirstLetter.length() == 0) ? false : currentFirstLetter.substring(0, 1).compareToIgnoreCase(previousFirstLetter.substring(0, 1)) != 0);
        }

        /**
         * Must run after every content change: getView and the holder index cellStates by
         * position, and the section maps describe the sorted order.
         */
        public synchronized void updateSections() {
            int count = getCount();
            mShowSections = count > MIN_SECTION_COUNT;

            PulseLog.getInstance().i(TAG,
                    String.format("Updating sections, items count = %d", count));

            sort(getComparator());
            // A fresh all-zero array marks every position STATE_UNKNOWN, so headers are recomputed
            // for the new order.
            cellStates = (count != 0) ? new int[count] : null;

            alphaIndexer = new HashMap<String, Integer>();

            // Walking backwards means the last put for a letter is its lowest index. Example:
            // sorted Ann, bea, Bob gives A to 0 and B to 1, because bea at 1 overwrites Bob at 2.
            for (int i = count - 1; i >= 0; i--) {
                SelectableListItem element = getItem(i);
                String ch = (element.getDisplayName().length() == 0) ? "" : element.getDisplayName().substring(0, 1).toUpperCase();
                // HashMap will prevent duplicates
                alphaIndexer.put(ch, i);
            }

            Set<String> sectionLetters = alphaIndexer.keySet();

            // create a list from the set to sort
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            Collections.sort(sectionList);

            sections = new String[sectionList.size()];

            sectionList.toArray(sections);


            // Fast scroll and its always-visible thumb are switched together.
            setFastScrollEnabled(getAdapter().getCount() > SCROLL_ALWAY_ON_MIN_NUMBER);
            // Notifying last makes the list rebind rows with the new order and the cleared header
            // cache.
            notifyDataSetChanged();
        }

        private class ListComparator implements Comparator<SelectableListItem> {

            @Override
            public int compare(SelectableListItem s1, SelectableListItem s2) {
                // Case-insensitive, so "bea" sorts before "Bob" despite the capital letter.
                return s1.getDisplayName().compareToIgnoreCase(s2.getDisplayName());
            }

        }

        protected class SessionListViewHolder implements ListItemHolder<T> {
            private View divider;
            private TextView separator;
            private TextView titleView;
            private TextView subtitleView;

            @Override
            public ListItemHolder<T> setViews(T item, int position) {
                PulseLog.getInstance().enter(TAG);

                String value = item.getDisplayName();
                // setText resets the typeface to normal, undoing bold left on a recycled row by
                // the filter overload.
                setText(titleView, value);
                if (subtitleView != null)
                    subtitleView.setText(item.getSummary());

                // When sections are off the cached state stays unknown, so the divider branch
                // runs.
                if (STATE_SECTIONED_CELL == cellStates[position]) {
                    // The separator shows the uppercased first letter, or a space for an empty
                    // name.
                    separator.setText(TextUtils.isEmpty(value) ? " "
                            : value.substring(0, 1).toUpperCase());
                    separator.setVisibility(View.VISIBLE);

                    divider.setVisibility(View.GONE);
                } else {
                    separator.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }


                // Applied after the branch above, so it overrides it for the top row.
                if (mRemoveFirstDivider && position == 0) {
                    divider.setVisibility(View.GONE);
                }
                PulseLog.getInstance().enter(TAG);
                return this;
            }

            @Override
            public ListItemHolder<T> setViews(T item, int position, List<String> filterWords) {
                setViews(item, position);

                // Bold only on an exact, case-sensitive match of the whole display name with one
                // of the filter words.
                if (filterWords != null && filterWords.contains(item.getDisplayName())) {
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                } else
                    PulseLog.getInstance().d(TAG, String.format("No match with %s", item.getDisplayName()));

                return this;
            }

            private void setText(TextView textView, String word) {
                Typeface typeface = Typeface.DEFAULT;
                textView.setTypeface(typeface);

                textView.setText(word);
            }

            /**
             * subtitleView is optional; setViews skips it when the row layout has no sublabel.
             */
            protected SessionListViewHolder(View row) {
                divider = row.findViewById(R.id.divider);
                separator = (TextView) row.findViewById(R.id.separator);
                titleView = (TextView) row.findViewById(R.id.label);
                subtitleView = (TextView) row.findViewById(R.id.sublabel);
            }

        }
    }
}

/*
 * Handles a tap on a sortable column header: it removes the selected icon from the column that is
 * sorted now, picks the new sort order, marks the tapped column with an up or down icon and asks
 * the header interface to analyze the data again. The four setters must supply the sort type,
 * header interface, column and header views before the first click, because onClick reads them all
 * directly; sortType is then replaced on each click.
 */
package com.norsarel.pcr.pulse.news.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.news.summary.HeaderInterface;
import com.norsarel.pcr.pulse.news.ui.HeaderUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class HeaderOnClickListener implements View.OnClickListener {
    private static final String TAG = HeaderOnClickListener.class.getName();

    /**
     * Current sort; its column index says which header holds the selected icon.
     */
    private SortType sortType;

    private HeaderInterface headerInterface;

    /**
     * Index of the header this listener serves, also used as an index into textViews.
     */
    private int column;
    private TextView[] textViews;

    @Override
    public void onClick(View v) {
        // Read before sortType is replaced, so the old column's icon can be cleared.
        int currentColumn = sortType.getColumnIndex();

        PulseLog.getInstance().enter(TAG, String.format("currentSortType = %s, oldcol = %d, newcol = %d",
                sortType, currentColumn, column));

        // Clear the current selected cell
        HeaderUtils.drawable(textViews[currentColumn], headerInterface.getSortDrawable(R.drawable.sort_none_selected));

        // A simple toggle
        if (currentColumn == column) {
            // Tapping the sorted column again flips its direction, e.g. column 2 ascending becomes
            // column 2 descending.
            sortType = SortType.getSortType(!sortType.isAscending(), column);
        } else {
            // First column, always ascending
            if (column == 0) {
                // A newly chosen first column starts ascending; any other newly chosen column
                // starts descending.
                sortType = SortType.getSortType(true, column);
            } else {
                sortType = SortType.getSortType(false, column);
            }
        }

        PulseLog.getInstance().d(TAG, String.format("currentSortType = %s", sortType));
        HeaderUtils.drawable(textViews[column], headerInterface.getSortDrawable(
                sortType.isAscending() ? R.drawable.sort_up_selected : R.drawable.sort_down_selected));

        // Sort info
        headerInterface.analyzeData(sortType);

        PulseLog.getInstance().exit(TAG);
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setHeaderInterface(HeaderInterface headerInterface) {
        this.headerInterface = headerInterface;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public void setTextViews(TextView[] textViews) {
        this.textViews = textViews;
    }

    /**
     * Does nothing until setTextViews has been called.
     */
    public void updateDrawable(Drawable drawable, int column) {
        if (textViews != null) {
            HeaderUtils.drawable(textViews[column], drawable);
        }
    }
}

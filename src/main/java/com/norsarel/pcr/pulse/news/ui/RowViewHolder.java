/*
 * Holds one list row: a weakly referenced row layout and its column holders, which setLayout and
 * setColumns must install before use.
 */
package com.norsarel.pcr.pulse.news.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class RowViewHolder
{
    private WeakReference<LinearLayout> layout;
    private ColumnViewHolder[] columns;

    public ColumnViewHolder getColumn(final int columnIndex)
    {
        return getColumns()[columnIndex];
    }

    public ColumnViewHolder[] getColumns()
    {
        return columns;
    }

    public LinearLayout getLayout()
    {
        return layout.get();
    }

    /**
     * Hides each column and sets the row layout to GONE once per column. With an empty columns
     * array the row layout keeps its visibility. A collected layout throws NullPointerException.
     */
    public void hide()
    {
        for (ColumnViewHolder columnViewHolder : columns)
        {
            columnViewHolder.hide();
            layout.get().setVisibility(View.GONE);
        }
    }

    public void setColumn(final ColumnViewHolder column,
                          final int columnIndex)
    {
        getColumns()[columnIndex] = column;
    }

    public void setColumns(ColumnViewHolder[] columns)
    {
        this.columns = columns;
    }

    public void setLayout(LinearLayout layout)
    {
        this.layout = new WeakReference<>(layout);
    }
}

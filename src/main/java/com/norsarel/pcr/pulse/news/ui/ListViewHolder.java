/*
 * Groups the row holders of one list item with its adapter position. rows must be supplied through
 * setRows before hide, getRow or setRow are called. An index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.norsarel.pcr.pulse.news.ui;

public class ListViewHolder
{
    private RowViewHolder[] rows;
    private int position;

    public void hide()
    {
        for (RowViewHolder rowViewHolder : rows)
        {
            rowViewHolder.hide();
        }
    }

    public void hide(final int position)
    {
        rows[position].hide();
    }

    public int getPosition()
    {
        return position;
    }

    public RowViewHolder getRow(int index)
    {
        return getRows()[index];
    }

    public RowViewHolder[] getRows()
    {
        return rows;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setRow(RowViewHolder row,
                       int index)
    {
        getRows()[index] = row;
    }

    public void setRows(RowViewHolder[] rows)
    {
        this.rows = rows;
    }
}

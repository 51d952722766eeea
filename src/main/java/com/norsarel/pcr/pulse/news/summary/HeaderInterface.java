package com.norsarel.pcr.pulse.news.summary;

import android.graphics.drawable.Drawable;

import com.norsarel.pcr.pulse.data.SortType;

/**
 * List header interface.
 */

public interface HeaderInterface {

    /**
     * Ths method analyze resulting data
     * @param sortType sorting order
     */
    public void analyzeData(SortType sortType);

    /**
     * Returns the sort indicator drawable for a column.
     * @param columnId column id
     * @return sort drawable
     */
    public Drawable getSortDrawable(final int columnId);

}

/*
 * Holds the sort type and page shared by the article count comparators, both fixed at
 * construction. isAscending finds the direction with a linear scan over the four ascending column
 * values.
 */
package com.norsarel.pcr.pulse.news.ui;

import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.news.adapters.ArticleCountsByStoreAdapter;

public class ArticleCountsComparatorBase
{
    private SortType sortType;

    private ArticleCountsByStoreAdapter.Page page;

    public ArticleCountsComparatorBase(SortType sortType, ArticleCountsByStoreAdapter.Page page)
    {
        this.sortType = sortType;
        this.page = page;
    }

    public ArticleCountsByStoreAdapter.Page getPage()
    {
        return page;
    }

    public SortType getSortType()
    {
        return sortType;
    }

    private boolean isSpecificDirection(SortType type,
                                        SortType[] types)
    {
        boolean result = false;

        for (SortType t : types)
        {
            if (t == type)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Any SortType other than ASC_COL1 to ASC_COL4, including null, yields false.
     */
    public boolean isAscending()
    {
        SortType[] types = { SortType.ASC_COL1,
                             SortType.ASC_COL2,
                             SortType.ASC_COL3,
                             SortType.ASC_COL4 };

        return isSpecificDirection(sortType, types);

    }
}

/*
 * Sorts per-store article count rows using the sort type and page held by
 * ArticleCountsComparatorBase. compare first picks a count column from the page and the column
 * named in the sort type. It then orders rows by that count, with names breaking ties, or by
 * normalized name alone when no count column applies.
 */
package com.norsarel.pcr.pulse.news.ui;

import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.news.adapters.ArticleCountsByStoreAdapter;

import java.util.Comparator;

import q1.NameComparisonUtils;

import v1.StringMatchUtils;

public class ArticleCountsByStoreComparator extends ArticleCountsComparatorBase
        implements Comparator<ArticleCountsByStore>
{
    private int compare(final int thisField, final int otherField)
    {
        return Integer.compare(thisField, otherField);
    }

    private int compare(final String thisField, final String otherField)
    {
        return NameComparisonUtils.compare(thisField, otherField);
    }

    /**
     * Orders by the chosen count and flips the sign when descending, but ties fall back to names
     * in ascending order whatever the direction. Example: descending with counts 5 and 3 gives
     * compare = 1, negated to -1, so the row with 5 comes first. Counts 4 and 4 go straight to the
     * name comparison without negation.
     */
    private int compareByCounts(final int itemCounts,
                                final int otherItemCounts,
                                final String name,
                                final String otherName,
                                final boolean ascending)
    {
        int result = compare(itemCounts, otherItemCounts);

        if (result == 0)
        {
            result = compare(name, otherName);
        }
        else
        {
            if (!ascending)
            {
                result = -1 * result;
            }
        }

        return result;
    }

    @Override
    public int compare(ArticleCountsByStore lhs, ArticleCountsByStore rhs)
    {
        // Starts at 1 so that, when only rhs is null, lhs sorts after it. A null lhs gives -1
        // below, and this also holds when both are null.
        int result = 1;
        boolean ascending = getSortType().isAscending();

        if ((lhs != null) && (rhs != null))
        {
            int counts = 0;
            int otherCounts = 0;

            // result stays non-zero when no count column applies, so names decide the order
            switch (getPage())
            {
                // On the forecourt page only column 4 maps to a count, the forecourt count.
                // Columns 1 to 3 there keep result at 1 and sort by name.
                case FORECOURT:
                {
                    switch(getSortType())
                    {
                        case ASC_COL4:
                        case DESC_COL4:
                        {
                            counts = lhs.getForecourtCount();
                            otherCounts = rhs.getForecourtCount();
                            result = 0;
                        }
                        break;
                    }
                }
                break;
                // On every other page, column 4 reads transaction counts, column 2 item counts and
                // column 3 void counts. Column 1 falls through to name order.
                default:
                {
                    switch (getSortType())
                    {
                        case ASC_COL4:
                        case DESC_COL4:
                        {
                            counts = lhs.getTransactionCount();
                            otherCounts = rhs.getTransactionCount();
                            result = 0;
                        }
                        break;
                        case ASC_COL2:
                        case DESC_COL2:
                        {
                            counts = lhs.getItemCount();
                            otherCounts = rhs.getItemCount();
                            result = 0;
                        }
                        break;
                        case ASC_COL3:
                        case DESC_COL3:
                        {
                            counts = lhs.getVoidCount();
                            otherCounts = rhs.getVoidCount();
                            result = 0;
                        }
                        break;
                    }
                }
                break;
            }

            // Names are normalized through StringMatchUtils before being used in both the
            // name-only comparison and the count tie-break.
            String title = StringMatchUtils.normalize(lhs.getName());
            String otherTitle = StringMatchUtils.normalize(rhs.getName());
            if (result!=0)
            {
                result = NameComparisonUtils.compare(title, otherTitle, ascending);
            }
            else
            {
                result = compareByCounts(counts, otherCounts,
                        title,
                        otherTitle,
                        getSortType().isAscending());
            }
        }
        else if (lhs == null)
        {
            result = -1;
        }

        return result;
    }


    public ArticleCountsByStoreComparator(SortType sortType, ArticleCountsByStoreAdapter.Page page)
    {
        super(sortType, page);
    }

}

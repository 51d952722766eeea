/*
 * Orders NewsData by timestamp, oldest first for AscByDate and newest first for DescByDate. It
 * does this by multiplying the ascending result by the enum's order value.
 */
package com.norsarel.pcr.pulse.news.ui;

import java.util.Comparator;

public class NewsDataComparator implements Comparator<NewsData>
{
    private SortOrder sortOrder;

    public enum SortOrder
    {
        DescByDate(-1),
        AscByDate(1);

        private int order;


        private SortOrder(int order)
        {
            this.order = order;
        }

        public int getOrder()
        {
            return order;
        }
    }

    @Override
    public int compare(NewsData newsData1, NewsData newsData2)
    {
        // Stays 1 when only newsData2 is null, while a null newsData1 gives 0. Example: an earlier
        // newsData1 yields -1, which times -1 under DescByDate gives 1, so the later record sorts
        // first. A null timestamp on either record throws NullPointerException.
        int retVal = 1;

        if((newsData1 != null) && (newsData2 != null))
        {
            if(!newsData1.getDataTime().equals(newsData2.getDataTime()))
            {
                if(newsData1.getDataTime().before(newsData2.getDataTime()))
                {
                    retVal = -1;
                }
            }
            else
            {
                retVal = 0;
            }
        }
        else
        {
            if(newsData1 == null)
            {
                retVal = 0;
            }
        }

        return(retVal * sortOrder.getOrder());
    }


    public NewsDataComparator(SortOrder sortOrder)
    {
        this.sortOrder = sortOrder;
    }

}

/*
 * Holds two header TextViews and fills them with localized text. onCreateView must run before any
 * setter, because every setter writes through the fields it fills. The first label shows a title
 * (realtime summary, store count or a given resource); the second shows a news status line built
 * from the filter flags.
 */
package com.norsarel.hsr.pulse.widget.applet;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;

public class HeaderInfoHelper {

    private TextView mLabel1;
    private TextView mLabel2;

    public void onCreateView(View view) {
        mLabel1 = (TextView)view.findViewById(R.id.header_label);
        mLabel2 = (TextView)view.findViewById(R.id.status_label);
    }

    public void setRealTimeSummaryHeader(Resources resources) {
        mLabel1.setText(resources.getString(R.string.realtime_net_sales_title) + " " +
                resources.getString(R.string.news_header_def_title));
    }

    /**
     * Builds the qualifier: both flags give "my" plus a space plus "unread", one flag gives its
     * own word, and neither flag gives "all". status is a string resource ID.
     */
    public void setHeaderNews(Resources res, boolean unreadOnly, boolean myNews, int status) {
        String my = "";
        if (myNews || unreadOnly) {
            if (myNews) {
                my = res.getString(R.string.my);
                if(unreadOnly){
                    my += " ";
                }
            }
            if (unreadOnly) {
                my += res.getString(R.string.unread);
            }
        } else {
            my = res.getString(R.string.all);
        }
        String originalTitle = res.getString(R.string.second_status_title);
        // The title resource is a format string that takes the qualifier and the status text, in
        // that order.
        mLabel2.setText(String.format(originalTitle, my, res.getString(status)));
    }

    public void setHeaderStores(Resources res, String[] readStores) {
        if (readStores == null) {
            // A null array shows the default title; an empty array instead goes through the count
            // path with 0.
            mLabel1.setText(R.string.news_header_def_title);
        } else {
            int count = readStores.length;
            // The count is used both to pick the plural form and as its format argument, so 3
            // stores uses the form for 3 with 3 filled in.
            String formattedCount = res.getQuantityString(R.plurals.stores, count, count);
            String labelTitle = res.getString(R.string.news_header_stores_title);
            mLabel1.setText(String.format(labelTitle, formattedCount));
        }
    }

    public void setLabel(int labelId) {
        mLabel1.setText(labelId);
    }

    public void setSecondLabelText(String newLabelText){
        mLabel2.setText(newLabelText);
    }
}

package com.norsarel.hsr.pulse.underbelly.model;

import java.util.Date;

/**
 * Base template for a list item
 */
public class SummaryListItem {

    // used to control the current state of a summary object
    public static interface Properties {
        /**
         * Changes made through these setters are expected to be queued for saving, not written at
         * once.
         */
        public int getId();
        public void setRead(boolean read);
        public boolean isRead();
        public boolean isFavorite();
        public void setFavorite(boolean fav);
        public void remove();
         
    }

    /**
     * Text and display data for list rows and the detail screen.
     */
    public static interface Info {
        public String getTitle();
        public String getMsg();
        public String getText();
        public Date getDate();
        
        // used for displaying icons in the list of items
        public int[] getListIcons();
        // used on display list
        public int getDescription();
        public int getDescriptionColor();
        // properties when handling detail screen
        public String getDetailTitle();
        public String getDetailHeader(); //treat as title
        public boolean isWebView(); // either show tv or web view
        public String getDetailBody();
        public String getWebViewBody();
    }

}

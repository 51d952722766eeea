/*
 * Holds the five TextViews of one item-trends row so that ItemTrendsDataAdapter.getView can fill
 * them. The adapter creates a new holder on every bind and calls all five setters before any
 * getter; a getter called before its setter returns null.
 */
package com.norsarel.hsr.pulse.itemTrends;

import android.widget.TextView;

class ItemTrendsViewHolder {
    private TextView col1;
    private TextView col2;
    private TextView col3;
    private TextView col4;
    private TextView subName;

    TextView getCol1() {
        return col1;
    }

    TextView getCol2() {
        return col2;
    }

    TextView getCol3() {
        return col3;
    }

    TextView getCol4() {
        return col4;
    }

    TextView getSubName() {
        return subName;
    }

    void setCol1(TextView col1) {
        this.col1 = col1;
    }

    void setCol2(TextView col2) {
        this.col2 = col2;
    }

    void setCol3(TextView col3) {
        this.col3 = col3;
    }

    void setCol4(TextView col4) {
        this.col4 = col4;
    }

    void setSubName(TextView subName) {
        this.subName = subName;
    }
}

/*
 * Binds an array of item-trend rows to a list row with four columns and a subtitle line. The
 * constructor builds the tinted rounded backgrounds and resolves the text colors once. getView
 * fills columns two and three using the store's locale, then picks a sign, background and text for
 * the percentage in column four. When the store is not online with data for the current reporting
 * period, getView blanks the numeric columns and writes a status subtitle instead. UpdateData only
 * replaces the array reference; nothing here refreshes the list.
 */
package com.norsarel.hsr.pulse.itemTrends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norsarel.hsr.pulse.itemTrends.model.ItemTrendsItemsData;
import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.enumerations.StoreHealthStatus;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ItemTrendsDataAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutResourceId;
    private final int mDefaultColor;
    private final int mDefaultLightColor;
    /**
     * Each box comes from the same round_item drawable, tinted with a different color, so a row's
     * column four can switch background without reloading resources.
     */
    private final GradientDrawable mGreenBox;
    private final GradientDrawable mNoColorBox;
    private final int mOfflineColor;
    private final GradientDrawable mRedBox;
    private final GradientDrawable mTransparentBox;
    /**
     * Read by getCount and getView on each call, so the array passed to UpdateData takes effect on
     * the next layout pass.
     */
    private ItemTrendsItemsData[] data;

    public ItemTrendsDataAdapter(Context context, int layoutResourceId, ItemTrendsItemsData[] data) {
        super();
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        Resources res = context.getResources();
        int mWarningColor = ContextCompat.getColor(context, R.color.green);

        this.mGreenBox = CheckUtils.getIconWithColor(res, R.drawable.round_item, ContextCompat.getColor(context, R.color.green), 65, 20);
        this.mRedBox = CheckUtils.getIconWithColor(res, R.drawable.round_item, ContextCompat.getColor(context, R.color.red_light), 65, 20);
        this.mNoColorBox = CheckUtils.getIconWithColor(res, R.drawable.round_item, ContextCompat.getColor(context, android.R.color.darker_gray), 65, 20);
        this.mTransparentBox = CheckUtils.getIconWithColor(res, R.drawable.round_item, ContextCompat.getColor(context, android.R.color.transparent), 65, 20);

        this.mOfflineColor = ContextCompat.getColor(context, R.color.red);
        this.mDefaultColor = ContextCompat.getColor(context, R.color.black);
        this.mDefaultLightColor = ContextCompat.getColor(context, android.R.color.white);
    }

    /**
     * The background is applied before the text. The sign is '+' or '-' only when isValid is true,
     * otherwise it is a blank. For example, isValid and isPositive both true with "12.5%" gives "+
     * 12.5%", while isValid false with "" gives two spaces.
     */
    private void setPercentChangeText(TextView col, boolean isPositive, boolean isValid, Drawable back, String value) {
        char flag = ' ';
        ViewUtils.setBackground(col, back);
        if (isValid) {
            flag = isPositive ? '+' : '-';
        }
        col.setText(String.format("%c %s", flag, value));
    }

    /**
     * Only the assignment is synchronized; getCount and getView are not, so they read whichever
     * array was set last.
     */
    public synchronized void UpdateData(ItemTrendsItemsData[] dataItem) {
        this.data = dataItem;
    }

    @Override
    public int getCount() {
        // A null array throws a NullPointerException here, so callers must pass an empty array
        // rather than null.
        return this.data.length;
    }

    @Override
    public Object getItem(int position) {
        // Row objects are not exposed, so callers that need a row must index the array they
        // supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemTrendsViewHolder holder;

        if (row == null) {
            holder = new ItemTrendsViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            row = inflater.inflate(this.layoutResourceId, null);

            holder.setCol1((TextView) row.findViewById(R.id.row_col_1));
            holder.setCol2((TextView) row.findViewById(R.id.row_col_2));
            holder.setCol3((TextView) row.findViewById(R.id.row_col_3));
            holder.setCol4((TextView) row.findViewById(R.id.row_col_4));
            holder.setSubName((TextView) row.findViewById(R.id.subname));
        } else {
            // A recycled row carries no stored holder, so its views are looked up again with
            // findViewById on every bind.
            holder = new ItemTrendsViewHolder();
            holder.setCol1((TextView) row.findViewById(R.id.row_col_1));
            holder.setCol2((TextView) row.findViewById(R.id.row_col_2));
            holder.setCol3((TextView) row.findViewById(R.id.row_col_3));
            holder.setCol4((TextView) row.findViewById(R.id.row_col_4));
            holder.setSubName((TextView) row.findViewById(R.id.subname));
        }

        ItemTrendsItemsData data = this.data[position];

        // Column one *******************************************
        holder.getCol1().setText(this.data[position].getColumn_1());


        // The numeric store id is turned into a String key; the resulting locale formats both
        // counts and the percentage.
        Locale storeLocale   = CountrySettings.getStoreLocale( String.valueOf(this.data[position].getStoreId()));

        // Column two *******************************************

        holder.getCol2().setText(NumberFormatter.formatNumber(data.getColumn_2(), storeLocale));

        // Column three *******************************************
        holder.getCol3().setText(NumberFormatter.formatNumber(data.getColumn_3(), storeLocale));

        // Column four *******************************************
        holder.getSubName().setText("");
        // A NaN change is mapped to zero so that it falls into the zero branch below instead of
        // failing every comparison.
        Double d = data.getColumn_4();
        if (d.isNaN()) {
            d = 0.0;
        }
        // At zero change, a row whose column two is 0 or less gets the gray box and empty text.
        // Otherwise it shows a green "+" with the formatted zero.
        if (d == 0) {
            if (this.data[position].getColumn_2() <= 0) {
                setPercentChangeText(holder.getCol4(), false, false, this.mNoColorBox, "");
            } else {
                setPercentChangeText(holder.getCol4(), true, true, this.mGreenBox, NumberFormatter.formatPercent(d,storeLocale));
            }
        } else if (d.doubleValue() == Double.NEGATIVE_INFINITY) {
            setPercentChangeText(holder.getCol4(), false, false, this.mRedBox, DecimalFormatSymbols.getInstance().getInfinity());
        } else if (d.doubleValue() == Double.POSITIVE_INFINITY) {
            setPercentChangeText(holder.getCol4(), true, true, this.mGreenBox, DecimalFormatSymbols.getInstance().getInfinity());
        } else if (d < 0) {
            setPercentChangeText(holder.getCol4(), false, false, this.mRedBox, NumberFormatter.formatPercent(d,storeLocale));
        } else if (d > 0) {
            setPercentChangeText(holder.getCol4(), true, true, this.mGreenBox, NumberFormatter.formatPercent(d,storeLocale));
        }
        // Column four text is white in every case, drawn over the colored (or transparent)
        // background.
        holder.getCol4().setTextColor(this.mDefaultLightColor);

        ItemTrendsItemsData sItemTrendsItemsData = this.data[position];
        // Starts true and is cleared only in the online-and-current branch, which controls whether
        // a subtitle is written.
        boolean showOfflineOrExportError = true;
        StoreHealthStatus status = StoreHealthStatus.getStoreHealthStatus(sItemTrendsItemsData.getOnlineStatus());
        // If the calendar has no current period, the online test fails and the row is treated as
        // out of date.
        Integer reportingPeriod = GlobalCalendar.getInstance(this.context).getReportingPeriod();
        // Example: current period 120, row period 118, status online gives the out-of-date branch
        // and later "Latest Data on …" for period 118.
        if (status == StoreHealthStatus.StoreHealthStatusOnline && reportingPeriod != null && sItemTrendsItemsData.getReportingPeriod() >= reportingPeriod) {
            // store is online with data for the current reporting period or later
            showOfflineOrExportError = false;
            holder.getCol1().setTextColor(this.mDefaultColor);
        } else {
            // store is offline or its data is behind the current reporting period
            holder.getCol1().setTextColor(this.mOfflineColor);
            // These clear values already written above, so an out-of-date row shows only the store
            // name in red.
            holder.getCol2().setText("");
            holder.getCol3().setText("");
            holder.getCol4().setText("");
            ViewUtils.setBackground(holder.getCol4(), this.mTransparentBox);
        }

        if (showOfflineOrExportError) {
            // A row whose reporting period is 0 is reported as not initialized whatever its
            // status.
            if (status == StoreHealthStatus.StoreHealthStatusOfflineNoData || sItemTrendsItemsData.getReportingPeriod() == 0) {
                holder.getSubName().setText(parent.getResources().getString(R.string.forecourt_store_offline_not_initialized));
            } else {
                if (status == StoreHealthStatus.StoreHealthStatusOffline) {
                    holder.getSubName().setText("Store Offline (" + GlobalCalendar.getInstance(this.context).getDateStringForReportingPeriod(this.data[position].getReportingPeriod()) + ")");
                } else if (status == StoreHealthStatus.StoreHealthStatusExportError) {
                    holder.getSubName().setText(parent.getResources().getString(R.string.forecourt_store_export_error));
                } else {
                    // store is 'online' but last sent data is for some way into past
                    holder.getSubName().setText("Latest Data on " + GlobalCalendar.getInstance(this.context).getDateStringForReportingPeriod(this.data[position].getReportingPeriod()));
                }
            }
        }
        return row;
    }

}

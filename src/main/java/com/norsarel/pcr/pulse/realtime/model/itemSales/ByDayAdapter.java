/*
 * Feeds a list view with one row per ByHourData entry: a label, a green bar sized from the entry's
 * width, formatted current sales, a coloured change badge and a weather icon. The constructor
 * builds four tinted rounded backgrounds once, so getView only has to pick one of them for each
 * row. UpdateData swaps the backing array and getCount reads whatever array is current. Each
 * getView call rebinds every view of the row from data[position], so a recycled row keeps nothing
 * from the position it showed before.
 */
package com.norsarel.pcr.pulse.realtime.model.itemSales;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.weather.WeatherEnum;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.data.ByHourData;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.util.Locale;

public class ByDayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Backgrounds for the change badge: green for a rise, red for a fall, grey for a missing or
     * zero change, and transparent for the current hour. All four come from the same round_item
     * drawable with the same size arguments.
     */
    private final GradientDrawable mGreenBox;
    private final GradientDrawable mRedBox;
    private final GradientDrawable mNoColorBox;
    private final GradientDrawable mTransparentBox;
    /**
     * Row layout inflated in getView; it must contain the date, line_layout, sales, average and
     * condition views, or the lookups there return null.
     */
    private final int layoutResourceId;
    private final int mDefaultLightColor;
    /**
     * May be null, in which case getCount reports zero rows and getView is not reached.
     */
    private ByHourData[] data;

    /**
     * Colours are resolved through the context here, so the four badge drawables are created once
     * per adapter and shared by every row.
     */
    public ByDayAdapter(Context context, int layoutResourceId, ByHourData[] data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        Resources res = context.getResources();
        mGreenBox = CheckUtils.getIconWithColor(res, R.drawable.round_item,
                DeprecationUtils.getColor(context, R.color.green), 65, 20);
        mRedBox = CheckUtils.getIconWithColor(res, R.drawable.round_item,
                DeprecationUtils.getColor(context, R.color.red_light), 65, 20);
        mNoColorBox = CheckUtils.getIconWithColor(res, R.drawable.round_item,
                DeprecationUtils.getColor(context, android.R.color.darker_gray), 65, 20);
        mTransparentBox = CheckUtils.getIconWithColor(res, R.drawable.round_item,
                DeprecationUtils.getColor(context, android.R.color.transparent), 65, 20);
        mDefaultLightColor = DeprecationUtils.getColor(context, android.R.color.white);
    }

    /**
     * Replaces the array reference without copying it and without calling notifyDataSetChanged, so
     * the list shows the new rows only after that is called on this adapter.
     */
    public void UpdateData(ByHourData[] newdata) {
        data = newdata;
    }

    @Override
    public int getCount() {
        if (data == null)
            return 0;
        else
            return data.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id can refer to a different entry after UpdateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // Inflates only when the list offers no recycled row; a row that is passed in is reused as
        // it is.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResourceId, null);
        }

        // Initialize our holder
        ViewHolder holder = new ViewHolder();
        // The five lookups run on every bind, and the holder lives only for this call.
        holder.col1 = row.findViewById(R.id.date);
        holder.col2 = row.findViewById(R.id.line_layout);
        holder.col3 = row.findViewById(R.id.sales);
        holder.col4 = row.findViewById(R.id.average);
        holder.col5 = row.findViewById(R.id.condition);

        // Assign our data
        holder.col1.setText(data[position].getHourDisplayString());

        // Clears the bar container first; otherwise a recycled row would keep its previous bar
        // beside the new one.
        holder.col2.removeAllViews();
        final TextView createTextView = new TextView(context);
        createTextView.setBackgroundColor(DeprecationUtils.getColor(context, R.color.green_bar_graph));
        // The bar height is 20 dp converted to pixels, so a density of 2.0 gives 40 px. The width
        // from getWidth is passed to addView as pixels, unchanged.
        int pxsToScale = (int) (20 * context.getResources().getDisplayMetrics().density);
        holder.col2.addView(createTextView, data[position].getWidth(), pxsToScale);

        Double tempvalue = data[position].getCurrentSales();
        // A null or zero sales value shows "---" instead of a zero amount. Any other value, such
        // as 1234.5, goes through formatCurrency with the store locale and country code from
        // RealTimeDataModel.
        if (tempvalue != null && tempvalue != 0.0) {
            holder.col3.setText(NumberFormatter.formatCurrency(tempvalue, 0.0, 0,
                    RealTimeDataModel.getInstance().getStoreLocale(), false, 9,
                    RealTimeDataModel.getInstance().getStoreCountryCode()));
        } else {
            holder.col3.setText("---");
        }

        // The locale is looked up from this entry's own store id and is used only to format the
        // percentage below.
        Locale storeLocale = CountrySettings.getStoreLocale(String.valueOf(data[position].getStoreId()));
        holder.col4.setText(String.valueOf(data[position].getChange()));
        Double changeList = data[position].getChange();
        // NaN is turned into null so that it reaches the grey dash branch, because NaN would fail
        // both the > 0 and the < 0 comparison.
        if (changeList != null && changeList.isNaN()) {
            changeList = null;
        }

        // The current hour gets an empty transparent badge, which the visibility line below also
        // hides. Otherwise, 0.05 shows green with a "+" prefix, -0.05 shows red with its sign left
        // to formatPercent, and null or 0 shows a grey "-".
        if (data[position].getIsCurrentHour()) {
            ViewUtils.setBackground(holder.col4, mTransparentBox);
            holder.col4.setText("");
        } else if (changeList == null || changeList == 0) {
            ViewUtils.setBackground(holder.col4, mNoColorBox);
            holder.col4.setText("-");
        } else if (changeList > 0){
            ViewUtils.setBackground(holder.col4, mGreenBox);
            holder.col4.setText("+" + NumberFormatter.formatPercent(changeList, storeLocale));
        } else if (changeList < 0) {
            ViewUtils.setBackground(holder.col4, mRedBox);
            holder.col4.setText(NumberFormatter.formatPercent(changeList, storeLocale));
        } else {
            ViewUtils.setBackground(holder.col4, mNoColorBox);
            holder.col4.setText("-");
        }
        // The text is white on every badge, whatever its colour.
        holder.col4.setTextColor(mDefaultLightColor);
        holder.col4.setVisibility(data[position].getIsCurrentHour() ? View.INVISIBLE : View.VISIBLE);

        String countryCode = CountrySettings.getStoreCountryCode(String.valueOf(data[position].getStoreId()));
        holder.col5.setText(String.valueOf(data[position].getWeatherCondition()));
        // The icon depends on the condition code only when the store's country supports weather;
        // otherwise the weather_na drawable is shown.
        Drawable d = CountrySettings.isWeatherSupported(countryCode)
                ? DeprecationUtils.getDrawable(context, WeatherEnum.getWeatherEnum(data[position].getWeatherCondition()).icon())
                : DeprecationUtils.getDrawable(context, R.drawable.weather_na);
        holder.col5.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        // The text is cleared after the drawable is placed at the right edge, so the cell shows
        // only the icon.
        holder.col5.setText("");

        return row;
    }

    /**
     * Groups the five views bound in a single getView call.
     */
    static class ViewHolder {
        public TextView col1;
        public LinearLayout col2;
        public TextView col3;
        public TextView col4;
        public TextView col5;
    }
}

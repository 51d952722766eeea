/*
 * Shows a list of store summary rows and keeps running totals over the stores it holds. Calling
 * update replaces the adapter's items, rebuilds the store id list and sums item sales and fuel
 * gallons for stores that are up. The list view then calls getView for each row. Rows are inflated
 * once and then reused through a ViewHolder tag. Each row is styled by how the store's reporting
 * period compares with the calendar's current one, then its columns are filled according to the
 * page type fixed at construction. The colours and rounded boxes built in the constructor are
 * shared by every row.
 */
package com.norsarel.hsr.pulse.realtime.summary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.weather.WeatherEnum;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.enumerations.StoreHealthStatus;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Each item is one StoreItem, and the pageType given to the constructor picks which columns a row
 * shows.
 */
public class SummaryAdapter extends ArrayAdapter<StoreItem> {

    private static final String TAG = SummaryAdapter.class.getName();

    /**
     * The mode values are single bits, so changeMode can step between them by shifting one place
     * left.
     */
    private static final int MODE_PERCENT_CHANGE = 1;

    private static final int MODE_VALUE_CHANGE = 2;

    private static final int MODE_LAST_VALUE = 4;

    /**
     * Text given to the currency formatter for stores without a value, read once from resources.
     */
    private String mNoDataSymbol;

    /**
     * Store keys collected by update, in item order; stores with a null key are left out.
     */
    private ArrayList<String> mStoreIds = new ArrayList<String>();

    /**
     * Page type set once in the constructor; getView fills columns only for values 1, 8 and 9.
     */
    private int mCurrentPage;

    private int mCurrentMode = MODE_PERCENT_CHANGE;

    /**
     * Text colour of the name view, read from the first freshly inflated row and later used to
     * undo the red offline colour on reused rows.
     */
    private int mDefaultColor;

    private int mDefaultLightColor;

    /**
     * Sum of current item sales over up stores from the last update, reset to zero at the start of
     * each update.
     */
    private double mTotalSales;

    /**
     * Sum of current fuel gallons over up stores from the last update, despite its name.
     */
    private double mTotalCount;

    private int mOfflineColor;

    private int mGreyColor;

    /**
     * Overwritten by each row drawn on page 1, so it only ever holds the icon of the last row
     * drawn.
     */
    private Drawable mWeatherIcon;

    /**
     * The three boxes are built once and shared as backgrounds by every row's change column.
     */
    private GradientDrawable mGreenBox;

    private GradientDrawable mRedBox;

    private GradientDrawable mNoColorBox;

    /**
     * Caches one row's child views so reused rows skip findViewById. The references are weak, so
     * each getter returns null once a view is collected, and a later call on it throws the
     * NullPointerException that getView catches.
     */
    private static class ViewHolder {

        private WeakReference<TextView> name;

        private WeakReference<TextView> subname;

        private WeakReference<TextView> sales;

        private WeakReference<TextView> data;

        private WeakReference<TextView> additionalData;

        private WeakReference<LinearLayout> rowLayout;

        public TextView getAdditionalData() {
            return additionalData.get();
        }

        public TextView getData() {
            return data.get();
        }

        public TextView getName() {
            return name.get();
        }

        public LinearLayout getRowLayout() {
            return rowLayout.get();
        }

        public TextView getSales() {
            return sales.get();
        }

        public TextView getSubname() {
            return subname.get();
        }

        public void setAdditionalData(final TextView additionalData) {
            this.additionalData = new WeakReference<TextView>(additionalData);
        }

        public void setData(final TextView data) {
            this.data = new WeakReference<TextView>(data);
        }

        /**
         * Normal row state: name in the given colour, subname hidden but still taking space, and
         * the value columns visible.
         */
        public void setDefaultDisplay(final int defaultColor) {
            ViewUtils.setTextColor(getName(), defaultColor);
            ViewUtils.setVisibility(getSubname(), ViewUtils.Visibility.INVISIBLE);
            ViewUtils.setVisibility(getRowLayout(), ViewUtils.Visibility.VISIBLE);
        }

        /**
         * Unlike the other two displays, this passes the colour and the error text through
         * setTextAttributes, which also makes the name visible.
         */
        public void setExportErrorDisplay(String errorText, final int exportErrorColor) {
            ViewUtils.setTextAttributes(getName(), ViewUtils.Visibility.VISIBLE, exportErrorColor);
            ViewUtils.setTextAttributes(getSubname(), ViewUtils.Visibility.VISIBLE, errorText);
            ViewUtils.setVisibility(getRowLayout(), ViewUtils.Visibility.INVISIBLE);
        }

        public void setName(final TextView name) {
            this.name = new WeakReference<TextView>(name);
        }

        /**
         * Shows the error text under the store name and hides the value columns, while keeping
         * their space in the row.
         */
        public void setOfflineDisplay(String errorText, final int offlineColor) {
            ViewUtils.setTextColor(getName(), offlineColor);
            ViewUtils.setVisibility(getSubname(), ViewUtils.Visibility.VISIBLE);
            ViewUtils.setVisibility(getRowLayout(), ViewUtils.Visibility.INVISIBLE);
            ViewUtils.setText(getSubname(), errorText);
        }

        public void setRowLayout(final LinearLayout rowLayout) {
            this.rowLayout = new WeakReference<LinearLayout>(rowLayout);
        }

        public void setSales(final TextView sales) {
            this.sales = new WeakReference<TextView>(sales);
        }

        public void setSubname(final TextView subname) {
            this.subname = new WeakReference<TextView>(subname);
        }
    }

    /**
     * Layout used for every inflated row, kept because the inherited resource field is not used
     * here.
     */
    private final int mListRowResourceId;

    /**
     * Reads all colours and builds the three change boxes once, so getView only looks them up. The
     * 65 and 20 arguments are passed as they stand to CheckUtils.getIconWithColor.
     */
    public SummaryAdapter(final Context context, final int listRowResourceId,
                          final ArrayList<StoreItem> items, final int pageType) {
        super(context, listRowResourceId, items);
        mCurrentPage = pageType;
        mListRowResourceId = listRowResourceId;
        mOfflineColor = DeprecationUtils.getColor(getContext(), R.color.red);
        mNoDataSymbol = context.getResources().getString(R.string.no_data_symbol);
        mGreenBox = CheckUtils.getIconWithColor(getContext(), R.drawable.round_item,
                DeprecationUtils.getColor(getContext(), R.color.green), 65, 20);
        mRedBox = CheckUtils.getIconWithColor(getContext(), R.drawable.round_item,
                DeprecationUtils.getColor(getContext(), R.color.red_light), 65, 20);
        mNoColorBox = CheckUtils.getIconWithColor(getContext(), R.drawable.round_item,
                DeprecationUtils.getColor(getContext(), android.R.color.darker_gray), 65, 20);
        mDefaultLightColor = DeprecationUtils.getColor(getContext(), android.R.color.white);
        mGreyColor = DeprecationUtils.getColor(getContext(), android.R.color.darker_gray);
    }

    /**
     * Shifts the mode bit left and wraps around once it passes the last mode. Traced from 1:
     * rotate gives 2, then 4, then 8, and 8 is greater than 4, so the mode goes back to 1.
     */
    public void changeMode() {
        mCurrentMode = Integer.rotateLeft(mCurrentMode, 1);
        if (mCurrentMode > MODE_LAST_VALUE) {
            mCurrentMode = MODE_PERCENT_CHANGE;
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, and the next update clears it.
     */
    public ArrayList<String> getStoreIds() {
        return mStoreIds;
    }

    public double getTotalCount() {
        return mTotalCount;
    }

    /**
     * Despite its name, this is the sum of current item sales taken by update.
     */
    public double getTotalNetSales() {
        return mTotalSales;
    }

    /**
     * Builds or reuses a row in three steps. First it picks a status display from the reporting
     * period, then it fills the columns for the current page. Any NullPointerException is logged
     * and reported, and the row is returned as far as it was filled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentRow = convertView;
        ViewHolder viewHolderItem;

        try {
            // A null convertView means no row is free for reuse, so one is inflated and its views
            // are cached in a new holder.
            if (currentRow == null) {
                viewHolderItem = new ViewHolder();

                final LayoutInflater viewInflater = LayoutInflater.from(getContext());
                currentRow = viewInflater.inflate(mListRowResourceId, null);

                // Sets a minimum height of 70 dp in pixels. At a density of 2.0 that is 140 px.
                currentRow.setMinimumHeight((int) (70 * getContext().getResources()
                        .getDisplayMetrics().density));

                viewHolderItem.setName((TextView) currentRow.findViewById(R.id.name));
                viewHolderItem.setSubname((TextView) currentRow.findViewById(R.id.subname));
                viewHolderItem.setSales((TextView) currentRow.findViewById(R.id.sales));
                viewHolderItem.setData((TextView) currentRow.findViewById(R.id.realtime_data));
                viewHolderItem
                        .setAdditionalData((TextView) currentRow
                                .findViewById(R.id.realtime_additional_data));

                viewHolderItem.setRowLayout((LinearLayout) currentRow
                        .findViewById(R.id.row_layout));
                // This runs before any styling touches the row, so it captures the layout's own
                // name colour rather than the offline red.
                final ColorStateList colors = viewHolderItem.getName().getTextColors();
                mDefaultColor = colors.getDefaultColor();
                currentRow.setTag(viewHolderItem);
            } else {
                viewHolderItem = (ViewHolder) currentRow.getTag();
            }

            // A null item is skipped entirely, so a reused row keeps its earlier contents.
            final StoreItem storeToSet = getItem(position);

            if (storeToSet != null) {

                // Row status comes from comparing the store's reporting period with the calendar's
                // current one. Older means stale data, equal means the health status decides, and
                // newer gets the default display.
                final int storeRP = storeToSet.getReportingPeriodID();
                final int currrentRP = GlobalCalendar.getInstance(getContext()).getReportingPeriod();
                final StoreHealthStatus storeHealthStatus = StoreHealthStatus.getStoreHealthStatus(storeToSet.getOnlineStatus());

                // For stale data, the subname says why. A store never initialised gets a resource
                // string, an offline store gets "Store Offline (date)", and any other status gets
                // "Latest Data on date", with the date taken from the store's own period.
                if (storeRP < currrentRP) {
                    String offlineDisplay = null;
                    if (storeHealthStatus == StoreHealthStatus.StoreHealthStatusOfflineNoData) {
                        offlineDisplay = parent.getResources().getString(R.string.forecourt_store_offline_not_initialized);
                    } else if (storeHealthStatus == StoreHealthStatus.StoreHealthStatusOffline) {
                        offlineDisplay = "Store Offline (" + GlobalCalendar.getInstance(getContext()).getDateStringForReportingPeriod(storeRP) + ")";
                    } else {
                        offlineDisplay = "Latest Data on " + GlobalCalendar.getInstance(getContext()).getDateStringForReportingPeriod(storeRP);
                    }
                    ViewUtils.setText(viewHolderItem.getSubname(), offlineDisplay);
                    ViewUtils.setTextColor(viewHolderItem.getName(), mOfflineColor);
                    ViewUtils.setVisibility(viewHolderItem.getSubname(), ViewUtils.Visibility.VISIBLE);
                    ViewUtils.setVisibility(viewHolderItem.getRowLayout(), ViewUtils.Visibility.INVISIBLE);
                } else if (storeRP == currrentRP) {
                    if (storeHealthStatus == StoreHealthStatus.StoreHealthStatusOffline) {
                        viewHolderItem.setOfflineDisplay(parent.getResources().getString(R.string.forecourt_store_offline), mOfflineColor);
                    } else if (storeHealthStatus == StoreHealthStatus.StoreHealthStatusExportError) {
                        viewHolderItem.setExportErrorDisplay(parent.getResources().getString(R.string.forecourt_store_export_error), mOfflineColor);
                    } else {
                        viewHolderItem.setDefaultDisplay(mDefaultColor);
                    }
                } else {
                    viewHolderItem.setDefaultDisplay(mDefaultColor);
                }

                // The locale follows the store key, while the country code is a single setting
                // shared by all rows and used by the currency and weather calls.
                final Locale locale = CountrySettings.getStoreLocale(storeToSet.getStoreKey());
                final String currentCountryCode = CountrySettings.getCountryCode();

                switch (mCurrentPage) {
                // The position and store key are stored as tags on the row's views on every page
                // that fills the row.
                case 1:
                    // Sales and fuel gallons, with the weather icon
                    viewHolderItem.getAdditionalData().setTag(Integer.valueOf(position));
                    viewHolderItem.getName().setText(storeToSet.getStoreName());
                    viewHolderItem.getName().setTag(storeToSet.getStoreKey());
                    viewHolderItem.getSales().setText(
                            NumberFormatter.formatCurrency(
                                    storeToSet.getStoreKey(),
                                    storeToSet.getCurrentItemSales(),
                                    mNoDataSymbol, 0, locale, false, 7, currentCountryCode));
                    viewHolderItem.getData().setText(
                            NumberFormatter.formatNumber(storeToSet
                                    .getCurrentFuelGallons(), 0, locale));

                    // A weather icon appears only when the country supports weather and the
                    // calendar's current period is the newest one. Up stores get the icon for
                    // their weather value, and down stores get the not-available icon.
                    if (CountrySettings.isWeatherSupported(currentCountryCode) && storeToSet.isUp() &&
                            (GlobalCalendar.getInstance(getContext()).getReportingPeriod()
                                    .compareTo(GlobalCalendar.getInstance(getContext()).getNewestReportingPeriod()) == 0)) {
                        mWeatherIcon = DeprecationUtils.getDrawable(getContext(), WeatherEnum
                                .getWeatherEnum(storeToSet.getWeather()).icon());
                        viewHolderItem.getAdditionalData()
                                .setCompoundDrawablesWithIntrinsicBounds(null, null, mWeatherIcon,
                                        null);
                        viewHolderItem.getAdditionalData().setText("");
                    } else if (CountrySettings.isWeatherSupported(currentCountryCode) && !storeToSet.isUp() &&
                            (GlobalCalendar.getInstance(getContext()).getReportingPeriod()
                                    .compareTo(GlobalCalendar.getInstance(getContext()).getNewestReportingPeriod()) == 0)) {
                        mWeatherIcon = DeprecationUtils.getDrawable(getContext(), R.drawable.weather_na);
                        viewHolderItem.getAdditionalData()
                                .setCompoundDrawablesWithIntrinsicBounds(null, null, mWeatherIcon,
                                        null);
                        viewHolderItem.getAdditionalData().setText("");
                    } else {
                        // The drawable is cleared as well as the text, because a reused row may
                        // still carry an icon from another store.
                        viewHolderItem.getAdditionalData().setText("");
                        viewHolderItem.getAdditionalData()
                                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    break;
                case 8:
                    // Item sales against the four-week average
                    viewHolderItem.getAdditionalData().setTag(Integer.valueOf(position));
                    viewHolderItem.getName().setText(storeToSet.getStoreName());
                    viewHolderItem.getName().setTag(storeToSet.getStoreKey());

                    viewHolderItem.getSales().setText(
                            NumberFormatter.formatCurrency(storeToSet
                                            .getStoreKey(), storeToSet.getCurrentItemSales(),
                                    mNoDataSymbol, 0, locale, false, 7, currentCountryCode));

                    viewHolderItem.getData().setText(
                            NumberFormatter.formatCurrency(storeToSet
                                            .getStoreKey(), storeToSet.getFourWeekAvgItemSales(),
                                    mNoDataSymbol, 0, locale, false, 7, currentCountryCode));

                    // Unboxing a null change throws here, which the catch below handles. A NaN
                    // change is turned into zero, so it gets the grey box and "-".
                    Double itemSaleChange = storeToSet.getItemSaleChange();
                    if (itemSaleChange.isNaN()) {
                        itemSaleChange = 0.0;
                    }
                    // The box colour follows the sign of the change. Zero gets grey and "-", a
                    // positive value gets green with a "+" prefixed to the formatted percent, and
                    // a negative value gets red with the formatted percent alone.
                    if (itemSaleChange == 0.0) {
                        ViewUtils.setBackground(viewHolderItem.getAdditionalData(), mNoColorBox);
                        viewHolderItem.getAdditionalData().setText("-");
                    } else if (itemSaleChange > 0.0) {
                        ViewUtils.setBackground(viewHolderItem.getAdditionalData(), mGreenBox);
                        viewHolderItem.getAdditionalData().setText(
                                "+" + NumberFormatter.formatPercent(itemSaleChange, locale));
                    } else if (itemSaleChange < 0.0) {
                        ViewUtils.setBackground(viewHolderItem.getAdditionalData(), mRedBox);
                        viewHolderItem.getAdditionalData()
                                .setText(NumberFormatter.formatPercent(itemSaleChange, locale));
                    }
                    // White text is set in every branch, so the label reads the same on all three
                    // box colours.
                    viewHolderItem.getAdditionalData().setTextColor(mDefaultLightColor);
                    break;
                case 9:
                    // Fuel gallons against the four-week average
                    viewHolderItem.getAdditionalData().setTag(Integer.valueOf(position));
                    viewHolderItem.getName().setText(storeToSet.getStoreName());
                    viewHolderItem.getName().setTag(storeToSet.getStoreKey());
                    viewHolderItem.getSales().setText(
                            NumberFormatter.formatNumber(storeToSet.getCurrentFuelGallons(), 0, locale));
                    viewHolderItem.getData().setText(
                            NumberFormatter.formatNumber(storeToSet.getFourWeekAvgFuelGallons(), 0, locale));

                    // A change that is not a number is shown as "-" on the grey box, as for item sales.
                    final Double traffic = storeToSet.getFuelGallonsChange();
                    if (traffic == 0.0 || traffic.isNaN()) {
                        ViewUtils.setBackground(viewHolderItem.getAdditionalData(), mNoColorBox);
                        viewHolderItem.getAdditionalData().setText("-");
                    } else if (traffic > 0.0) {
                        ViewUtils.setBackground(viewHolderItem.getAdditionalData(), mGreenBox);
                        viewHolderItem.getAdditionalData().setText(
                                "+" + NumberFormatter.formatPercent(traffic, locale));
                    } else if (traffic < 0.0) {
                        ViewUtils.setBackground(viewHolderItem.getAdditionalData(), mRedBox);
                        viewHolderItem.getAdditionalData().setText(
                                NumberFormatter.formatPercent(traffic, locale));
                    }
                    viewHolderItem.getAdditionalData().setTextColor(mDefaultLightColor);
                    break;
                }
            }
        } catch (NullPointerException exception) {
            // Catching NullPointerException covers cleared weak views, missing view ids and null
            // boxed values alike. The report includes the full stack trace as text and is sent
            // with false as its second argument.
            PulseLog.getInstance().e(TAG, "NullPointerException", exception);
            AnalyticsManager.getAnalyzer().sendException("NullPointerException in SummaryAdapter."
                    + Log.getStackTraceString(exception.fillInStackTrace()), false);
        }
        // The row is returned even after an exception, so the list always gets a view, though it
        // may be partly filled.
        return currentRow;
    }

    /**
     * This is called to update the adapter stores.
     */
    public void update(final Collection<StoreItem> stores) {

        // State is reset before the null check, so a null collection leaves an empty adapter, no
        // ids and both totals at zero.
        clear();
        mStoreIds.clear();
        mTotalSales = 0.0;
        mTotalCount = 0.0;

        if (stores == null) {
            return;
        }

        // Each store is added in iteration order, and a duplicate is added again both as an item
        // and as an id.
        for (final StoreItem store : stores) {
            add(store);
            if (store.getStoreKey() != null) {
                mStoreIds.add(store.getStoreKey());
            }
            // Only stores that are up count toward the totals. Sales are added when net sales is
            // non-null, but the amount added is current item sales.
            if (store.isUp() && store.getNetSales() != null) {
                mTotalSales += store.getCurrentItemSales();
            }
            // Unboxing the non-null gallons value here adds it to the count total.
            if (store.isUp() && store.getCurrentFuelGallons() != null) {
                mTotalCount += store.getCurrentFuelGallons();
            }
        }
    }
}

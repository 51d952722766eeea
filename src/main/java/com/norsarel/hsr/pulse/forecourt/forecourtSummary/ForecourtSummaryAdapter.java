/*
 * Binds ForecourtStoreItem entries to list rows and fills one name, one subtitle and three column
 * text views per row. getView first resets a row to a default look. It then marks stores whose
 * reporting period is older than the globally selected one, or that are offline or in export error
 * in that period. After that it writes figures that depend on the page given to the constructor:
 * pump status, device errors or car wash. update replaces the items and rebuilds the list of store
 * keys. A NullPointerException during binding is logged and sent to analytics, and the row is
 * returned as far as it was filled.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtSummary;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.enumerations.StoreHealthStatus;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class ForecourtSummaryAdapter  extends ArrayAdapter<ForecourtStoreItem>
{
    /**
     * Each mode is a single bit, so a one-bit left rotation moves from one mode to the next.
     */
    private final static int MODE_PERCENT_CHANGE = 1;
    private final static int MODE_VALUE_CHANGE   = 1 << 1;
    private final static int MODE_LAST_VALUE      = 1 << 2;

    /**
     * Keys of the items loaded by update, with null keys left out. The list can therefore be
     * shorter than the adapter's item list.
     */
    private ArrayList<String> mStoreIds = new ArrayList<String>();
    private int mCurrentMode = MODE_PERCENT_CHANGE;
    /**
     * Reset to zero by update and returned by getTotalNetSales.
     */
    private double mTotalSales;

    private final int mDefaultColor;
    private final int mGreyColor;
    private final int mOfflineColor;
    private final int mCurrentPage;
    private final int mListRowResourceId;

    private int getColor(Context context, int resourceID)
    {
        return DeprecationUtils.getColor(context, resourceID);
    }

    /**
     * The three colors are resolved once here and reused for every row. forecourtPage picks the
     * switch branch in getView. A page matching no case leaves columns visible with no text set
     * for them.
     */
    public ForecourtSummaryAdapter(Context l_context, int listRowResourceId, ArrayList<ForecourtStoreItem> storeItems,
            int forecourtPage, FragmentActivity fs)
    {
        super(l_context,
                listRowResourceId,
                storeItems);
        
        mCurrentPage = forecourtPage;
        mListRowResourceId = listRowResourceId;

        mOfflineColor = getColor(getContext(), R.color.red);
        mDefaultColor = getColor(getContext(), R.color.black);
        mGreyColor = getColor(getContext(), android.R.color.darker_gray);
    }

    public void changeMode()
    {
        // Doubles the flag: 1 becomes 2, 2 becomes 4, and 4 becomes 8. 8 is above MODE_LAST_VALUE,
        // so it wraps back to 1, giving a cycle of three modes.
        mCurrentMode = Integer.rotateLeft(mCurrentMode, 1);

        if(mCurrentMode > MODE_LAST_VALUE)
        {
            mCurrentMode = MODE_PERCENT_CHANGE;
        }
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        try
        {
            // Reuses the recycled row when one is passed. Otherwise it inflates a new one with no
            // parent.
            if (row == null)
            {
                final LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(mListRowResourceId, null);
            }

            final Resources res = getContext().getResources();
            // 60 dp converted to pixels. At density 2.0 this gives a minimum of 120 px.
            row.setMinimumHeight((int)(60 * res.getDisplayMetrics().density));

            // A fresh holder is built on every call and stored as the tag. It is never read back
            // from a recycled row.
            final ViewHolder holder = new ViewHolder();
            holder.name = (TextView)row.findViewById(R.id.name);
            holder.subName = (TextView)row.findViewById(R.id.subname);
            holder.col_1 = (TextView)row.findViewById(R.id.col_1);
            holder.col_2 = (TextView)row.findViewById(R.id.col_2);
            holder.col_3 = (TextView)row.findViewById(R.id.col_3);

            // Resets every view to the default look, so a recycled row does not carry over a
            // previous store's red name, hidden columns or shown subtitle.
            holder.name.setTextColor(mDefaultColor);
            holder.subName.setVisibility(View.INVISIBLE);
            holder.col_1.setVisibility(View.VISIBLE);
            holder.col_2.setVisibility(View.VISIBLE);
            holder.col_3.setVisibility(View.VISIBLE);

            row.setTag(holder);

            final ForecourtStoreItem storeItem = getItem(position);

            // A null item gets only the default look, and any text the recycled row already held
            // stays in place.
            if(storeItem == null)
            {
                return row;
            }

            final int storeReportingPeriod = storeItem.getReportingPeriodID();
            final int globalReportingPeriod = GlobalCalendar.getInstance(getContext()).getReportingPeriod();
            final StoreHealthStatus enumStatus = StoreHealthStatus.getStoreHealthStatus(storeItem.getHealthStatus());

            // store data is older than the selected reporting period
            if(storeReportingPeriod < globalReportingPeriod)
            {
                holder.name.setTextColor(mOfflineColor);
                holder.subName.setVisibility(View.VISIBLE);
                holder.col_1.setVisibility(View.INVISIBLE);
                holder.col_2.setVisibility(View.INVISIBLE);
                holder.col_3.setVisibility(View.INVISIBLE);
                if(enumStatus == StoreHealthStatus.StoreHealthStatusOfflineNoData)
                {
                    holder.subName.setText(parent.getResources().getString(R.string.forecourt_store_offline_not_initialized));
                }
                else
                {
                    if (enumStatus == StoreHealthStatus.StoreHealthStatusOffline)
                    {
                        holder.subName.setText("Store Offline (" + GlobalCalendar.getInstance(getContext()).getDateStringForReportingPeriod(storeReportingPeriod) + ")");
                    }
                    else
                    {
                        holder.subName.setText("Latest Data on " + GlobalCalendar.getInstance(getContext()).getDateStringForReportingPeriod(storeReportingPeriod));
                    }
                }
            }
            else if (storeReportingPeriod == globalReportingPeriod)
            {
                if(enumStatus == StoreHealthStatus.StoreHealthStatusOffline )
                {
                    holder.setOfflineDisplay(parent.getResources().getString(R.string.forecourt_store_offline), mOfflineColor);
                }
                else if(enumStatus == StoreHealthStatus.StoreHealthStatusExportError)
                {
                    holder.setExportErrorDisplay(parent.getResources().getString(R.string.forecourt_store_export_error), mOfflineColor);
                }
            }

            // update store details regardless
            final Locale cultureInfo = CountrySettings.getStoreLocale(storeItem.getStoreKey());

            // Runs for stale rows too, so hidden columns still receive text.
            switch (mCurrentPage)
            {
            case PC.FORECOURT_PUMP_STATUS_PAGE:
                // The row position is stored on col_3 and the store key on the name, so handlers
                // on these views can find their row and store.
                holder.col_3.setTag(position);
                holder.name.setText(storeItem.getStoreName());
                holder.name.setTag(storeItem.getStoreKey());
                holder.col_1.setText(NumberFormatter.formatNumber(storeItem.getPumpCount(), cultureInfo));
                // The error counts show n/a unless the store is online and the selected period is
                // the newest one. The pump count in col_1 is always shown.
                if( enumStatus != StoreHealthStatus.StoreHealthStatusOnline ||
                    GlobalCalendar.getInstance(getContext()).getReportingPeriod().compareTo(GlobalCalendar.getInstance(getContext()).getNewestReportingPeriod()) != 0)
                {
                    holder.col_2.setText( parent.getResources().getString(R.string.na) );
                    holder.col_3.setText( parent.getResources().getString(R.string.na) );
                }
                else
                {
                    holder.col_2.setText(NumberFormatter.formatNumber(storeItem.getFuelingPointErrorCount(), cultureInfo));
                    holder.col_3.setText(NumberFormatter.formatNumber(storeItem.getFuelingPointPrinterErrorCount(), cultureInfo));
                }
                // Column widths are given in dp: 60, 70 and 50, each scaled by display density.
                holder.col_1.setWidth((int)(60 * res.getDisplayMetrics().density));
                holder.col_2.setWidth((int)(70 * res.getDisplayMetrics().density));
                holder.col_3.setWidth((int)(50 * res.getDisplayMetrics().density));
                // A count above zero is drawn red. The check below then turns both columns grey
                // whenever the selected period is not the newest, overriding red.
                holder.col_2.setTextColor(storeItem.getFuelingPointErrorCount() > 0 ? mOfflineColor : mDefaultColor);
                holder.col_3.setTextColor(storeItem.getFuelingPointPrinterErrorCount() > 0 ? mOfflineColor : mDefaultColor);
                // If Last updated value change color to Grey
                if(GlobalCalendar.getInstance(getContext()).getReportingPeriod().compareTo(GlobalCalendar.getInstance(getContext()).getNewestReportingPeriod()) != 0)
                {
                    holder.col_2.setTextColor(mGreyColor);
                    holder.col_3.setTextColor(mGreyColor);
                }
                break;
            case PC.FORECOURT_DEVICE_ERROR_PAGE:
                holder.col_3.setTag(position);
                holder.name.setText(storeItem.getStoreName());
                holder.name.setTag(storeItem.getStoreKey());
                holder.col_1.setVisibility(View.INVISIBLE);
                holder.col_2.setText(NumberFormatter.formatNumber(storeItem.getTotalCardReadErrors(), cultureInfo));
                holder.col_3.setText(NumberFormatter.formatNumber(storeItem.getTotalAbandonedTrasactions(), cultureInfo));
                holder.col_2.setWidth((int)(70 * res.getDisplayMetrics().density));
                holder.col_3.setWidth((int)(85 * res.getDisplayMetrics().density));
                holder.col_2.setTextColor(mDefaultColor);
                holder.col_3.setTextColor(mDefaultColor);
                // Stores that are not online keep their figures, but the figures are hidden.
                // Online stores keep whatever visibility the status checks above left.
                if( enumStatus != StoreHealthStatus.StoreHealthStatusOnline )
                {
                    holder.col_2.setVisibility(View.INVISIBLE);
                    holder.col_3.setVisibility(View.INVISIBLE);
                }
                break;
            case PC.FORECOURT_CAR_WASH_PAGE:
                holder.col_3.setTag(position);
                holder.name.setText(storeItem.getStoreName());
                holder.name.setTag(storeItem.getStoreKey());
                holder.col_1.setVisibility(View.INVISIBLE);
                holder.col_2.setVisibility(View.INVISIBLE);
                holder.col_3.setWidth((int)(110 * res.getDisplayMetrics().density));
                // With no controller, or when viewing an older period, col_3 shows n/a in grey.
                // The break skips the online/offline check.
                if( storeItem.getCarwashControllerCount() < 1 ||
                    GlobalCalendar.getInstance(getContext()).getReportingPeriod().compareTo(GlobalCalendar.getInstance(getContext()).getNewestReportingPeriod()) != 0)
                {
                    holder.col_3.setText(parent.getResources().getString(R.string.na));
                    holder.col_3.setTextColor(mGreyColor);
                    break;
                }

                // A controller error shows offline in red; otherwise the store shows online in the
                // default color.
                if(storeItem.getCarWashControllerError())
                {
                    holder.col_3.setText(parent.getResources().getString(R.string.offline)   );
                    holder.col_3.setTextColor(mOfflineColor);
                }
                else
                {
                    holder.col_3.setText( parent.getResources().getString(R.string.online) );
                    holder.col_3.setTextColor(mDefaultColor);
                }
                break;
            }
        }
        catch (NullPointerException nullEx)
        {
            // Swallows the exception so the list keeps drawing. The report carries the stack
            // trace, and false is passed as the second argument to sendException.
            Log.e("SummaryAdapter", "NullPointerException occurred", nullEx);

            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("NullPointerException in SummaryAdapter.").append(Log.getStackTraceString(nullEx.fillInStackTrace()));

            AnalyticsManager.getAnalyzer().sendException(stringBuilder.toString(), false);
        }

        return row;
    }

    public void update(Collection<ForecourtStoreItem> itemsList)
    {
        // Clears the items and the key list and resets the total before the null check. A null
        // collection therefore leaves the adapter empty.
        clear();
        mStoreIds.clear();

        mTotalSales = 0;
        if(itemsList == null)
        {
            return;
        }

        for (final ForecourtStoreItem item : itemsList)
        {
            add(item);
            // Items without a store key are still added as rows; only the key list skips them.
            if(item.getStoreKey() != null )
            {
                mStoreIds.add(item.getStoreKey());
            }
        }
    }

    public double getTotalNetSales()
    {
        return mTotalSales;
    }

    private static class ViewHolder
    {
        TextView name;
        TextView subName;
        TextView col_1;
        TextView col_2;
        TextView col_3;

        /**
         * Colors the name and sets and shows the subtitle text in one call, then hides all three
         * columns.
         */
        public void setExportErrorDisplay(String error, int color)
        {
            ViewUtils.setTextAttributes(name, ViewUtils.Visibility.VISIBLE, color);

            ViewUtils.setTextAttributes(subName, ViewUtils.Visibility.VISIBLE, error);

            ViewUtils.setVisibility(col_1, ViewUtils.Visibility.INVISIBLE);

            ViewUtils.setVisibility(col_2, ViewUtils.Visibility.INVISIBLE);

            ViewUtils.setVisibility(col_3, ViewUtils.Visibility.INVISIBLE);
        }

        /**
         * Same layout as the export-error display, but the text is set after the visibility
         * changes.
         */
        public void setOfflineDisplay(String offlineMessage, int color)
        {
            ViewUtils.setTextColor(name, color);

            ViewUtils.setVisibility(subName, ViewUtils.Visibility.VISIBLE);

            ViewUtils.setVisibility(col_1, ViewUtils.Visibility.INVISIBLE);

            ViewUtils.setVisibility(col_2, ViewUtils.Visibility.INVISIBLE);

            ViewUtils.setVisibility(col_3, ViewUtils.Visibility.INVISIBLE);

            ViewUtils.setText(subName, offlineMessage);
        }
    }
}

/*
 * List adapter for fuel sale detail entries, shown as a timestamp beside a flow-rate cell. A
 * usable rate appears as a formatted number with units for the store's country. Otherwise the cell
 * shows a not-available text followed by the entry's status, with two known status codes replaced
 * by localized strings. UpdateData swaps in a new array.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import formatting.ArrayFormatUtils;

class ForecourtFuelSaleDetailAdapter extends BaseAdapter {
    private static final String TAG = ForecourtFuelSaleDetailAdapter.class.getName();
    private final int layoutResourceId;
    private final Context context;
    private ForecourtFuelSaleDetailData[] data;

    public ForecourtFuelSaleDetailAdapter(Context context, int layoutResourceId, ForecourtFuelSaleDetailData[] data)
    {
        super();

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    /**
     * Only replaces the array and does not notify observers, so the list redraws only when the
     * caller notifies it.
     */
    public void UpdateData(ForecourtFuelSaleDetailData[] data)
    {
        this.data = data;
    }

    @Override
    public int getCount()
    {
        return data.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position; getView reads the array directly.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A row is inflated only when there is no recycled view to reuse.
            row = inflater.inflate(layoutResourceId, null);
        }

        // A new holder is created on every call and is not stored as a tag, so the views are
        // looked up each time.
        ViewHolder holder = new ViewHolder();
        holder.col1 = (TextView) row.findViewById(R.id.row_col_1);
        holder.col2 = (TextView) row.findViewById(R.id.row_col_2);

        // The local copy is used only for the debug log of the whole entry.
        ForecourtFuelSaleDetailData foreCourtFuelStatusDetailData = data[position];
        PulseLog.getInstance().d(TAG,
                String.format("foreCourtFuelStatusDetailData = %s", ArrayFormatUtils.format(foreCourtFuelStatusDetailData)));
        holder.col1.setText(data[position].getTimeStamp());

        Double flowRate = data[position].getFlowRate();
        String volumeFlow = data[position].getFlowRateStatus();
        // Only these two status codes are replaced with localized text; any other status is shown
        // as received.
        if (volumeFlow.equals("FuelingPausedDuringCalculation"))
        {
            volumeFlow = context.getResources().getString(R.string.fueling_paused);
        }
        else if (volumeFlow.equals("VolumeTooSmall"))
        {
            volumeFlow = context.getResources().getString(R.string.volume_too_small);
        }
        // A rate that is neither null nor zero is shown as the number, a space and the units.
        // Otherwise, a zero rate with status "VolumeTooSmall" shows the not-available text, a
        // space and the volume-too-small string.
        if (flowRate != null && flowRate != 0)
        {
            String displayFlowRate = NumberFormatter.formatNumber(flowRate, 3, 3,
                    ForecourtDataModel.getInstance().getStoreLocale());
            String displayUnits = CountrySettings.getFlowRateToDisplay(context,
                    ForecourtDataModel.getInstance().getStoreCountryCode());

            holder.col2.setText(displayFlowRate + " " + displayUnits);
        }
        else
        {
            String fuelingNA = context.getResources().getString(R.string.forecourt_list_fueling_na);
            holder.col2.setText(fuelingNA + " " + volumeFlow);
        }

        return row;
    }

    static class ViewHolder {
        public TextView col1;
        public TextView col2;
    }
}

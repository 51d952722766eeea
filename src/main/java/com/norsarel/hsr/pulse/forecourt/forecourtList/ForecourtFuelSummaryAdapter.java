/*
 * Supplies fuel summary rows from an array, reusing or inflating row views as the event detail
 * list does. The page number given at construction decides, for the adapter's whole life, which
 * label fills the first column. The volume column is formatted with the store locale held by the
 * forecourt data model singleton. UpdateData swaps the array that later counts and rows read.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;

/**
 * Two-column fuel summary: the hour (page 1008) or the pump name (other pages), and the volume
 * sold formatted for the store locale.
 */
class ForecourtFuelSummaryAdapter extends BaseAdapter {
    private final int layoutResourceId;
    private final Context context;
    /**
     * Compared with PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR in getView; any other value shows pump
     * names.
     */
    private final int page;
    private ForecourtFuelSummaryData[] data;

    public ForecourtFuelSummaryAdapter(Context context, int layoutResourceId, ForecourtFuelSummaryData[] data, int page)
    {
        super();
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.page = page;
    }

    public void UpdateData(ForecourtFuelSummaryData[] data)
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
            row = inflater.inflate(layoutResourceId, null);
        }

        ViewHolder holder = new ViewHolder();
        holder.col1 = (TextView) row.findViewById(R.id.row_col_1);
        holder.col2 = (TextView) row.findViewById(R.id.row_col_2);

        holder.col1.setText(page == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR ? data[position].getTime() : data[position].getName());
        // Every row formats its count with the same arguments, 3 and 3, and fetches the locale
        // anew, so a locale change in the model shows on rows drawn afterwards.
        holder.col2.setText(NumberFormatter.formatNumber(data[position].getCount(), 3, 3,
                ForecourtDataModel.getInstance().getStoreLocale()));

        return row;
    }

    static class ViewHolder {
        public TextView col1;
        public TextView col2;
    }
}

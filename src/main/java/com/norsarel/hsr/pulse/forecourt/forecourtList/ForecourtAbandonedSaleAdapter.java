/*
 * List adapter that shows an array of abandoned fuel sale entries as two-column rows. The first
 * column is text, and the second is a number formatted for the store's locale. UpdateData swaps in
 * a new array.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;

class ForecourtAbandonedSaleAdapter extends BaseAdapter {
    private final int layoutResourceId;
    private final Context context;
    private ForecourtAbandonedFuelSaleData[] data;

    public ForecourtAbandonedSaleAdapter(Context context, int layoutResourceId, ForecourtAbandonedFuelSaleData[] data)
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
    public void UpdateData(ForecourtAbandonedFuelSaleData[] data)
    {
        this.data = data;
    }

    @Override
    public int getCount()
    {
        // One row per array element, with no header rows.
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

        holder.col1.setText(data[position].getColumn1());
        String formatted = NumberFormatter.formatNumber(data[position].getColumn2(),
                ForecourtDataModel.getInstance().getStoreLocale());
        holder.col2.setText(formatted);

        return row;
    }

    static class ViewHolder {
        public TextView col1;
        public TextView col2;

    }
}

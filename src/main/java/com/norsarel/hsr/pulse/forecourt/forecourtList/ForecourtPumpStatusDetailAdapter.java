package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;
import com.norsarel.pcr.pulse.R;

/**
 * Two-column device event list for a pump or car wash: the event time and the device and event description, both as given.
 */
class ForecourtPumpStatusDetailAdapter extends BaseAdapter {
    private final int layoutResourceId;
    private final Context context;
    private ForecourtEventDetailData[] data;

    public ForecourtPumpStatusDetailAdapter(Context context, int layoutResourceId, ForecourtEventDetailData[] data)
    {
        super();
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    /**
     * Only swaps the array; the caller must call notifyDataSetChanged to redraw.
     */
    public void UpdateData(ForecourtEventDetailData[] data)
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

        holder.col1.setText(data[position].getColumn1());
        holder.col2.setText(data[position].getColumn2());

        return row;
    }

    static class ViewHolder {
        public TextView col1;
        public TextView col2;
    }
}

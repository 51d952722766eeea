/*
 * List adapter for fuel flow rate data in which items flagged as headers become a pump heading
 * row, and every other item becomes a hose row. Heading texts come from one of two string arrays,
 * picked by the action type, and the third heading gets the flow-rate units for the store's
 * country. Hose rows show the hose number, the product, the flow rate or a no-data text, and a
 * qualified/total count formatted for the store's locale.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelFlowRateData;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;

class ForecourtFuelFlowRateAdapter extends BaseAdapter {
    /**
     * The two values returned by getItemViewType, which getView uses to choose the layout.
     */
    private static final int HEADER_ROW = 0;
    private static final int DATA_ROW = 1;
    private final Context context;
    private final int headerLayoutId;
    private final int rowLayoutId;
    /**
     * Only PC.FORECOURT_HOSES_MAX_FLOW_RATE selects the maximum-rate headings; any other value
     * selects the average-rate headings.
     */
    private final int actionType;
    private ForecourtFuelFlowRateData[] data;

    public ForecourtFuelFlowRateAdapter(Context context, int rowLayoutId, int headerLayoutId, int actionType, ForecourtFuelFlowRateData[] data)
    {
        super();
        this.actionType = actionType;
        this.headerLayoutId = headerLayoutId;
        this.rowLayoutId = rowLayoutId;
        this.context = context;
        this.data = data;
    }

    public void UpdateData(ForecourtFuelFlowRateData[] data)
    {
        this.data = data;
    }

    public int getCount()
    {
        return data.length;
    }

    public Object getItem(int i)
    {
        // Unlike the other forecourt list adapters, this one returns the array element, because
        // getItemViewType and getView read through it.
        return data[i];
    }

    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemViewType(int position)
    {
        ForecourtFuelFlowRateData obj = (ForecourtFuelFlowRateData) getItem(position);
        if (obj.isHeader())
        {
            return HEADER_ROW;
        }
        else
        {
            return DATA_ROW;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        int type = getItemViewType(position);

        // convertView is never reused; a new row of the item's own type is inflated on every call,
        // so a header layout never receives data-row content.
        row = inflater.inflate((type == HEADER_ROW) ? headerLayoutId : rowLayoutId, null);

        if (type == HEADER_ROW)
        {
            holder = new ViewHolder();
            holder.col1 = (TextView) row.findViewById(R.id.header_col_1);
            holder.col2 = (TextView) row.findViewById(R.id.header_col_2);
            holder.col3 = (TextView) row.findViewById(R.id.header_col_3);
            holder.col4 = (TextView) row.findViewById(R.id.header_col_4);
            holder.pumpNumber = (TextView) row.findViewById(R.id.header_pump_number);

            String[] headers;
            if (this.actionType == PC.FORECOURT_HOSES_MAX_FLOW_RATE)
            {
                headers = context.getResources().getStringArray(R.array.forecourt_list_max_fuel_flow_rate_header);
            }
            else
            {
                headers = context.getResources().getStringArray(R.array.forecourt_list_average_fuel_flow_rate_header);
            }
            // Each heading array must hold at least four entries.
            holder.col1.setText(headers[0]);
            holder.col2.setText(headers[1]);
            //extend string to include units
            String countryCode = ForecourtDataModel.getInstance().getStoreCountryCode();
            // A closing parenthesis follows the units, so the third heading reads as the array
            // text plus the units plus ")".
            String units = CountrySettings.getFlowRateToDisplay(context,countryCode)+")";
            String col3 = headers[2] + units;
            holder.col3.setText(col3);
            holder.col4.setText(headers[3]);

            // The pump title is built from a fixed "Pump " prefix, not from a string resource.
            String title = "Pump " + ((ForecourtFuelFlowRateData) getItem(position)).getPumpNumber();
            holder.pumpNumber.setText(title);
        }
        else
        // data
        {
            holder = new ViewHolder();
            holder.col1 = (TextView) row.findViewById(R.id.row_col_1);
            holder.col2 = (TextView) row.findViewById(R.id.row_col_2);
            holder.col3 = (TextView) row.findViewById(R.id.row_col_3);
            holder.col4 = (TextView) row.findViewById(R.id.row_col_4);
            holder.col1.setText(String.valueOf(((ForecourtFuelFlowRateData) getItem(position)).getHoseNumber()));
            holder.col2.setText(((ForecourtFuelFlowRateData) getItem(position)).getProductName());
            Double flowRate = ((ForecourtFuelFlowRateData) getItem(position)).getFlowRate();
            // A null rate and a zero rate both show the no-data text; any other rate goes to
            // NumberFormatter with the arguments 3 and 3 and the store locale.
            if (flowRate != null && flowRate != 0)
            {
                holder.col3.setText(NumberFormatter.formatNumber(flowRate, 3, 3,
                        ForecourtDataModel.getInstance().getStoreLocale()));
            }
            else
            {
                String noData = context.getResources().getString(R.string.no_data_available);
                holder.col3.setText(noData);
            }
            int qual = ((ForecourtFuelFlowRateData) getItem(position)).getQualified();
            // The denominator is getTotal plus the qualified count: qualified 4 and total 6 show
            // "4/10". A sum of 0 or less leaves the cell blank.
            int total = ((ForecourtFuelFlowRateData) getItem(position)).getTotal() + ((ForecourtFuelFlowRateData) getItem(position)).getQualified();
            if (total <= 0)
            {
                holder.col4.setText("");
            }
            else
            {
                String display = NumberFormatter.formatNumber(qual, ForecourtDataModel.getInstance().getStoreLocale())
                        + "/" + NumberFormatter.formatNumber(total, ForecourtDataModel.getInstance().getStoreLocale());
                holder.col4.setText(display);
            }
        }
        // The holder is stored as the tag even though getView never reads it back.
        row.setTag(holder);
        return row;
    }

    static class ViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;
        public TextView pumpNumber;
    }
}

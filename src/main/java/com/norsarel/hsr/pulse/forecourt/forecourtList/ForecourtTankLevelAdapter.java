/*
 * Fills one row per tank with a title built from tank number and product name, plus up to four
 * formatted measurements: fuel height, fuel volume, water height and water volume. Numbers go
 * through NumberFormatter with the store locale from the ForecourtDataModel singleton, and an
 * offline tank, or a water reading that is null or zero, shows the not-available string instead.
 * The first column is always blanked. UpdateData replaces the array that getCount and getView
 * read.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTankLevelData;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;

class ForecourtTankLevelAdapter extends BaseAdapter{
	static class ViewHolder {
		public TextView productName;
		public TextView col1;
		public TextView col2;
		public TextView col3;
		public TextView col4;
		public TextView col5;
	}

	/**
	 * Read by length in getCount with no null check, so it must not be null.
	 */
	private ForecourtTankLevelData[] data;
	private final int layoutResourceId;
	private final Context context;
	
	public ForecourtTankLevelAdapter(Context context, int layoutResourceId,
			ForecourtTankLevelData[] data){
		
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	public synchronized void UpdateData(ForecourtTankLevelData[] data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResourceId, null);
        }

        ViewHolder holder = new ViewHolder();
        holder.productName = (TextView)row.findViewById(R.id.row_product_name);
        holder.col1 = (TextView)row.findViewById(R.id.row_col_1);
        holder.col2 = (TextView)row.findViewById(R.id.row_col_2);
        holder.col3 = (TextView)row.findViewById(R.id.row_col_3);
        holder.col4 = (TextView)row.findViewById(R.id.row_col_4);
        holder.col5 = (TextView)row.findViewById(R.id.row_col_5);


        // For tank 3 holding "Diesel" this gives "Tank 3 - Diesel"; the title shows for online and
        // offline tanks alike.
        String title = "Tank " + data[position].getTankNumber() + " - " + data[position].getProductName();
        holder.productName.setText(title);

        // Cleared on every bind so a recycled row never shows old text in column 1.
        holder.col1.setText("");

        if(data[position].isTankOnline())
        {
            // Fuel height and volume are formatted with 0 as the second argument and the store
            // locale, then wrapped with String.valueOf.
            holder.col2.setText(String.valueOf(NumberFormatter.formatNumber(data[position].getFuelHeight(), 0, ForecourtDataModel.getInstance().getStoreLocale())));
            holder.col3.setText(String.valueOf(NumberFormatter.formatNumber(data[position].getFuelVolume(), 0, ForecourtDataModel.getInstance().getStoreLocale())));

            Double waterHeight = data[position].getWaterHeight();
            // The null test comes first, so the unboxing in the zero test never sees null; a
            // reading of exactly 0.0 shows as not available, like a missing one.
            if((waterHeight == null) || (waterHeight == 0.0))
            {
                holder.col4.setText(context.getResources().getString(R.string.na));
            }
            else
            {
                holder.col4.setText(String.valueOf(NumberFormatter.formatNumber(waterHeight, 0, ForecourtDataModel.getInstance().getStoreLocale())));
            }

            Double waterVolume = data[position].getWaterVolume();
            if((waterVolume == null) || (waterVolume == 0.0))
            {
                holder.col5.setText(context.getResources().getString(R.string.na));
                // Returning here skips only the formatted column 5 write; every other column is
                // already set, just as at the final return.
                return row;
            }    
            holder.col5.setText(String.valueOf(NumberFormatter.formatNumber(waterVolume, 0, ForecourtDataModel.getInstance().getStoreLocale())));
        }
        else
        {
            // An offline tank shows not available in all four measurement columns.
            holder.col2.setText(context.getResources().getString(R.string.na));
            holder.col3.setText(context.getResources().getString(R.string.na));
            holder.col4.setText(context.getResources().getString(R.string.na));
            holder.col5.setText(context.getResources().getString(R.string.na));
        }
        
        return row;
    }

}

/*
 * Fills one four-column list row per pump from an array of status records, showing pump number,
 * pump status, ICR status and printer status, each status colored by matching its text against
 * entries of a shared string array resource. A flag fixed at construction picks one of two row
 * layouts for the whole adapter; when false, rows use the empty layout and show only the pump
 * number beside a no-data message. Each column cell gets a click listener that carries the row
 * position and a column code to the callback passed in. UpdateData swaps the array that getCount
 * and getView read.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusOnClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;
import com.norsarel.pcr.pulse.R;

class ForecourtPumpPrinterStatusAdapter extends BaseAdapter {
	/**
	 * Read by length in getCount and by index in getView with no null check, so it must never be
	 * null; UpdateData replaces it.
	 */
	private ForecourtPumpPrinterStatusData[] data;
	private final int layoutResourceId;
    private final int noItemsLayoutResourceId;
    private final ForecourtCustomPumpStatusClickListener callback;
	private final Context context;
    /**
     * Fixed for the life of the adapter, so every row, new or recycled, comes from the same
     * layout, and the branch that fills the row tests this same flag.
     */
    private final boolean haveItems;
	
	static class ViewHolder {
		public LinearLayout layout1;
        public LinearLayout layout2;
        public LinearLayout layout3;
        public LinearLayout layout4;
		public TextView col1;
		public TextView col2;
		public TextView col3;
		public TextView col4;
	}
	
	public ForecourtPumpPrinterStatusAdapter(Context context,
			int layoutResourceId, ForecourtPumpPrinterStatusData[] data,
                                             boolean haveItems, int emptyPumpPrinterLayout,
                                             ForecourtCustomPumpStatusClickListener callback) {
		
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
        this.haveItems = haveItems;
        this.noItemsLayoutResourceId = emptyPumpPrinterLayout;
        this.callback = callback;
	}

	public void UpdateData(ForecourtPumpPrinterStatusData[] data){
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View row = convertView;
		if(row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with no parent, so the row is not attached here; the list attaches the
			// returned view.
			row = inflater.inflate(haveItems ?
                    layoutResourceId : noItemsLayoutResourceId, null);
		}
		
        if(haveItems){
		// A new holder is built on each call and not stored on the row, so every lookup below runs
		// again on each bind.
		ViewHolder holder = new ViewHolder();

		holder.layout1 = (LinearLayout)row.findViewById(R.id.row_col_1_layout);
		holder.layout2 = (LinearLayout)row.findViewById(R.id.row_col_2_layout);
		holder.layout3 = (LinearLayout)row.findViewById(R.id.row_col_3_layout);
        holder.layout4 = (LinearLayout)row.findViewById(R.id.row_col_4_layout);
        holder.col1 = (TextView)row.findViewById(R.id.row_col_1);
		holder.col2 = (TextView)row.findViewById(R.id.row_col_2);
		holder.col3 = (TextView)row.findViewById(R.id.row_col_3);
        holder.col4 = (TextView)row.findViewById(R.id.row_col_4);

        // Fetched once per row; the checks below read entries 0 and 2, and the printer check reads
        // up to entry 9, so the resource needs at least ten entries.
        String [] deviceTypeStr = context.getResources().getStringArray(R.array.forecourt_device_event_types);
        String pumpNumberStr = data[position].getPumpNumber();
        String pumpStatusStr = data[position].getPumpStatus();
        String icrStatusStr = data[position].getICRStatus();
        String printerStatusStr = data[position].getPrinterStatus();
		
		holder.col1.setText(pumpNumberStr);
		holder.col2.setText(pumpStatusStr);
		holder.col3.setText(icrStatusStr);
        holder.col4.setText(printerStatusStr);

        // Columns 1 and 2 both pass code 0, column 3 passes 1 and column 4 passes 2, so a tap on
        // the pump number or the pump status reports the same code with the row position.
        row.findViewById(R.id.row_col_1_layout)
                .setOnClickListener(new ForecourtCustomPumpStatusOnClickListener(callback, position, 0));
        row.findViewById(R.id.row_col_2_layout)
                .setOnClickListener(new ForecourtCustomPumpStatusOnClickListener(callback, position, 0));
        row.findViewById(R.id.row_col_3_layout)
                .setOnClickListener(new ForecourtCustomPumpStatusOnClickListener(callback, position, 1));
        row.findViewById(R.id.row_col_4_layout)
                .setOnClickListener(new ForecourtCustomPumpStatusOnClickListener(callback, position, 2));

        // colors are chosen by comparing against entries of forecourt_device_event_types
        if(!pumpStatusStr.equals(context.getResources().getString(R.string.na))){
            // Within a non-na status, a match with entry 2 gives red, a match with entry 0 gives
            // grey and any other text black; the na string itself also gives grey. A color is set
            // on every path, so a recycled row never keeps the previous item's color.
            if(pumpStatusStr.equals(deviceTypeStr[2])){
                holder.col2.setTextColor(context.getResources().getColor(R.color.red));
            }else if(!pumpStatusStr.equals(deviceTypeStr[0])){
                holder.col2.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                holder.col2.setTextColor(context.getResources().getColor(R.color.grey));
            }
        }else {
            holder.col2.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // Same three-way rule as the pump status column: entry 2 red, entry 0 or na grey, anything
        // else black.
        if(!icrStatusStr.equals(context.getResources().getString(R.string.na))){
            if(icrStatusStr.equals(deviceTypeStr[2])){
                holder.col3.setTextColor(context.getResources().getColor(R.color.red));
            }else if(!icrStatusStr.equals(deviceTypeStr[0])){
                holder.col3.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                holder.col3.setTextColor(context.getResources().getColor(R.color.grey));
            }
        }else {
            holder.col3.setTextColor(context.getResources().getColor(R.color.grey));
        }

        if(!printerStatusStr.equals(context.getResources().getString(R.string.na))){
            // The printer column has a fourth outcome: entries 6, 7 or 8 give red and entry 9
            // gives yellow, tested before the black and grey cases.
            if((printerStatusStr.equals(deviceTypeStr[6])) || (printerStatusStr.equals(deviceTypeStr[7]))
                    || (printerStatusStr.equals(deviceTypeStr[8]))){
                holder.col4.setTextColor(context.getResources().getColor(R.color.red));
            }else if(printerStatusStr.equals(deviceTypeStr[9])){
                holder.col4.setTextColor(context.getResources().getColor(R.color.yellow));
            }else if(!printerStatusStr.equals(deviceTypeStr[0])){
                holder.col4.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                holder.col4.setTextColor(context.getResources().getColor(R.color.grey));
            }
        }else {
            holder.col4.setTextColor(context.getResources().getColor(R.color.grey));
        }
        } else{
            // With no items only the first two columns are looked up, yet the position still
            // indexes data, so the array must hold one record for each row shown.
            ViewHolder holder = new ViewHolder();

            holder.layout1 = (LinearLayout)row.findViewById(R.id.row_col_1_layout);
            holder.layout2 = (LinearLayout)row.findViewById(R.id.row_col_2_layout);
            holder.col1 = (TextView)row.findViewById(R.id.row_col_1);
            holder.col2 = (TextView)row.findViewById(R.id.row_col_2);

            String pumpNumberStr = data[position].getPumpNumber();
            holder.col1.setText(pumpNumberStr);
            // The no-data message takes the place of the status in column 2.
            holder.col2.setText(context.getResources().getString(R.string.no_data_available));
        }



		return row;
	}
}

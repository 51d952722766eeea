/*
 * Binds an array of check records to four-column rows: time, a shortened check id, a register or
 * cashier label, and the total. Each row's colour and typeface follow its check type, with Normal
 * checks in black and voided ones in italics. The label choice, the store locale and the country
 * code all come from the RealTimeDataModel singleton each time a row is bound. UpdateData swaps
 * the array, and getCount turns a null array into an empty list.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.realtime.model.CheckData;
import com.norsarel.pcr.pulse.realtime.model.Realtime;

public class TransactionsByHourAdapter extends BaseAdapter {
	Context context;
	int layoutResourceId;
	CheckData data[] = null;
	/**
	 * Not reset per row. It keeps the colour picked for the most recent Voided, NoSale or Refunded
	 * check until the next such check replaces it.
	 */
	private Integer mTextColor;
	private String mNoDataSymbol;

	private Integer mDefaultColor;

	private int mChildBackgroundColor;


	/**
	 * Black and the no-data symbol are read once here. Type colours are read from resources on
	 * each bind.
	 */
	public TransactionsByHourAdapter(Context context, int layoutResourceId,
			CheckData[] data) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		mChildBackgroundColor = context.getResources().getColor(
				R.color.very_light_background);
		mDefaultColor = context.getResources().getColor(R.color.black);
		mNoDataSymbol = context.getResources().getString(
				R.string.no_data_symbol);
	}

	public void UpdateData(CheckData[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		if (data == null) {
			return 0; // do not display any data
		} else {
			return data.length;
		}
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
		ViewHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(layoutResourceId, null);
		}

		holder = new ViewHolder();

		holder.col1 = (TextView) row.findViewById(R.id.date);

		holder.col2 = (TextView) row.findViewById(R.id.txid);
		holder.col3 = (TextView) row.findViewById(R.id.terminal);
		holder.col4 = (TextView) row.findViewById(R.id.total);

		// Only three non-normal types choose a colour here. The branch below applies it to every
		// column of any type other than Normal.
		if (data[position].getType() == Realtime.CheckType.Voided.getValue()) {
			mTextColor = context.getResources().getColor(R.color.dark_grey);
		} else if (data[position].getType() == Realtime.CheckType.NoSale
				.getValue()) {
			mTextColor = context.getResources().getColor(R.color.blue);
		} else if (data[position].getType() == Realtime.CheckType.Refunded
				.getValue()) {
			mTextColor = context.getResources().getColor(R.color.yellow);
		}

		if (data[position].getType() == Realtime.CheckType.Normal.getValue()) {
			holder.col1.setTextColor(mDefaultColor.intValue());
			holder.col2.setTextColor(mDefaultColor.intValue());
			holder.col3.setTextColor(mDefaultColor.intValue());
			holder.col4.setTextColor(mDefaultColor.intValue());
		} else {
			holder.col1.setTextColor(mTextColor.intValue());
			holder.col2.setTextColor(mTextColor.intValue());
			holder.col3.setTextColor(mTextColor.intValue());
			holder.col4.setTextColor(mTextColor.intValue());
		}

		// Non-voided rows are set back to NORMAL explicitly because a recycled row may still be
		// italic from a voided check.
		if (data[position].getType() == Realtime.CheckType.Voided.getValue()) {
			holder.col1.setTypeface(null, Typeface.ITALIC);
			holder.col2.setTypeface(null, Typeface.ITALIC);
			holder.col3.setTypeface(null, Typeface.ITALIC);
			holder.col4.setTypeface(null, Typeface.ITALIC);
		} else {
			holder.col1.setTypeface(null, Typeface.NORMAL);
			holder.col2.setTypeface(null, Typeface.NORMAL);
			holder.col3.setTypeface(null, Typeface.NORMAL);
			holder.col4.setTypeface(null, Typeface.NORMAL);
		}

		// Only the last five characters of the id are shown. For example, 1234567 becomes "34567",
		// and ids of five characters or fewer appear whole.
		String idStr = String.valueOf(data[position].getId());

		String lastFiveStr = idStr;
		if (idStr.length()>5) {
			lastFiveStr = idStr.substring(idStr.length()-5, idStr.length());
		}

		holder.col1.setText(data[position].getTimeString());
		holder.col2.setText(lastFiveStr);

		int terminalId = data[position].getTerminalId();

		String cashierName = data[position].getCashierName();

		// The singleton's setting applies to every row, showing either the cashier name or a
		// register label.
		boolean isEmployee = RealTimeDataModel.getInstance()
				.isShowEmployeeName();
		if (isEmployee) {
			holder.col3.setText(cashierName);
		} else {
			// Terminal 100 gets the fuel island label. Any other terminal reads as the register
			// string plus its number, for example terminal 3 gives register text followed by " 3".
			if (terminalId == 100) {
				holder.col3.setText(R.string.fuel_island);
			} else {
				holder.col3.setText(context.getResources().getString(
						R.string.register)
						+ " " + terminalId);
			}
		}

		// The total is formatted with two decimals in the store's locale and country. The no-data
		// symbol is passed along with it.
		holder.col4.setText(NumberFormatter.formatCurrency("-1",
				data[position].getTotal(), mNoDataSymbol, 2, RealTimeDataModel.getInstance().getStoreLocale(), false,
				9, RealTimeDataModel.getInstance().getCountryCode()));

		return row;
	}

	static class ViewHolder {

		public TextView col1;
		public TextView col2;
		public TextView col3;
		public TextView col4;

	}

}

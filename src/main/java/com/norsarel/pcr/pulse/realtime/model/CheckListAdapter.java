package com.norsarel.pcr.pulse.realtime.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.data.AbstractTile;

/**
 * List adapter that turns an array of CheckData into rows of four text columns: time, a shortened
 * check id, the register or cashier, and a value. Each row is coloured and styled by its check
 * type, and the fourth column's value and format are chosen from the action type and value type
 * fixed at construction. Store locale, country code and whether cashier names are shown are read
 * from the RealTimeDataModel singleton each time a row is bound.
 */
public class CheckListAdapter extends BaseAdapter {
	private final Context context;
	private final int layoutResourceId;
	private CheckData[] data = null;
	/**
	 * Shared across rows and set only for Voided, NoSale and Refunded rows, so any other
	 * non-Normal type is painted with whatever colour the last such row left.
	 */
	private Integer mTextColor;
	private final Integer mDefaultColor;
	private final String mNoDataSymbol;
	private final int mActionType;
	private final int mValueType;

	static class ViewHolder {
		public TextView col1;

		public TextView col2;

		public TextView col3;

		public TextView col4;
	}

	public CheckListAdapter(Context context, int layoutResourceId,
			CheckData[] data, int actionType, int valueType) {
		super();
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		mActionType = actionType;
		mValueType = valueType;
		mDefaultColor = context.getResources().getColor(R.color.black);
		mNoDataSymbol = context.getResources().getString(R.string.no_data_symbol);
	}

	/**
	 * Only replaces the reference; the next getCount and getView calls read the new array.
	 */
	public void UpdateData(CheckData[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list, so the adapter can be built before data arrives.
		if (data == null) {
			return 0;
		}
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are reached by position into data, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list passes one and inflates only for new rows; a fresh
		// ViewHolder is filled by findViewById on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					layoutResourceId, null);
		}
		ViewHolder holder = new ViewHolder();
		holder.col1 = (TextView) convertView.findViewById(R.id.date);
		holder.col2 = (TextView) convertView.findViewById(R.id.txid);
		holder.col3 = (TextView) convertView.findViewById(R.id.terminal);
		holder.col4 = (TextView) convertView.findViewById(R.id.total);
		
		int type = data[position].getType();
		
		if( type == Realtime.CheckType.Voided.getValue() ) {
			mTextColor = context.getResources().getColor(R.color.dark_grey);
		} else if( type == Realtime.CheckType.NoSale.getValue() ) {
			mTextColor = context.getResources().getColor(R.color.blue);
		} else if( type == Realtime.CheckType.Refunded.getValue() ) {
			mTextColor = context.getResources().getColor(R.color.yellow);
		}

		if( type == Realtime.CheckType.Normal.getValue() ) {
			holder.col1.setTextColor(mDefaultColor);
			holder.col2.setTextColor(mDefaultColor);
			holder.col3.setTextColor(mDefaultColor);
			holder.col4.setTextColor(mDefaultColor);
		} else {
			holder.col1.setTextColor(mTextColor);
			holder.col2.setTextColor(mTextColor);
			holder.col3.setTextColor(mTextColor);
			holder.col4.setTextColor(mTextColor);
		}
		
		// Non-voided rows are set back to normal because recycled views keep the style of the row
		// they showed before.
		if( type == Realtime.CheckType.Voided.getValue() ) {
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

		// Only the last five digits of the check id are shown
		Integer id = data[position].getId();
		String idStr = String.valueOf(id);
		// For example id 1234567 gives length 7, len 2 and idStr 34567; ids of five digits or
		// fewer are shown whole.
		if (idStr.length() > 5) {
			int len = idStr.length() - 5;
			idStr = idStr.substring(len, idStr.length());
		}

		holder.col1.setText(data[position].getTimeString());
		holder.col2.setText(idStr);

		int terminalId = data[position].getTerminalId();
		String cashierName = data[position].getCashierName();

		// With names on, the cashier name fills column three; otherwise terminal 100 gets the fuel
		// island label and any other terminal shows the register label, a space and the number.
		if (RealTimeDataModel.getInstance().isShowEmployeeName()) {
			holder.col3.setText(cashierName);
		} else {
			if (terminalId == 100) {
				holder.col3.setText(R.string.fuel_island);
			} else {
				holder.col3.setText(context.getResources().getString(
						R.string.register)
						+ " " + terminalId);
			}
		}

		// The action type picks which CheckData amount fills column four: request total as
		// currency, total as currency, request quantity as a whole number, quantity with three
		// decimals, or for item sales a choice by value type; unlisted action types leave column
		// four untouched.
		switch (mActionType) {
		case 1:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 18:
		case 59:
		case 62:
		case 66:
		case 70:
		case 73: {
			holder.col4.setText(NumberFormatter.formatCurrency("-1", data[position].getRequestTotal(), mNoDataSymbol, 2, RealTimeDataModel.getInstance().getStoreLocale(), false,
                    9, RealTimeDataModel.getInstance().getCountryCode()));
			break;
		}

		case 3:
		case 7:
		case 64:
		case 65: {
			holder.col4.setText(NumberFormatter.formatCurrency("-1", data[position].getTotal(), mNoDataSymbol, 2, RealTimeDataModel.getInstance().getStoreLocale(),
					false, 9, RealTimeDataModel.getInstance().getCountryCode()));
			break;
		}

		case 17:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 60:
		case 61:
		case 63:
		case 67:
		case 69:
		case 74: {

			holder.col4.setText(NumberFormatter.formatNumber(
					data[position].getRequestQuantity(), 0, 0, RealTimeDataModel
							.getInstance().getStoreLocale()));
			break;
		}

		// Count shows the request quantity and Total the request total; any other value type also
		// leaves column four untouched.
		case PC.CHECK_ITEM_SALES: {
			if (mValueType == AbstractTile.ValueType.Count.getValue()) {
				holder.col4.setText(NumberFormatter.formatNumber(
						data[position].getRequestQuantity(), 0, RealTimeDataModel
								.getInstance().getStoreLocale()));
			} else if (mValueType == AbstractTile.ValueType.Total.getValue()) {
				holder.col4.setText(NumberFormatter.formatCurrency("-1", data[position].getRequestTotal(), mNoDataSymbol, 2, RealTimeDataModel.getInstance().getStoreLocale(), false,
	                    9, RealTimeDataModel.getInstance().getCountryCode()));
			}
			break;
		}

		case 4: {
			holder.col4.setText(NumberFormatter.formatNumber(
					data[position].getRequestQuantity(), 3, 3, RealTimeDataModel
							.getInstance().getStoreLocale()));
			break;
		}

		default: {
			break;
		}
		}

		return convertView;
	}

}

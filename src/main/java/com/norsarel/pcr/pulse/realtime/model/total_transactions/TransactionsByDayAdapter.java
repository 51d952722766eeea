/*
 * Binds an array of per-hour records to list rows, each showing the hour label, a green bar whose
 * pixel width comes from the record, current sales in the store's locale, a coloured change badge
 * and a weather icon. The constructor builds the badge backgrounds and colours once, and every
 * getView call reuses them. getView reads the array by position, and getCount keeps that position
 * inside the array. UpdateData only swaps the array, so rows change on screen after
 * notifyDataSetChanged is called.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.weather.WeatherEnum;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.data.ByHourData;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.util.Locale;

public class TransactionsByDayAdapter extends BaseAdapter {
	Context context;
	int layoutResourceId;
	ByHourData data[] = null;
	private Resources mResources;
	private GradientDrawable mGreenBox;
	private GradientDrawable mRedBox;
	private GradientDrawable mNoColorBox;
	private GradientDrawable mTransparentBox;
	private int mOfflineColor;
	private int mDefaultColor;
	/**
	 * Set on every getView call, so it only ever holds the icon of the last row bound.
	 */
	private Drawable mWeatherIcon;
	
	
	private int mDefaultLightColor;


	/**
	 * All four badges come from the same round_item shape and differ only in colour. They are
	 * built here so rows can share them instead of creating drawables for each row.
	 */
	public TransactionsByDayAdapter(Context context, int layoutResourceId,
			ByHourData[] data) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;

		mResources = context.getResources();
		mGreenBox = CheckUtils.getIconWithColor(mResources,R.drawable.round_item, mResources.getColor(R.color.green), 65, 20);
		mRedBox = CheckUtils.getIconWithColor(mResources, R.drawable.round_item, mResources.getColor(R.color.red_light), 65, 20);
		mNoColorBox = CheckUtils.getIconWithColor(mResources, R.drawable.round_item, mResources.getColor(android.R.color.darker_gray), 65, 20);
		mTransparentBox = CheckUtils.getIconWithColor(mResources, R.drawable.round_item, mResources.getColor(android.R.color.transparent), 65, 20);
		
		mOfflineColor = mResources.getColor( R.color.red);
		mDefaultColor = mResources.getColor( R.color.black);
		mDefaultLightColor = mResources.getColor(android.R.color.white);
	}

	/**
	 * Replaces the backing array without notifying the list; passing null empties the list through
	 * getCount.
	 */
	public void UpdateData(ByHourData[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows, so getView is never asked to index into it.
		if (data == null) {
			return 0; // do not display any data
		} else {
			return data.length;
		}
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed, so callers must read from the array they supplied.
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

		// Android passes a recycled row when it has one; only a missing row is inflated, and
		// without a parent.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(layoutResourceId, null);
		}

		// A fresh holder is built on every bind and never stored on the row, so the view lookups
		// run each time.
		holder = new ViewHolder();

		holder.col1 = (TextView) row.findViewById(R.id.date);

		holder.col2 = (LinearLayout) row
				.findViewById(R.id.line_layout);
		holder.col3 = (TextView) row.findViewById(R.id.sales);
		holder.col4 = (TextView) row.findViewById(R.id.average);
		holder.col5 = (TextView) row.findViewById(R.id.condition);

		holder.col1.setText(data[position].getHourDisplayString());
		holder.col2.removeAllViews(); // because of the reused views this is important
		TextView v = new TextView(context);
		v.setBackgroundColor(context.getResources().getColor(R.color.green_bar_graph));
		// The height is 20dp converted to pixels, for example 40 px at density 2.0. The width from
		// getWidth is used as raw pixels.
		holder.col2.addView(v, data[position].getWidth(), (int)(20f * context.getResources().getDisplayMetrics().density));   		
		
		// Store ids are looked up as strings, so the numeric id is converted first.
		Locale locale = CountrySettings.getStoreLocale(String.valueOf(data[position].getStoreId()));

		// Null and exactly zero sales both show "---" instead of a formatted 0.
		if(data[position].getCurrentSales() == null || data[position].getCurrentSales() == 0.0d){
			holder.col3.setText("---");
		} else {
			holder.col3.setText(NumberFormatter.formatNumber(data[position].getCurrentSales(), 0, locale));
		}

		Double change = data[position].getChange();
		// NaN is folded into null so it takes the grey "-" badge below.
		if(change != null && change.isNaN()) {
			change = null;
		}
		
		// The current hour's change is still incomplete, so its badge is blanked here and hidden
		// again below.
		if(data[position].getIsCurrentHour()) {
			ViewUtils.setBackground(holder.col4, mTransparentBox);
			holder.col4.setText("");
		} else {

			//check for null or zero change.
			if(change == null || change == 0){
				ViewUtils.setBackground(holder.col4, mNoColorBox);
				holder.col4.setText("-");
			} else {
				if(change > 0) {
					ViewUtils.setBackground(holder.col4, mGreenBox);
					// Only positive values get an explicit "+". Negative values are passed through
					// unchanged, so their sign comes from formatPercent.
					holder.col4.setText("+" + NumberFormatter.formatPercent(change,locale));
				} else if (change < 0 ) {
					ViewUtils.setBackground(holder.col4, mRedBox);
					holder.col4.setText(NumberFormatter.formatPercent(change,locale));
				} else {
					ViewUtils.setBackground(holder.col4, mNoColorBox);
					holder.col4.setText("-");
				}
			}
		}
		
		holder.col4.setTextColor(mDefaultLightColor);
		// Visibility is set both ways because a recycled row may have been hidden for an earlier
		// current hour.
		if(data[position].getIsCurrentHour()) {
			holder.col4.setVisibility(View.INVISIBLE);
		} else {
			holder.col4.setVisibility(View.VISIBLE);
		}		
		Drawable weatherDrawable;
		String storeCountryCode = CountrySettings.getStoreCountryCode(String.valueOf(data[position].getStoreId()));
		// Countries without weather support always show the weather_na icon, whatever condition
		// the record holds.
		if(CountrySettings.isWeatherSupported(storeCountryCode)) {
			WeatherEnum weatherEnum = WeatherEnum.getWeatherEnum(data[position].getWeatherCondition());
			weatherDrawable = mResources.getDrawable(weatherEnum.icon());
		} else {
			weatherDrawable = mResources.getDrawable(R.drawable.weather_na);
		}
		mWeatherIcon = weatherDrawable;
		holder.col5.setCompoundDrawablesWithIntrinsicBounds(null, null, mWeatherIcon, null);
		holder.col5.setText("");
		return row;
	}

	static class ViewHolder {

		public TextView col1;
		public LinearLayout col2;
		public TextView col3;
		public TextView col4;
		public TextView col5;

	}
}

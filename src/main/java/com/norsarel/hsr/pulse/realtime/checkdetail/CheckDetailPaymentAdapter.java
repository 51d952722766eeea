/*
 * Shows each payment of a check as a row with a description and a currency amount. getView reuses
 * rows through a ViewHolder kept in the view tag and builds the description from the payment's
 * cash-change and offline-approval flags. It picks a text color by tender type and offline
 * approval, then formats the amount with the store locale and country code from RealTimeDataModel.
 * update swaps in a new set of payments, and getView reads items by position from mItems, the list
 * given to the constructor.
 */
package com.norsarel.hsr.pulse.realtime.checkdetail;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsarel.hsr.pulse.realtime.model.CheckDetailModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Collection;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class CheckDetailPaymentAdapter extends ArrayAdapter<CheckDetailModel.Payment> {
	private static final String TAG = CheckDetailPaymentAdapter.class.getName();

	/**
	 * Null until the first row is bound, then holds that row's original description color so
	 * recycled rows that were tinted can be reset to it.
	 */
	private Integer defaultTextColor;

	private final int mListRowResourceId;
	private List<CheckDetailModel.Payment> mItems;
	private String mNoDataSymbol;

	/**
	 * Caches the two TextViews of a row so a recycled row needs no findViewById calls.
	 */
	private static class ViewHolder {
		TextView paymentDesc;
		TextView paymentValue;
	}

	CheckDetailPaymentAdapter(Context context, int resource, List<CheckDetailModel.Payment> items) {
		super(context, resource, items);
		mItems = items;
		mListRowResourceId = resource;

		// Read once here and passed to every formatCurrency call in getView.
		mNoDataSymbol = getContext().getResources().getString(R.string.no_data_symbol);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PulseLog.getInstance().enter(TAG);

		ViewHolder holder;

		// A null convertView means a new row: inflate it, look up its views and store the holder
		// in the tag, which the else branch reads back on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (ViewGroup) LayoutInflater.from(getContext()).inflate(mListRowResourceId, null);
			holder.paymentValue = (TextView) convertView.findViewById(R.id.payment_value);
			holder.paymentDesc = (TextView) convertView.findViewById(R.id.payment_desc);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
			convertView = (ViewGroup) convertView;
		}

		double paymentAmount = mItems.get(position).PaymentAmount;
		Resources resources = getContext().getResources();
		String paymentDesc = "", paymentValue;

		// Cash rows marked as change are labelled with the change string and have their sign
		// flipped, so an amount of 5.00 is shown as -5.00.
		if ((mItems.get(position).TenderType == Realtime.TenderType.Cash.getValue()) && mItems.get(position).IsChange) {
			paymentDesc = resources.getString(R.string.change) + ":";
			paymentAmount *= -1; // change subtracts the change given back to customer
		}
		else {
			StringBuilder stringBuilder = new StringBuilder();
			// The Formatter appends into stringBuilder, and each branch below formats only once,
			// so toString returns just that branch's text.
			Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());

			if (mItems.get(position).IsApprovedOffline) {
				// For a description X this gives "X (" followed by the approvedOffline string and
				// "):".
				String offlineApproved = formatter.format("%s (%s):", mItems.get(position).Description, getContext().getResources().getString(R.string.approvedOffline)).toString();
				paymentDesc = offlineApproved;
			}
			else {
				String desc = formatter.format("%s:", mItems.get(position).Description).toString();
				paymentDesc = desc;
			}
		}

		// Taken before any color is set in this method; a recycled row keeps whatever color it was
		// last given, so a stored default is needed to reset it.
		if (defaultTextColor == null)
			defaultTextColor = holder.paymentDesc.getCurrentTextColor();

		// set color for Void or Test
		if (mItems.get(position).TenderType == Realtime.TenderType.DriveOff.getValue()
				|| mItems.get(position).TenderType == Realtime.TenderType.PumpTest.getValue()) {
			holder.paymentDesc.setTextColor(DeprecationUtils.getColor(getContext(), R.color.realtime_void));
			holder.paymentValue.setTextColor(DeprecationUtils.getColor(getContext(), R.color.realtime_void));
		}
		// otherwise, set color for offline approval
		else if (!mItems.get(position).IsApprovedOffline) {
			// Reset to the default so a reused row that was shown as void or offline does not keep
			// that color.
			holder.paymentDesc.setTextColor(defaultTextColor);
			holder.paymentValue.setTextColor(defaultTextColor);
		}
		else {
			holder.paymentDesc.setTextColor(DeprecationUtils.getColor(getContext(), R.color.realtime_offline_approvals));
			holder.paymentValue.setTextColor(DeprecationUtils.getColor(getContext(), R.color.realtime_offline_approvals));
		}

		// The amount, already negated for change, is formatted with the store's locale and country
		// code, and the no-data symbol is passed along with it.
		paymentValue = NumberFormatter.formatCurrency("-1",
				paymentAmount,
				mNoDataSymbol,
				2,
				RealTimeDataModel.getInstance().getStoreLocale(),
				false,
				9,
				RealTimeDataModel.getInstance().getCountryCode());

		holder.paymentValue.setText(paymentValue);
		holder.paymentDesc.setText(paymentDesc);

		PulseLog.getInstance().exit(TAG);
		return convertView;
	}

	public void update(Collection<CheckDetailModel.Payment> collection) {
		// A null collection is ignored and the current rows stay on screen.
		if (null == collection)
			return;
		// Replaces the contents in the collection's iteration order, removing the old rows first.
		clear();
		for (CheckDetailModel.Payment payment : collection) {
			add(payment);
		}
	}
}

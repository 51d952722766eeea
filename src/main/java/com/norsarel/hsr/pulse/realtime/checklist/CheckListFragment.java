/*
 * Reads the store key, check type, period and tile data from the host activity's intent, then
 * shows the store name and a title chosen by check type. It builds a one-page ViewPager whose page
 * is a CheckListPageFragment, given the same values as arguments. The header summary layout and
 * the page indicator stay hidden. While resumed, the fragment listens for the
 * reporting-period-update broadcast, and both that broadcast and each resume call onResume on the
 * calendar swipe detector.
 */
package com.norsarel.hsr.pulse.realtime.checklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.fragments.BaseFragment;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class CheckListFragment extends BaseFragment {
	/**
	 * One page only; the same value is used as the ViewPager's offscreen page limit.
	 */
	private static final int TOTAL_PAGES = 1;
	private CalendarSwipeDetector swipe;
	private int mCheckType = 0;
	private int mStoreKey;
	private String mStorePeriod;
	private String mDataValue;
	private int mReportingPeriod;
	private int mItemId;
	private int mValueType;

	private RelativeLayout summaryLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The extras must be present; ACTION_TYPE arrives as a string, and Integer.valueOf throws
		// NumberFormatException if it is missing or not numeric.
		Bundle extras = getActivity().getIntent().getExtras();
		mStoreKey = extras.getInt("StoreKey");
		mCheckType = Integer.valueOf(extras.getString("ACTION_TYPE"));
		mStorePeriod = extras.getString("STORE_PERIOD_KEY");
		mDataValue = extras.getString("STORE_TILE_DATA");
		mReportingPeriod = extras.getInt("REPORTING_PERIOD_ID");

		View view;
		// Type CHECK_ITEM_SALES is the item sales list and is the only type that carries an item
		// id and value type.
		if (mCheckType == PC.CHECK_ITEM_SALES) {
			mItemId = extras.getInt("itemID");
			mValueType = extras.getInt("valueType");
		}
		view = inflater.inflate(R.layout.realtime_checklist_list, container, false);

		summaryLayout = (RelativeLayout) view.findViewById(R.id.realtime_check_list_header);
		// The header stays hidden even though its summary text is set below for item sales.
		summaryLayout.setVisibility(View.GONE);

		TextView storeName = (TextView) view.findViewById(R.id.store_name);
		TextView checkListSummary = (TextView) view.findViewById(R.id.header_checklist_summary);
		String title, storeNameStr = "";

		// If no store matches the key, or it has no name, the store name is shown empty.
		Store store = Pulse.sharedInstance().getStoreByKey(mStoreKey);

		if (store != null && store.getName() != null) {
			storeNameStr = store.getName();
		}

		storeName.setText(storeNameStr);

		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.realtime_title);
		TextView calDate = (TextView) view.findViewById(R.id.calendar_date);
		ImageView calImage = (ImageView) view.findViewById(R.id.calendar_image);
		// The detector updates calDate and calImage and gets touch events from the title layout.
		swipe = new CalendarSwipeDetector(view.getContext(), calDate, calImage);
		layout.setOnTouchListener(swipe);

		// Any check type not listed in the switch, including the default 0, keeps the generic
		// checks title.
		int titleRes = R.string.checks;

		// Several pairs of codes share one title, for example both 4 and 18 map to the gallons
		// total string.
		switch (mCheckType) {
		case 1:
			titleRes = R.string.comps;
			break;

		case 4:
		case 18:
			titleRes = R.string.gallons_total;
			break;

		case 15:
		case 17:
			titleRes = R.string.driveoff_total;
			break;

		case 7:
			titleRes = R.string.refunds;
			break;

		case 6:
			titleRes = R.string.voids;
			break;

		case 8:
		case 19:
			titleRes = R.string.giftcard_sales;
			break;

		case 9:
		case 71:
			titleRes = R.string.carwash_total;
			break;

		case 10:
		case 24:
			titleRes = R.string.money_order_header;
			break;

		case 11:
		case 20:
			titleRes = R.string.lottery_total;
			break;

		case 12:
		case 21:
			titleRes = R.string.lotto_total;
			break;

		case 13:
		case 22:
			titleRes = R.string.lotterywinners_total;
			break;

		case 14:
		case 23:
			titleRes = R.string.lottowinners_total;
			break;

		case 5:
			titleRes = R.string.nosales_header;
			break;

		case 62:
		case 63:
			titleRes = R.string.department_sales;
			break;

		// For this type the title is taken from the tile title below, so this resource is not
		// used.
		case PC.CHECK_ITEM_SALES:
			titleRes = R.string.items_sales;
			break;

		case 69:
		case 70:
			titleRes = R.string.offline_approvals;
			break;

		case 66:
		case 67:
			titleRes = R.string.unknown_item_sales;
			break;

		case 59:
		case 60:
			titleRes = R.string.price_overrides;
			break;

		case 61:
			titleRes = R.string.penny_sales;
			break;
		}

		// For item sales, a tile title of T gives the screen title T and the summary "<item_group
		// string> - T".
		if (mCheckType == PC.CHECK_ITEM_SALES) {
			String itemSummary = extras.getString("STORE_TILE_TITLE_DATA");
			checkListSummary.setText(getResources().getString(R.string.item_group) + " - " + itemSummary);
			title = itemSummary;
		}
		else {
			title = getResources().getString(titleRes);
		}

		getActivity().setTitle(title);

		ViewPager mViewPager = (ViewPager) view.findViewById(R.id.pager);
		CirclePageIndicator circleIndicator = (CirclePageIndicator) view.findViewById(R.id.summary_indicator);

		// The child fragment manager ties the page fragment's lifecycle to this fragment.
		CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(getChildFragmentManager());

		mViewPager.setOffscreenPageLimit(TOTAL_PAGES);
		mViewPager.setAdapter(mCustomPagerAdapter);

		circleIndicator.setViewPager(mViewPager);
		circleIndicator.setCurrentItem(0);

		// With a single page there is nothing to page between, so the indicator is hidden.
		circleIndicator.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Pager adapter that supplies the single CheckListPageFragment page.
	 */
	public class CustomPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Builds the page arguments from the host activity, which must be a FragmentActivityBase
		 * or the cast fails. The position goes in as PAGE_NUMBER.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new CheckListPageFragment();
			Bundle args = new Bundle();

			args.putString(PulseConstants.COMPANY_NAME,
					((FragmentActivityBase) getActivity()).getCompany());
			args.putString(PulseConstants.REGION_NAME,
					((FragmentActivityBase) getActivity()).getRegion());
			args.putInt(PulseConstants.REGION_NUMBER,
					((FragmentActivityBase) getActivity()).getRegionNumber());
			args.putInt("PAGE_NUMBER", position);

			args.putInt("StoreKey", mStoreKey);
			// Stored as an int here, while the intent carried it as a string, so the page must
			// read it with getInt.
			args.putInt("ACTION_TYPE", mCheckType);
			args.putString("STORE_PERIOD_KEY", mStorePeriod);
			args.putString("STORE_TILE_DATA", mDataValue);
			args.putInt("REPORTING_PERIOD_ID", mReportingPeriod);

			// Item id and value type are passed on only for item sales, matching how they were
			// read in onCreateView.
			if (mCheckType == PC.CHECK_ITEM_SALES) {
				args.putInt("itemID", mItemId);
				args.putInt("valueType", mValueType);
			}

			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return TOTAL_PAGES;
		}

		public CustomPagerAdapter(FragmentManager fm) {
			super(fm);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with the registration in onResume, so the receiver is active only while the
		// fragment is resumed.
		ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
	}

	@Override
	public void onResume() {
		super.onResume();

		// swipe is created in onCreateView, so the null check covers a resume with no view built.
		if (swipe != null) {
			swipe.onResume();
		}

		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE");
	}

	private BroadcastReceiver onBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the reporting-period update is handled; on it the swipe detector's onResume
			// runs again, as it does on a resume.
			if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE")) {
				if (swipe != null)
					swipe.onResume();
			}

		}
	};


}

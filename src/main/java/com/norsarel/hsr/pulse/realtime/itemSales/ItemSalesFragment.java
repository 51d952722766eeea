/*
 * Builds the item sales detail view: it reads the store, period and item selection from the
 * hosting activity's intent extras, fills in the store name header and a swipeable calendar date
 * bar, and hosts a single-page ViewPager whose page fragment receives the same values as
 * arguments. While the fragment is resumed, a broadcast receiver shows or hides the summary header
 * and refreshes the calendar swiper on reporting period changes; it is registered in onResume and
 * unregistered in onPause.
 */
package com.norsarel.hsr.pulse.realtime.itemSales;

import android.annotation.SuppressLint;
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
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.fragments.BaseFragment;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class ItemSalesFragment extends BaseFragment {
    /**
     * Used both as the adapter's page count and as the ViewPager offscreen limit; with a single
     * page the indicator is hidden.
     */
    private static final int TOTAL_PAGES = 1;
    private RelativeLayout summaryLayout;
    private int mCheckType = 0;
    private int mStoreKey;
    private String mStorePeriod;
    private String mDataValue;
    private int mReportingPeriod;
    private CalendarSwipeDetector swipe;
    private int mItemId;
    private int mValueType;

    /**
     * Only receives between onResume and onPause, which run after onCreateView has set
     * summaryLayout and swipe. The intent's action must be non-null, since equals is called on it;
     * unrecognized actions are ignored.
     */
    private BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_SHOW_TRANSACTION_SUMMARY_HEADER")) {
                summaryLayout.setVisibility(View.VISIBLE);
            } else if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_HIDE_TRANSACTION_SUMMARY_HEADER")) {
                summaryLayout.setVisibility(View.GONE);
            } else if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE")) {
                if (swipe != null) {
                    // Reuses the swiper's resume handling so a period change is handled as it is
                    // when the fragment resumes.
                    swipe.onResume();
                }
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must have been started with extras; a null bundle makes the reads
        // below throw.
        Bundle extras = getActivity().getIntent().getExtras();

        mStoreKey = extras.getInt("StoreKey");
        // ACTION_TYPE arrives as a string and must parse as a decimal integer, or Integer.valueOf
        // throws; it is passed on to the page as an int.
        mCheckType = Integer.valueOf(extras.getString("ACTION_TYPE"));
        mStorePeriod = extras.getString("STORE_PERIOD_KEY");
        mDataValue = extras.getString("STORE_TILE_DATA");
        mReportingPeriod = extras.getInt("REPORTING_PERIOD_ID");
        mItemId = extras.getInt("itemID");
        mValueType = extras.getInt("valueType");


        View contentView = inflater.inflate(R.layout.realtime_checklist_list, container, false);
        summaryLayout = (RelativeLayout) contentView.findViewById(R.id.realtime_check_list_header);
        TextView headerTitle = (TextView) contentView.findViewById(R.id.store_name);
        TextView headerCheckListSummary = (TextView) contentView.findViewById(R.id.header_checklist_summary);

        Store currentStore = Pulse.sharedInstance().getStoreByKey(mStoreKey);
        // Falls back to an empty title when the store key is unknown or the store has no name.
        headerTitle.setText(currentStore != null && currentStore.getName() != null ? currentStore.getName() : "");

        RelativeLayout dateContent = (RelativeLayout) contentView.findViewById(R.id.realtime_title);
        TextView dateView = (TextView) contentView.findViewById(R.id.calendar_date);
        ImageView calendarImage = (ImageView) contentView.findViewById(R.id.calendar_image);

        // Kept in a field so onResume and the period-update broadcast can call it later.
        swipe = new CalendarSwipeDetector(contentView.getContext(), dateView, calendarImage);

        dateContent.setOnTouchListener(swipe);

        getActivity().setTitle("Item Sales");
        headerCheckListSummary.setText("HOURLY SALES");

        ViewPager pager = (ViewPager) contentView.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) contentView.findViewById(R.id.summary_indicator);

        FragmentPagerAdapter adapter = new CustomPagerAdapter(getChildFragmentManager());

        pager.setOffscreenPageLimit(TOTAL_PAGES);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setCurrentItem(0);
        indicator.setVisibility(View.GONE);

        return contentView;
    }

    public void onPause() {
        super.onPause();
        // Unregisters the receiver that onResume registered, so no header or period broadcasts
        // reach a paused fragment.
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    public void onResume() {
        super.onResume();
        // One receiver is registered for all three actions and dispatches on the action string.
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_SHOW_TRANSACTION_SUMMARY_HEADER");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_HIDE_TRANSACTION_SUMMARY_HEADER");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE");
        if (swipe != null) {
            swipe.onResume();
        }
    }

    /**
     * Non-static inner class so getItem can read the values captured in the outer fragment's
     * fields.
     */
    public class CustomPagerAdapter extends FragmentPagerAdapter {

        public CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public int getCount() {
            return TOTAL_PAGES;
        }


        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; with
         * one page, position is always 0. It copies every value read in onCreateView into the
         * page's arguments and adds PAGE_NUMBER.
         */
        public Fragment getItem(int position) {
            Fragment fragment = new ItemSalesPageFragment();
            Bundle args = new Bundle();
            args.putInt("PAGE_NUMBER", position);
            args.putInt("StoreKey", mStoreKey);
            args.putInt("ACTION_TYPE", mCheckType);
            args.putString("STORE_PERIOD_KEY", mStorePeriod);
            args.putString("STORE_TILE_DATA", mDataValue);
            args.putInt("REPORTING_PERIOD_ID", mReportingPeriod);
            args.putInt("itemID", mItemId);
            args.putInt("valueType",mValueType);
            fragment.setArguments(args);
            return fragment;
        }
    }

}

/*
 * Hosts the item-trends screen: it reads the selection from the host activity's intent, then shows
 * a ViewPager with a single page plus a calendar bar. The calendar bar is driven by a
 * CalendarSwipeDetector. onResume refreshes the detector and registers a receiver for the
 * reporting-period update action; onPause unregisters it, so the receiver is live only while the
 * fragment is resumed. The pager adapter passes the same selection, plus company and region from
 * the host activity, as arguments to each ItemTrendsPageFragment it creates.
 */
package com.norsarel.hsr.pulse.itemTrends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class ItemTrendsFragment extends Fragment {

    /**
     * Used both as the pager's page count and as its offscreen page limit.
     */
    private static final int TOTAL_PAGES = 1;
    Context context;
    CalendarSwipeDetector swipe;

    int mActionType;
    String mSelectedStoreID;
    String mSelectedStoreName;
    int mSelectedGroupID;
    String mSelectedGroupName;
    /**
     * When the reporting period changes, re-running the detector's onResume lets the calendar bar
     * pick up the new period.
     */
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE")) {
                if (swipe != null) {
                    swipe.onResume();
                }
            }
        }
    };
    double mSelectedStoreForecast;
    private SummaryPageData mSummaryPageData;


    /**
     * The child fragment manager ties the page fragments to this fragment's lifecycle rather than
     * the activity's.
     */
    private void setAdapter(ViewPager pager) {
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this.getChildFragmentManager());
        pager.setOffscreenPageLimit(TOTAL_PAGES);
        pager.setAdapter(mCustomPagerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The selection comes from the activity's intent, not from this fragment's arguments;
        // without extras the fields keep 0 or null and are passed on as such.
        Bundle extras = this.getActivity().getIntent().getExtras();
        if (extras != null) {
            this.mActionType = extras.getInt("ITEM_TRENDS_ACTION_TYPE", 0);
            this.mSelectedStoreID = extras.getString("ITEM_TRENDS_SELECTED_STORE_ID");
            this.mSelectedStoreName = extras.getString("ITEM_TRENDS_SELECTED_STORE_NAME");
            this.mSelectedGroupID = extras.getInt("ITEM_TRENDS_SELECTED_GROUP_ID", 0);
            this.mSelectedGroupName = extras.getString("ITEM_TRENDS_SELECTED_GROUP_NAME");
            this.mSelectedStoreForecast = extras.getDouble("ITEM_TRENDS_SELECTED_STORE_FORECAST", 0);
            // Summary data is copied only when the key is present; otherwise mSummaryPageData
            // stays null and the page gets no summary argument.
            if (extras.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {
                this.mSummaryPageData = (SummaryPageData) extras.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
            }
        }
        this.context = this.getActivity().getApplicationContext();

        View mRootView = inflater.inflate(R.layout.item_trends_list, container, false);

        String title = this.getResources().getString(R.string.item_trends);

        this.getActivity().setTitle(title);

        ViewPager mCustomViewPager = mRootView.findViewById(R.id.pager);
        CirclePageIndicator mCustomViewPagerIndicator = mRootView.findViewById(R.id.summary_indicator);
        this.setAdapter(mCustomViewPager);
        mCustomViewPagerIndicator.setViewPager(mCustomViewPager);
        mCustomViewPagerIndicator.setCurrentItem(0);
        // The indicator is attached and set to page 0 but is always hidden.
        mCustomViewPagerIndicator.setVisibility(View.GONE);

        RelativeLayout swipe_view = mRootView.findViewById(R.id.realtime_calendar_bar);
        TextView tv = mRootView.findViewById(R.id.calendar_date);
        ImageView calendarImage = mRootView.findViewById(R.id.calendar_image);
        // The detector is created even when the bar is hidden below, so onResume and the broadcast
        // receiver can still call it.
        this.swipe = new CalendarSwipeDetector(mRootView.getContext(), tv, calendarImage);
        swipe_view.setOnTouchListener(swipe);
        // the calendar bar is hidden for the item trends action type
        if (mActionType == PC.ITEM_TRENDS_SHOW_GRAPH) {
            swipe_view.setVisibility(View.GONE);
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so updates that arrive while paused are not
        // received.
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (swipe != null) {
            swipe.onResume();
        }
        ActivityBroadcastUtils.register(getActivity(), onBroadcast,
                new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE"));
    }

    public class CustomPagerAdapter extends FragmentPagerAdapter {
        public CustomPagerAdapter(FragmentManager xpageFragmentManager) {
            super(xpageFragmentManager);
        }

        @Override
        public int getCount() {
            return TOTAL_PAGES;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate its page whenever the
            // adapter is notified of a change.
            return POSITION_NONE;
        }

        /**
         * Called by FragmentPagerAdapter only when no fragment for this position is already held
         * by the child manager.
         */
        public Fragment getItem(int position) {
            Fragment fragment = new ItemTrendsPageFragment();

            Bundle args = new Bundle();

            // The host activity must be a FragmentActivityBase; any other activity throws a
            // ClassCastException here.
            args.putString(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getActivity()).getCompany());
            args.putString(PulseConstants.REGION_NAME, ((FragmentActivityBase) getActivity()).getRegion());
            args.putInt(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getActivity()).getRegionNumber());
            args.putInt("ITEM_TRENDS_ACTION_TYPE", mActionType);
            args.putString("ITEM_TRENDS_SELECTED_STORE_ID", mSelectedStoreID);
            args.putString("ITEM_TRENDS_SELECTED_STORE_NAME", mSelectedStoreName);
            args.putInt("ITEM_TRENDS_SELECTED_GROUP_ID", mSelectedGroupID);
            args.putString("ITEM_TRENDS_SELECTED_GROUP_NAME", mSelectedGroupName);
            args.putDouble("ITEM_TRENDS_SELECTED_STORE_FORECAST", mSelectedStoreForecast);
            if (mSummaryPageData != null) {
                // This changes the fragment's own summary object before it is put into the page's
                // arguments.
                mSummaryPageData.setCurrentScreen(PC.ITEM_TRENDS_SHOW_GRAPH);
                args.putSerializable(LoginConstants.M_SUMMARY_PAGE_DATA, mSummaryPageData);
            }
            fragment.setArguments(args);

            return (fragment);
        }
    }
}

/*
 * Shows a one-page list of check totals for a single store. onCreateView reads the store key,
 * check type, store period, tile data and reporting period from the hosting activity's intent
 * extras. It then fills the store name and the type-specific header, and passes the same values to
 * a CheckTotalListPageFragment through a one-page ViewPager. A broadcast receiver is registered in
 * onResume and unregistered in onPause; it shows or hides the summary header and refreshes the
 * calendar swipe detector. The receiver depends on onCreateView having already set summaryLayout
 * and swipe.
 */
package com.norsarel.hsr.pulse.realtime.checkTotalList;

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
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.fragments.BaseFragment;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class CheckTotalListFragment extends BaseFragment {

    /**
     * Serves both as the adapter's page count and as the pager's off-screen page limit.
     */
    private static final int TOTAL_PAGES = 1;

    /**
     * Replaced in onCreateView by the parsed ACTION_TYPE extra, which picks the title strings and
     * is forwarded to the page.
     */
    private int mCheckType = 0;

    private int mItemId;

    private int mStoreKey;

    private int mValueType;

    private int mReportingPeriod;

    private String mStorePeriod;

    private String mDataValue;

    /**
     * Assigned in onCreateView; the receiver toggles its visibility between VISIBLE and GONE.
     */
    private RelativeLayout summaryLayout;

    /**
     * Created in onCreateView and null until then, so the receiver and onResume check it before
     * use.
     */
    CalendarSwipeDetector swipe;

    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_SHOW_TRANSACTION_SUMMARY_HEADER")) {
                summaryLayout.setVisibility(View.VISIBLE);
            } else if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_HIDE_TRANSACTION_SUMMARY_HEADER")) {
                summaryLayout.setVisibility(View.GONE);
            } else if ("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE".equals(action)) {
                // The field is read into a local once, so the null check and the call act on the
                // same reference.
                final CalendarSwipeDetector calendarSwipeDetector = swipe;
                if (calendarSwipeDetector != null) {
                    calendarSwipeDetector.onResume();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getActivity().getIntent().getExtras();
        mStoreKey = bundle.getInt("StoreKey");
        // ACTION_TYPE arrives as a string and is parsed here, so a missing or non-numeric extra
        // throws NumberFormatException; the page receives it as an int.
        mCheckType = Integer.valueOf(bundle.getString("ACTION_TYPE"));
        mStorePeriod = bundle.getString("STORE_PERIOD_KEY");
        mDataValue = bundle.getString("STORE_TILE_DATA");
        mReportingPeriod = bundle.getInt("REPORTING_PERIOD_ID");

        View v = inflater.inflate(R.layout.realtime_checklist_list, container, false);
        summaryLayout = v.findViewById(R.id.realtime_check_list_header);
        TextView textView = v.findViewById(R.id.store_name);
        TextView t2 = v.findViewById(R.id.header_checklist_summary);

        // The store name falls back to an empty string when no store matches the key or the store
        // has no name.
        final Store store = Pulse.sharedInstance().getStoreByKey(mStoreKey);
        String name = "";
        if(store != null && store.getName() != null) {
            name = store.getName();
        }

        textView.setText(name);

        RelativeLayout rl = v.findViewById(R.id.realtime_title);
        TextView tv = v.findViewById(R.id.calendar_date);
        ImageView iv = v.findViewById(R.id.calendar_image);
        // The detector updates the date label and calendar image and receives touches made
        // anywhere on the title layout.
        swipe = new CalendarSwipeDetector(v.getContext(), tv, iv);
        rl.setOnTouchListener(swipe);
        // The title is reset here; it stays empty for an unknown check type
        name = "";
        // Type 3 selects the transactions strings, 65 the outside-transactions strings and 64 the
        // inside-transactions strings; for any other type the header keeps its inflated text and
        // the title is empty.
        if (mCheckType == 3) {
            name = getResources().getString(R.string.transactions_title);
            t2.setText(getResources().getString(R.string.transactions_header));
        } else if (mCheckType == 65) {
            name = getResources().getString(R.string.outside_transactions_title);
            t2.setText(getResources().getString(R.string.outside_transactions_header));
        } else if (mCheckType == 64) {
            name = getResources().getString(R.string.inside_transactions_title);
            t2.setText(getResources().getString(R.string.inside_transactions_header));
        }
        // The type-specific name goes to the activity title, not to a view in this layout.
        getActivity().setTitle(name);
        ViewPager pager = v.findViewById(R.id.pager);

        /*
         * Initialize the Adapter
         */
        CustomPagerAdapter adapter = new CustomPagerAdapter(getChildFragmentManager());

        pager.setOffscreenPageLimit(TOTAL_PAGES);

        pager.setAdapter(adapter);

        CirclePageIndicator indicator = v.findViewById(R.id.summary_indicator);

        /*
         * Link the Circle Page Indicator to the View Pager
         */
        indicator.setViewPager(pager);

        /*
         * Set the current page to 0 initially
         */
        indicator.setCurrentItem(0);
        /*
         * Hide the indicator, there is only one page
         */
        indicator.setVisibility(View.GONE);
        return v ;
    }
    /**
     * Non-static, so getItem reads the fragment's current fields each time it builds a page.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        public CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TOTAL_PAGES;
        }

        /*
         * Generate the pages in the screen
         */
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new CheckTotalListPageFragment();

            /*
             * Pass the page position and the store data to the page
             */
            Bundle args = new Bundle();
            // With a single page, position and therefore PAGE_NUMBER are always 0.
            args.putInt("PAGE_NUMBER", position);
            args.putInt("StoreKey", mStoreKey);
            args.putInt("ACTION_TYPE", mCheckType);
            args.putString("STORE_PERIOD_KEY", mStorePeriod);
            args.putString("STORE_TILE_DATA", mDataValue);
            args.putInt("REPORTING_PERIOD_ID", mReportingPeriod);

            fragment.setArguments(args);

            return fragment;
        }
    }
    /**
     * Unregistering here pairs with the three registrations in onResume, so the receiver only runs
     * while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        super.onResume();

        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_SHOW_TRANSACTION_SUMMARY_HEADER");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_HIDE_TRANSACTION_SUMMARY_HEADER");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE");
        // Refreshes the date display on each return to the foreground, as the reporting-period
        // broadcast does.
        if (swipe != null) {
            swipe.onResume();
        }
    }
}

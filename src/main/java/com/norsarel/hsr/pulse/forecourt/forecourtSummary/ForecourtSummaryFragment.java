/*
 * Hosts a swipeable set of forecourt summary pages. onCreateView inflates the layout, wires a
 * calendar swipe overlay, reads any SummaryPageData from the launching intent and registers the
 * page list with the host activity. onActivityCreated then attaches a pager adapter and circle
 * indicator and jumps to the stored screen. The host activity must be a FragmentActivityBase,
 * which owns the screen list, so setUpScreens has to run in onCreateView before the adapter asks
 * for counts and items. Page changes and the initial selection are reported back through
 * updateSummaryPageData, and a reporting-period broadcast, registered only between onResume and
 * onPause, refreshes the swipe detector.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtSummary;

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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.fragments.BaseFragment;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ForecourtSummaryFragment extends BaseFragment implements AppListFragment {
    private static final String TAG = ForecourtSummaryFragment.class.getName();

    /**
     * Held weakly, but the pager is a child of mView, which this fragment keeps strongly, so get()
     * stays non-null while that view is kept.
     */
    private WeakReference<ViewPager> mPager;
    /**
     * Screen id, not pager position, to show first; null means none came with the intent, and
     * onActivityCreated then falls back to the pump status page.
     */
    private Integer mCurrentPage;
    private SummaryPageData mSummaryPageData;
    private CalendarSwipeDetector swipe;
    private ViewGroup mView;

    /**
     * Builds one ForecourtSummaryPageFragment per screen id in the host activity's screen list, in
     * list order.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        private WeakReference<ForecourtSummaryFragment> fragment;
        public CustomPagerAdapter(FragmentManager fm, ForecourtSummaryFragment forecourtFragment) {
            super(fm);
            fragment = new WeakReference<>(forecourtFragment);
        }

        @Override
        public int getCount() {
            // Returns 0 while the owning fragment is collected or detached, so the pager shows no
            // pages instead of casting a null activity.
            if (fragment != null && fragment.get() != null && fragment.get().getActivity() != null) {
                return ((FragmentActivityBase) fragment.get().getActivity()).getScreensSize();
            } else return 0;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ForecourtSummaryPageFragment();
            Bundle args = new Bundle();
            // Position maps to a screen id through the activity's list; with the list set in
            // onCreateView, position 1 yields PC.FORECOURT_DEVICE_ERROR_PAGE.
            final Integer currentScreen = ((FragmentActivityBase) this.fragment.get().getActivity()).getScreens().get(position);
            args.putInt("FORECOURT_STORE_SCREEN", currentScreen);
            Bundle extras = this.fragment.get().getActivity().getIntent() != null ? this.fragment.get().getActivity().getIntent().getExtras() : null;
            // Every page receives the same SummaryPageData from the launching intent, if present,
            // the same object the log line queries per screen with getSortMapping.
            final SummaryPageData pdata = extras != null && extras.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA) ? (SummaryPageData) extras.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA) : null;
            PulseLog.getInstance().d(TAG, String.format("position = %d, mCurrentPage = %d, page = %d, sortType = %s", position, pdata != null?pdata.getCurrentScreen():null, currentScreen, pdata!= null?pdata.getSortMapping(currentScreen):null));
            if (pdata != null) {
                args.putSerializable(LoginConstants.M_SUMMARY_PAGE_DATA, pdata);
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged, so reReadList rebuilds all pages through getItem.
            return POSITION_NONE;
        }
    }

    @Override
    public void reReadList() {
        // Needs onActivityCreated to have set the adapter first; triggers the full page rebuild
        // described in getItemPosition.
        mPager.get().getAdapter().notifyDataSetChanged();
    }

    @Override
    public FragmentActivity getEnclosingActivity() {
        return super.getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CirclePageIndicator mIndicator = (CirclePageIndicator) mView.findViewById(R.id.forecourt_indicator);

        CustomPagerAdapter adapter = new CustomPagerAdapter(getChildFragmentManager(), this);
        // An offscreen limit equal to the screen count keeps every page alive, e.g. three screens
        // means all three pages stay created while swiping.
        mPager.get().setOffscreenPageLimit(((FragmentActivityBase) this.getActivity()).getScreensSize());
        mPager.get().setAdapter(adapter);
        // set up circle indicator
        mIndicator.setViewPager(mPager.get());
        // Resolves the stored or default screen id to its pager index; the indicator's
        // setCurrentItem moves the bound pager to that index, and the resolved id is then reported
        // and kept.
        FragmentActivityBase.CurrentScreen currentScreenData = ((FragmentActivityBase) this.getActivity()).
                getCurrentScreenData(mCurrentPage != null ? mCurrentPage : PC.FORECOURT_PUMP_STATUS_PAGE,0);
        mIndicator.setCurrentItem(currentScreenData.getIndex());

        ((FragmentActivityBase) this.getActivity()).updateSummaryPageData(currentScreenData.getScreen());
        mCurrentPage = currentScreenData.getScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = (ViewGroup) inflater.inflate(R.layout.forecourt_summary_page, container, false);
        mPager = new WeakReference<>((ViewPager) mView.findViewById(R.id.pager));

        mPager.get().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                // updateSummaryPageData is given the screen id at the selected position, not the
                // position itself.
                PulseLog.getInstance().d(TAG, String.format("position = %d, screen = %d", position, ((FragmentActivityBase) getActivity()).getScreens().get(position)));
                ((FragmentActivityBase) getActivity()).updateSummaryPageData(((FragmentActivityBase) getActivity()).getScreens().get(position));
            }
        });

        final RelativeLayout overlay = (RelativeLayout) mView.findViewById(R.id.realtime_calendar_bar);
        TextView dateText = (TextView) mView.findViewById(R.id.calendar_date);
        ImageView arrowImage = (ImageView) mView.findViewById(R.id.calendar_image);
        // Touches on the calendar bar overlay feed the swipe detector, which is handed the date
        // text and arrow image views.
        swipe = new CalendarSwipeDetector(mView.getContext(), dateText, arrowImage);
        overlay.setOnTouchListener(swipe);

        // Reset on each view creation so a recreated view does not keep a screen from an earlier
        // run.
        mCurrentPage = null;
        Bundle extras = this.getActivity().getIntent() != null ? this.getActivity().getIntent().getExtras() : null;
        if (extras != null && extras.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {
            mSummaryPageData = (SummaryPageData) extras.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
            mCurrentPage = mSummaryPageData.getCurrentScreen();
        }
        ((FragmentActivityBase) this.getActivity()).setUpScreens(new ArrayList<Integer>(){{
            add(PC.FORECOURT_PUMP_STATUS_PAGE);
            add(PC.FORECOURT_DEVICE_ERROR_PAGE);
            add(PC.FORECOURT_CAR_WASH_PAGE);
        }});

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the receiver only gets broadcasts while the
        // fragment is resumed.
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        super.onResume();
        // swipe exists only after onCreateView has run; it is refreshed each time the fragment
        // resumes.
        if (swipe != null) swipe.onResume();
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE");
    }

    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            // Only the reporting-period action, the same string registered in onResume, refreshes
            // the swipe detector.
            if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE")) {
                if (swipe != null) {
                    swipe.onResume();
                }
            }
        }
    };
}

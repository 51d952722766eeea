/*
 * Shows a news executive summary as swipeable pages in a ViewPager with a circle page indicator,
 * and fetches the data through a Volley request. The lifecycle sets things up in order: onCreate
 * picks the store id and reporting period, onCreateView wires the header, calendar and indicator,
 * onActivityCreated builds the pager adapter, and onResume calls refreshData, which needs both the
 * swipe detector and the adapter. refreshData either sends a request or redraws the cached
 * mNewsSummary. The static listeners write the response back into the fragment and call
 * createPages. mNewsRunning and mRequestedReportingPeriod keep requests from overlapping and catch
 * responses made stale by a period change.
 */
package com.norsarel.pcr.pulse.news.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.adapters.SummaryPagerAdapter;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.fragments.ExecutiveSummaryFragment;
import com.norsarel.pcr.pulse.host.news.ExecutiveSummaryNewsRequest;
import com.norsarel.pcr.pulse.host.news.NewsSummary;
import com.norsarel.pcr.pulse.news.activities.NewsActivity;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import v1.ValueUtils;

/**
 * The fragment that represents all of the Pulse news data.
 */
public class NewsFragment extends ExecutiveSummaryFragment {

    /**
     * Log tag used for every enter, exit and debug call in this class.
     */
    private static final String TAG = NewsFragment.class.getName();

    /**
     * Last summary received or restored; it is saved in onSaveInstanceState and redrawn by
     * refreshData when no service call is asked for.
     */
    private NewsSummary mNewsSummary;

    /**
     * ViewPager for holding instances of Views.
     */
    private ViewPager mPager;

    /**
     * Indicator for screens.
     */
    private WeakReference<CirclePageIndicator> mPageIndicator;

    /**
     * Object to handle pages of ViewPager.
     */
    private SummaryPagerAdapter mAdapter;

    /**
     * True if the news request is running, false otherwise.
     */
    public boolean mNewsRunning;

    /**
     * The reporting period of the news request that is running.
     */
    private Integer mRequestedReportingPeriod;

    /**
     * The selected sort type.
     */
    private SortType mSortType;

    /**
     * Screen to start with.
     */
    private int mPage;

    /**
     * Detects swipes on the calendar.
     */
    private WeakReference<CalendarSwipeDetector> swipe;

    /**
     * Header text view, held weakly; createPages sets it to the store's name or to the generic
     * news title.
     */
    private WeakReference<TextView> executiveSummaryName;

    /**
     * Reporting period change receiver.
     */
    private BroadcastReceiver reportingPeriodChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this reporting-period action triggers a refresh, and it always shows progress
            // and calls the service.
            if (intent.getAction().equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE")) {
                refreshData(true, true);
            }
        }
    };

    /**
     * News refresh receiver.
     */
    private BroadcastReceiver newsRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the cached summary when a NEWS_REFRESH broadcast names this fragment's
            // current page; the class-name extra is only logged.
            PulseLog.getInstance().enter(TAG);
            String action = intent.getAction();
            String className = null;
            Integer page = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("WHERE_CLASS_KEY")) {
                    className = extras.getString("WHERE_CLASS_KEY");
                }
                if (extras.containsKey("WHERE_PAGE_KEY")) {
                    page = extras.getInt("WHERE_PAGE_KEY");
                }
            }
            // The page must be present and equal mPage: with mPage 2, an extra of 1 or a missing
            // extra (page stays null) is ignored.
            if (action.equals(PulseConstants.Action.NEWS_REFRESH.getAction())) {
                if ((page != null) && (page == mPage)){
                    PulseLog.getInstance().d(TAG,
                            String.format("newsRefreshReceiver: page = %d, sortType = %s, page = %d, class = %s", mPage, mSortType, page, className));
                    // refreshData(false, false) only rebuilds pages from mNewsSummary without a
                    // network call, so progress is shown and hidden around synchronous work.
                    showProgress();
                    refreshData(false, false);
                    hideProgress();
                }
            }
            else {
                PulseLog.getInstance().d(TAG, String.format("action = %s", action));
            }
            PulseLog.getInstance().exit(TAG);
        }
    };

    /**
     * Object that handles the callback when the sort type changes.
     */
    private SummaryPagerAdapter.SortTypeCallbackHandler callbackHandler = new SummaryPagerAdapter.SortTypeCallbackHandler() {
        /*
         * (non-Javadoc)
         *
         * @see com.norsarel.pcr.pulse.adapters.SummaryPagerAdapter.
         * SortTypeCallbackHandler
         * #updateSortType(com.norsarel.pcr.pulse.data.SortType, int)
         */
        @Override
        public void updateSortType(SortType sortType, int page) {
            // Stores the new sort on the fragment, records it per page in the activity's summary
            // page data, then pushes it into the adapter if the adapter already exists.
            setSortType(sortType);
            ((FragmentActivityBase) getActivity()).updateSummaryPageData(page, sortType);
            if (mAdapter != null) {
                mAdapter.setSortType(sortType, page);
            }
        }
    };

    /**
     * Holds the fragment through a weak reference, so a pending request does not keep it alive; if
     * the fragment is gone, the response is dropped.
     */
    public static class NewsResponseListener<T extends NewsSummary> implements Response.Listener<T> {
        private static final String TAG = String.format("%s<T>", NewsResponseListener.class.getName());

        private WeakReference<NewsFragment> fragment;

        NewsResponseListener(NewsFragment fragment) {
            this.fragment = new WeakReference<NewsFragment>(fragment);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.android.volley.Response.Listener#onResponse
         * (java.lang.Object)
         */
        @Override
        public void onResponse(T response) {
            NewsFragment newsFragment = this.fragment.get();
            if (newsFragment == null) {
                return;
            }
            // A response for a period other than the one now selected is stale; the running flag
            // is cleared first so getNewsExecutiveSummary passes its guard and requests again
            // without progress. Example: a request is sent for period 5, the user moves to 6, and
            // the period-5 reply is discarded and period 6 is fetched.
            if (ValueUtils.isChanged(newsFragment.mRequestedReportingPeriod, newsFragment.getReportingPeriod())) {
                newsFragment.mNewsRunning = false;
                newsFragment.getNewsExecutiveSummary(false);
                return;
            }

            // The summary is cached before the validity check, so a later redraw can use it even
            // when no pages are drawn now.
            newsFragment.mNewsSummary = response;
            newsFragment.setReportingPeriodChanged(false);

            if (newsFragment.isActivityStillValid()) {
                // Passing mPage makes createPages see position == mPage and select that page.
                int position = newsFragment.mPage;

                newsFragment.hideProgress();
                newsFragment.createPages(response, position, newsFragment.getReportingPeriod());
            } else {
                PulseLog.getInstance().e(TAG, "Activity finished or in process of finishing");
            }
            // Cleared last so a refresh can start a new request once this one is handled.
            newsFragment.mNewsRunning = false;
        }
    }

    /**
     * Clears the changed flag and the running flag on any failure, so the next refresh can send a
     * new request.
     */
    public static class NewsErrorListener implements Response.ErrorListener {

        private static final String TAG = String.format("%s<T>", NewsErrorListener.class.getName());

        private WeakReference<NewsFragment> fragment;

        NewsErrorListener(NewsFragment fragment) {
            this.fragment = new WeakReference<NewsFragment>(fragment);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.android.volley.Response.ErrorListener#onErrorResponse(com.android
         * .volley.VolleyError)
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            PulseLog.getInstance().d(TAG, "Error", error);
            NewsFragment newsFragment = this.fragment.get();
            if (newsFragment == null) {
                return;
            }
            newsFragment.setReportingPeriodChanged(false);

            // A missing connection is passed on as an expired session; any other error shows a
            // toast through the application context, which does not depend on the fragment's
            // activity.
            if (error instanceof NoConnectionError) {
                newsFragment.broadcastExpireSession(error);
            } else {
                Toast.makeText(Pulse.sharedInstance().getApplicationContext(), "Error getting data from host", Toast.LENGTH_LONG).show();
            }
            newsFragment.mNewsRunning = false;
        }
    }

    /**
     * Gets the news executive summary.
     */
    private synchronized void getNewsExecutiveSummary(boolean doShowProgress) {
        // synchronized together with mNewsRunning allows only one request in flight; a call made
        // while one runs sends nothing. The period is recorded before sending so the response
        // listener can detect a change.
        PulseLog.getInstance().enter(TAG);
        if (!mNewsRunning) {
            if (doShowProgress) {
                showProgress();
            }
            mNewsRunning = true;
            mRequestedReportingPeriod = getReportingPeriod();

            ExecutiveSummaryNewsRequest.getNewsExecutiveSummary(Pulse.sharedInstance().getApplicationContext(),
                    getReportingPeriod(),
                    new NewsResponseListener<>(NewsFragment.this),
                    new NewsErrorListener(NewsFragment.this));

        }
        // Cleared whether or not a request was sent, so a pending change is consumed by this call.
        this.setReportingPeriodChanged(false);
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Pushes one period into the adapter, the host activity and this fragment; mAdapter must
     * already exist, and the host must be a NewsActivity because of the cast.
     */
    private void updateReportingPeriod(Integer yearPeriod) {
        mAdapter.setReportingPeriod(yearPeriod);
        ((NewsActivity) getActivity()).setReportingPeriod(yearPeriod);
        setReportingPeriod(yearPeriod);
    }

    /**
     * Creates the pages for the given news summary.
     *
     * @param executiveSummary the news summary to show
     */
    public void createPages(NewsSummary executiveSummary, int position, Integer reportingPeriod) {
        // The header shows the store name only when a summary exists and a store id other than -1
        // is set; otherwise it shows the generic title. A null summary leaves the pager and
        // indicator untouched.
        PulseLog.getInstance().enter(TAG, String.format("position = %d", position));

        try {
            if ((executiveSummary != null) && (getStoreId() != null) && (getStoreId() != -1)) {
                executiveSummaryName.get().setText(executiveSummary.getName(getStoreId()));
            } else {
                executiveSummaryName.get().setText(R.string.news_articles);
            }
            if (executiveSummary != null) {
                // Store the object in the adapter.
                mAdapter.update(executiveSummary, getStoreId(), reportingPeriod);
                mPager.setOffscreenPageLimit(1);

                // Callers here always pass mPage, so the current item is set on each call.
                if (position == mPage) {
                    mPager.setCurrentItem(position);
                }
                mPager.setAdapter(mAdapter);
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    /*
                     * (non-Javadoc)
                     *
                     * @see
                     * androidx.viewpager.widget.ViewPager.OnPageChangeListener#onPageSelected
                     * (int)
                     */
                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the activity's page data and mPage in step with the visible page,
                        // so later refreshes and newsRefreshReceiver target the page the user
                        // moved to.
                        PulseLog.getInstance().d(TAG, String.format("position = %d, screen = %d", position,
                                mPager.getCurrentItem()));

                        // Update activity that page position has changed.
                        ((FragmentActivityBase) getActivity()).updateSummaryPageData(position);
                        ((FragmentActivityBase) getActivity()).getSummaryPageData().setCurrentScreen(position);
                        mPage = position;
                        PulseLog.getInstance().d(TAG,
                                String.format("summaryPageData = %s", ((FragmentActivityBase) getActivity()).getSummaryPageData()));
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                });

                // The indicator is bound after the adapter is set and then moved to the requested
                // position.
                mPageIndicator.get().setViewPager(mPager);
                mPageIndicator.get().setCurrentItem(position);
            } else {
                PulseLog.getInstance().d(TAG, "No response, so no pages created");
            }
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Gets the sort type.
     *
     * @return the sort type
     */
    public SortType getSortType() {

        return mSortType;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.norsarel.pcr.pulse.fragments.ExecutiveSummaryFragment#onActivityCreated
     * (android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Starts at page 0 with ASC_COL1 sorting; a SummaryPageData extra on the launch intent is
        // handed to the activity and supplies the starting screen and that screen's sort.
        SummaryPageData data = null;

        super.onActivityCreated(savedInstanceState);
        setSortType(SortType.ASC_COL1);

        mPage = 0;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {
                    data = (SummaryPageData) extras.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
                    ((FragmentActivityBase) getActivity()).setSummaryPageData(data);

                    if (data != null) {
                        mPage = data.getCurrentScreen();
                    }
                    setSortType(data.getSortMapping(mPage));
                }
            }
        }

        mPager = (ViewPager) getView().findViewById(R.id.summaryPager);

        // The adapter is created only when mAdapter is still null. Its final argument is 1 when a
        // store id other than -1 is set and 3 otherwise.
        if ((getStoreId() != null) && (getStoreId() != -1)) {
            if (mAdapter == null) {
                mAdapter = new SummaryPagerAdapter(getChildFragmentManager(), getSortType(), callbackHandler, getReportingPeriod(), 1);
            }
        } else {
            if (mAdapter == null) {
                mAdapter = new SummaryPagerAdapter(getChildFragmentManager(), getSortType(), callbackHandler, getReportingPeriod(), 3);
            }
        }

        // If data is not null, establish if user had made any sortType selection
        if (data != null) {
            // Replays every saved per-page sort into the adapter, so each page reopens with the
            // sort the user last chose for it.
            Integer pageNumber = null;
            for (Iterator<Integer> iterator = data.getSortMapping().keySet().iterator(); iterator.hasNext(); ) {
                pageNumber = iterator.next();
                SortType sortType = data.getSortMapping(pageNumber);
                mAdapter.setSortType(sortType, pageNumber);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A store id of -1 means no store is selected. The period defaults to the global calendar
        // and extras may override both values. The changed flag starts true, so the first resume
        // fetches data.
        PulseLog.getInstance().enter(TAG);

        super.onCreate(savedInstanceState);

        setStoreId(-1);
        // Set default reporting period
        setReportingPeriod(GlobalCalendar.getInstance(getActivity()).getReportingPeriod());
        setReportingPeriodChanged(true);

        BaseBundle bundle = this.getExtras(getActivity());
        if (bundle != null) {
            if (bundle.containsKey("ReportingPeriodKey")) {
                setReportingPeriod(bundle.getInt("ReportingPeriodKey"));
            }
            if (bundle.containsKey("StoreIdKey")) {
                setStoreId(bundle.getInt("StoreIdKey"));
            }
        } else {
            PulseLog.getInstance().d(TAG, "No extras");
        }

        PulseLog.getInstance().d(TAG, String.format("storeId = %d, reportingPeriod = %s", getStoreId(), getReportingPeriod()));
        PulseLog.getInstance().exit(TAG);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        try {

            // createView inflates the layout, and the later lookups read views from getView().
            createView(inflater, container, R.layout.executive_summary_page);

            mPageIndicator = new WeakReference<CirclePageIndicator>((CirclePageIndicator) getView().findViewById(R.id.executive_summary_pager_indicator));

            executiveSummaryName = new WeakReference<TextView>((TextView) getView().findViewById(R.id.executiveSummaryName));

            TextView calendarDate = (TextView) getView().findViewById(R.id.calendar_date);
            ImageView calendarImage = (ImageView) getView().findViewById(R.id.calendar_image);

            // The detector is kept alive by the layout's touch listener, and refreshData resumes
            // it through this weak reference.
            this.swipe = new WeakReference<CalendarSwipeDetector>(new CalendarSwipeDetector(getView().getContext(), calendarDate, calendarImage));
            LinearLayout layout = (LinearLayout) getView().findViewById(R.id.calendar_layout);
            layout.setOnTouchListener(this.swipe.get());

        } finally {
            PulseLog.getInstance().exit(TAG);
        }
        return getView();
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so broadcasts are handled
        // only while the fragment is resumed.
        super.onPause();
        ActivityBroadcastUtils.unregister(getActivity(), reportingPeriodChangeReceiver, "reportingPeriodChangeReceiver");
        ActivityBroadcastUtils.unregister(getActivity(), newsRefreshReceiver, "newsRefreshReceiver");
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no store selected, the first resume always calls the service; later resumes call it
        // when a change is still pending or the global reporting period differs from this fragment's.
        if ((getStoreId() == -1) && isFirstTime()) {
            setFirstTime(false);
            refreshData(true, true);
        } else {
            // Example: this fragment holds period 5 and the global calendar holds 6, so the flag
            // becomes true and refreshData calls the service with progress shown.
            setReportingPeriodChanged(didReportingPeriodChange() || ValueUtils.isChanged(getReportingPeriod(), GlobalCalendar.getInstance(getActivity()).getReportingPeriod()));
            refreshData(true, didReportingPeriodChange());
        }
        // Registered after the refresh, so a broadcast can only trigger a second refresh once this
        // one has started.
        register(getActivity(), reportingPeriodChangeReceiver, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");
        register(getActivity(), newsRefreshReceiver, PulseConstants.Action.NEWS_REFRESH.getAction());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PulseLog.getInstance().enter(TAG);
        super.onSaveInstanceState(outState);
        // The summary is serialized under this key and read back in onViewStateRestored, so a
        // recreated fragment can redraw without a network call.
        outState.putSerializable("NEWS_SUMMARY", mNewsSummary);
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            this.mNewsSummary = (NewsSummary) savedInstanceState.getSerializable("NEWS_SUMMARY");
        }
        PulseLog.getInstance().exit(TAG);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.norsarel.pcr.pulse.fragments.ExecutiveSummaryFragment#refreshData(boolean, boolean)
     */
    @Override
    public void refreshData(boolean doInitialSync, boolean doCallService) {
        // Resumes the swipe detector and copies the global reporting period into the adapter, the
        // activity and the fragment before acting. A fetch therefore records the updated period,
        // while a redraw uses the cached summary at mPage. doInitialSync only controls whether a
        // fetch shows progress.
        PulseLog.getInstance().enter(TAG, String.format("force = %b", doCallService));

        swipe.get().onResume();

        updateReportingPeriod(GlobalCalendar.getInstance(getActivity()).getReportingPeriod());
        if (doCallService) {
            getNewsExecutiveSummary(doInitialSync);
        } else {
            createPages(mNewsSummary, mPage, GlobalCalendar.getInstance(getActivity()).getReportingPeriod());
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Sets the sort type.
     *
     * @param sortType
     *            the new sort type
     */
    public void setSortType(SortType sortType) {

        // Only stores the value; callbackHandler is what pushes sort changes into the adapter and
        // the activity's page data.
        mSortType = sortType;
    }

}

/*
 * Shows news articles in a view pager with a title, a subtitle, a calendar swipe area and a page
 * indicator. Data comes either from the launch bundle as per-source article counts, or from a host
 * query answered asynchronously by NewsResponseListener, which converts the News to NewsData and
 * rebuilds the pages, or by NewsErrorListener. onCreate reads the bundle, onCreateView builds the
 * views and the adapter, and onResume calls refreshData, which needs both. Two broadcast
 * receivers, registered in onResume and unregistered in onPause, also trigger refreshData.
 */
package com.norsarel.pcr.pulse.news.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.fragments.ExecutiveSummaryFragment;
import com.norsarel.pcr.pulse.host.news.News;
import com.norsarel.pcr.pulse.host.news.NewsArticle;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.activities.NewsArticleActivity;
import com.norsarel.pcr.pulse.news.adapters.NewsArticlePagerAdapter;
import com.norsarel.pcr.pulse.news.request.NewsRequest;
import com.norsarel.pcr.pulse.news.ui.ArticleCountsBySource;
import com.norsarel.pcr.pulse.news.ui.NewsData;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.FragmentUtils;
import com.norsarel.pcr.pulse.utils.ListUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v1.StringMatchUtils;

public class NewsArticleFragment extends ExecutiveSummaryFragment {

    private static final String TAG = NewsArticleFragment.class.getName();

    /**
     * Per-source counts from the launch bundle or saved state; used to build pages when no queried
     * NewsData exists.
     */
    private ArticleCountsBySource[] mArticleCountsBySource;
    /**
     * NewsData from the last successful host query; when it is non-null, refreshData can rebuild
     * pages without a query and shouldRefresh can skip one for all-store views.
     */
    private NewsData[] mNewsData;
    private NewsArticlePagerAdapter mAdapter;
    /**
     * These view references are set in onCreateView; createPages and the page listener call get()
     * on them without checks, so they assume the views are alive.
     */
    private WeakReference<TextView> executiveSummarySubTitle;
    private WeakReference<LinearLayout> executiveSummarySubTitleLayout;
    private WeakReference<TextView> executiveSummaryTitle;
    /**
     * Current page index, mapped to a source by getNewsArticleSource.
     */
    private int mPosition;
    private WeakReference<CalendarSwipeDetector> swipe;
    private NewsArticlePageFragment.Page mArticlesBy;
    private NewsArticleSource mNewsSource;

    /**
     * Listener to process news refresh action.
     */
    private final BroadcastReceiver newsRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            PulseLog.getInstance().enter(TAG);
            String action = intent.getAction();

            // A news refresh always queries the host but passes false, so no progress bar is
            // shown.
            if (action.equals(PulseConstants.Action.NEWS_REFRESH.getAction()))  {
                refreshData(false, true);
            } else {
                PulseLog.getInstance().d(TAG, String.format("action = %s", action));
            }

            PulseLog.getInstance().exit(TAG);
        }
    };

    /**
     * Listener to process reporting period action.
     */
    private final BroadcastReceiver reportingPeriodChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE")) {
                // A reporting period change queries the host and shows the progress bar.
                refreshData(true, true);
            }
        }
    };

    /**
     * Returns the NewsArticleSource for the given index.
     * @param index The number index
     * @param def The default value
     * @return The NewsArticleSource for the index
     */
    public static NewsArticleSource getNewsArticleSource(final int index, NewsArticleSource def) {

        // Index 0 gives item groups, 1 voids, 2 tran counts and 3 fuel flow rate; any other index
        // returns def unchanged, e.g. index 4 with def null returns null.
        switch (index) {
            case 0:
                def = NewsArticleSource.HourlyItemGroups;
                break;
            case 1:
                def = NewsArticleSource.HourlyVoids;
                break;
            case 2:
                def = NewsArticleSource.HourlyTranCounts;
                break;
            case 3:
                def = NewsArticleSource.FuelFlowRate;
                break;
        }
        return def;
    }

    /**
     * The news response listener
     *
     * @param <T> The object response that is trying to be handled/parsed.
     */
    public static class NewsResponseListener<T extends News> implements Response.Listener<T> {

        /** The NewsArticleFragment reference. */
        private WeakReference<NewsArticleFragment> fragment;
        /** The news source. */
        private NewsArticleSource newsSource;

        /**
         * Creates a NewsResponseListener.
         *
         * @param f The fragment reference
         * @param newsSource The NewsArticleSource
         */
        NewsResponseListener(final NewsArticleFragment f, final NewsArticleSource newsSource) {
            // Held weakly so a pending request does not keep the fragment reachable; onResponse
            // drops the result when it has been collected.
            fragment = new WeakReference<>(f);
            this.newsSource = newsSource;
        }

        @Override
        public void onResponse(News response) {

            NewsArticleFragment f = fragment.get();
            if (f == null) {
                return;
            }
            // Success clears the flag that the error listener sets.
            f.setReportingPeriodChanged(false);

            // For a finished or finishing activity the result is only logged, and mNewsData keeps
            // its old value.
            if (f.isActivityStillValid()) {
                // Storing the result lets later non-forced refreshes and saved state reuse it.
                f.mNewsData = f.getData(response, newsSource);
                f.createPages(f.mNewsData, f.mPosition);
                f.hideProgress();
            } else {
                PulseLog.getInstance().e(TAG, "Activity finished or in process of finishing");
            }
        }
    }

    /**
     * News Error listener
     */
    public static class NewsErrorListener implements Response.ErrorListener {

        /** The NewsArticleFragment reference. */
        private WeakReference<NewsArticleFragment> fragment;

        /**
         * Creates a NewsErrorListener.
         *
         * @param f The NewsArticleFragment
         */
        public NewsErrorListener(final NewsArticleFragment f) {
            fragment = new WeakReference<>(f);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            NewsArticleFragment f = fragment.get();
            // Logged before the null check, so the error is recorded even when the fragment is
            // gone.
            PulseLog.getInstance().e(TAG, "Error retrieving news: ", error);
            if (f == null) {
                return;
            }
            // Sets the reporting-period-changed flag that onResume checks through
            // didReportingPeriodChange.
            f.setReportingPeriodChanged(true);

            // A missing connection is broadcast as an expired session; any other error shows a
            // long toast.
            if (error instanceof NoConnectionError) {
                f.broadcastExpireSession(error);
            }else {
                Toast.makeText(f.getActivity(),"Error getting data from host", Toast.LENGTH_LONG).show();
            }

            // The progress bar is hidden on both error paths.
            f.hideProgress();
        }
    }

    /**
     * Create pages from the article counts by source
     * 
     * @param articleCountsBySource The article counts by source
     * @param position The position of the page in the pager
     */
    private void createPages(final ArticleCountsBySource[] articleCountsBySource, final int position) {
        List<NewsData> newsList = null;

        if (articleCountsBySource != null && articleCountsBySource.length > 0) {
            for (ArticleCountsBySource aba : articleCountsBySource) {

                if (newsList == null) {
                    newsList = new ArrayList<>();
                }
                // Flattens every source's articles into one list in source order, e.g. two sources
                // with 3 and 2 articles give at most 5 items, the first source's items first.
                ListUtils.addAll(newsList, getData(aba.getArticles()));
            }
        }

        createPages(ListUtils.getArray(newsList, NewsData.class), position);
    }

    /**
     * Gets the NewsData for the news of the given source.
     *
     * @param news The news
     * @param source The news article source
     * @return NewsData
     */
    private NewsData[] getData(final News news, final NewsArticleSource source) {
        PulseLog.getInstance().enter(TAG);
        // Every item gets the first icon of the requested source, unlike the list overload, which
        // takes the icon of each article's own source.
        int id = NewsItemEnum.getNewsItemEnum(source.getValue()).icons()[0];
        List<NewsData> newsList = null;

        if (news != null && news.getNewsArticles() != null) {

            for (NewsArticle article : news.getNewsArticles()) {
                if (newsList == null) {
                    newsList = new ArrayList<>();
                }
                String storeName = FragmentUtils.getStoreName(article.getStoreId());
                // Articles whose store id has no name are skipped; only a null name is excluded
                // here, while the list overload also drops names without text.
                if (storeName != null) {
                    newsList.add(new NewsData(article.getTitle(),
                            article.getText(),
                            storeName,
                            id,
                            article.getDataTime(),
                            article.getSource(),
                            article.getHtml(),
                            article.getKey()));
                }
            }
        }

        NewsData[] array = ListUtils.getArray(newsList, NewsData.class);
        PulseLog.getInstance().d(TAG, String.format("Returning %d items", array.length));
        PulseLog.getInstance().exit(TAG);
        return array;
    }

    /**
     * Create pages for the fragment.
     *
     * @param newsData News data.
     * @param position The position of the page in the pager
     */
    private void createPages(final NewsData[] newsData, final int position) {

        PulseLog.getInstance().enter(TAG, String.format("position = %d", position));

        try {
            // Needs the fragment's view, so this runs only after onCreateView.
            ViewPager pager = (ViewPager) getView().findViewById(R.id.summaryPager);
            CirclePageIndicator indicator = (CirclePageIndicator) getView().findViewById(R.id.executive_summary_pager_indicator);

            executiveSummaryTitle.get().setText(getTitle());

            // The subtitle and its layout are only ever made visible here, never hidden.
            if (getSubTitle() != null) {
                executiveSummarySubTitle.get().setText(getSubTitle());
                executiveSummarySubTitle.get().setVisibility(View.VISIBLE);
                executiveSummarySubTitleLayout.get().setVisibility(View.VISIBLE);
            }

            // The adapter gets the new data and position before it is notified and attached to the
            // pager.
            mAdapter.updateNews(newsData);
            mAdapter.updatePosition(position);
            mAdapter.notifyDataSetChanged();

            // Keeps one page on each side of the current page alive.
            pager.setOffscreenPageLimit(1);
            pager.setCurrentItem(position);
            pager.setAdapter(mAdapter);
            indicator.setViewPager(pager);
            indicator.setCurrentItem(mPosition);

        } finally {
            // The exit is logged even when a view lookup or update throws.
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Gets the NewsData for the news articles
     * 
     * @param newsArticles The news articles
     * @return NewsData
     */
    private NewsData[] getData(final List<NewsArticle> newsArticles) {
        PulseLog.getInstance().enter(TAG);
        List<NewsData> newsList = null;

        try {

            if (newsArticles != null && newsArticles.size() > 0) {

                for (NewsArticle article : newsArticles) {
                    // The icon is looked up per article, so one list can mix icons from several
                    // sources.
                    int id = NewsItemEnum.getNewsItemEnum(article.getSource().getValue()).icons()[0];
                    if (newsList == null) {
                        newsList = new ArrayList<>();
                    }
                    String storeName = FragmentUtils.getStoreName(article.getStoreId());
                    if (StringMatchUtils.hasText(storeName)) {
                        newsList.add(new NewsData(article.getTitle(),
                                article.getText(),
                                storeName,
                                id,
                                article.getDataTime(),
                                article.getSource(),
                                article.getHtml(),
                                article.getKey()));
                    }
                }
            }

            // Returned inside try, so the finally block still logs the exit.
            return ListUtils.getArray(newsList, NewsData.class);
        }
        finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Gets the news for the fragment.
     *
     * @param storeId The store id of the news
     * @param reportingPeriod The reporting period of the news
     * @param source The news article category
     * @param showProgressBar Whether to show the progress bar or not
     */
    private synchronized void getNews(final Integer storeId, final Integer reportingPeriod, final NewsArticleSource source,
                                      final boolean showProgressBar) {
        PulseLog.getInstance().enter(TAG);

        // Progress is shown only on request; the listeners hide it when the request finishes.
        if (showProgressBar) {
            showProgress();
        }

        // Query the host
        if (storeId == null || storeId == -1) {
            // Store id null or -1 means every store, so the query goes by source; otherwise it goes
            // by the single store.
            NewsRequest.getNewsBySource(getContext(),
                    reportingPeriod,
                    source,
                    new NewsResponseListener<>(this, source),
                    new NewsErrorListener(this));
        } else {
            // A store query still passes the given source to the response listener, so every item
            // gets that source's icon.
            NewsRequest.getNewsByStoreId(getContext(),
                    reportingPeriod,
                    storeId,
                    new NewsResponseListener<>(this, source),
                    new NewsErrorListener(this));
        }

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Whether to refresh the data or not...
     * 
     * @return True or false
     */
    private boolean shouldRefresh() {
        PulseLog.getInstance().enter(TAG);
        // Starts true. For example, a null store id with no data gives true, -1 with data already
        // queried gives false, and any other store id, such as 42, gives false whatever data
        // exists.
        boolean refresh = true;

        // Let's only get data if we have to...
        if (getStoreId() != null) {
            if (getStoreId() == -1) {
                if (mNewsData != null) {
                    PulseLog.getInstance().d(TAG, "News already queried...");
                    refresh = false;
                }
            } else {
                PulseLog.getInstance().d(TAG, "Specific store, so taking what was passed in");
                refresh = false;
            }
        } else if (mNewsData != null) {
            PulseLog.getInstance().d(TAG, "News already queried...");
            refresh = false;
        }

        PulseLog.getInstance().exit(TAG);
        return refresh;
    }

    /**
     * Update the position.
     *
     * @param position The position
     */
    private void updatePosition(final int position) {
        mPosition = position;
        // The subtitle follows the page's source, e.g. position 1 uses the HourlyVoids title.
        NewsArticleSource source = getNewsArticleSource(mPosition, null);
        setSubTitle(NewsArticleSource.getTitle(getContext(), source));
    }

    /**
     * Updates the reporting period
     *
     * @param reportingPeriod The reporting period to update
     */
    private void updateReportingPeriod(final Integer reportingPeriod) {
        // Sends the period to the adapter, the hosting activity and this fragment; the cast
        // requires the host to be a NewsArticleActivity.
        mAdapter.setReportingPeriod(reportingPeriod);
        ((NewsArticleActivity) getActivity()).setReportingPeriod(reportingPeriod);
        setReportingPeriod(reportingPeriod);
        mAdapter.setReportingPeriod(reportingPeriod);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        super.onActivityCreated(savedInstanceState);
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        super.onCreate(savedInstanceState);

        // Defaults are all stores and the global calendar period, replaced by bundle values when
        // extras exist.
        setStoreId(null);
        setReportingPeriod(GlobalCalendar.getInstance(getActivity()).getReportingPeriod());

        Bundle bundle = getExtras(getActivity());

        if (bundle != null) {
            // The counts arrive as Object[], so Arrays.copyOf retypes them into
            // ArticleCountsBySource[]; an element of another type would raise ArrayStoreException.
            Object[] array = (Object[]) bundle.getSerializable("ArticleCountsKey");
            if (array != null) {
                mArticleCountsBySource = Arrays.copyOf(array, array.length, ArticleCountsBySource[].class);
            }
            // Bundle.getInt returns 0 for a missing key, so a missing position opens page 0.
            mPosition = bundle.getInt("PositionKey");
            mNewsSource = (NewsArticleSource) bundle.getSerializable("NewsSourceKey");
            mArticlesBy = (NewsArticlePageFragment.Page) bundle.getSerializable("ArticlesByKey");
            setTitle(bundle.getString("TitleKey"));
            setSubTitle(bundle.getString("SubTitleKey"));
            setReportingPeriod(bundle.getInt("ReportingPeriodKey"));
            // A bundle without a store id yields 0 here, not null.
            setStoreId(bundle.getInt("StoreIdKey"));
        }

        PulseLog.getInstance().d(TAG,
                FragmentUtils.getString("position = %d", false, mPosition) +
                        FragmentUtils.getString("storeId = %d", false,  getStoreId()) +
                        FragmentUtils.getString("reportingPeriod = %d", false, getReportingPeriod()) +
                        FragmentUtils.getString("title = %s", false, getTitle()) +
                        FragmentUtils.getString("subTitle = %s", false, getSubTitle()) +
                        FragmentUtils.getString("articleBy = %s", false, mArticlesBy) +
                        FragmentUtils.getString("newSource = %s", true, mNewsSource));

        // Passed-in counts mean data already exists, so the first-time condition no longer forces
        // a query in onResume.
        if (mArticleCountsBySource != null) {
            setFirstTime(false);
        }

        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);

        try {
            createView(inflater, container, R.layout.executive_summary_page);
            ViewPager pager = (ViewPager) getView().findViewById(R.id.summaryPager);
            executiveSummaryTitle = new WeakReference<>((TextView) getView().findViewById(R.id.executiveSummaryName));
            executiveSummarySubTitleLayout = new WeakReference<>((LinearLayout) getView()
                    .findViewById(R.id.executiveSummarySubTitleLayout));
            executiveSummarySubTitle = new WeakReference<>((TextView) getView().findViewById(R.id.executiveSummarySubTitle));

            TextView calendarDate = (TextView) getView().findViewById(R.id.calendar_date);
            ImageView calendarImage = (ImageView) getView().findViewById(R.id.calendar_image);
            // Swipes on the calendar layout are handled by a new CalendarSwipeDetector.
            swipe = new WeakReference<>(new CalendarSwipeDetector(getView().getContext(), calendarDate, calendarImage));
            LinearLayout calendarLayout = (LinearLayout) getView().findViewById(R.id.calendar_layout);
            calendarLayout.setOnTouchListener(swipe.get());

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // Page changes before an adapter exists are ignored.
                    if (mAdapter != null) {
                        updatePosition(position);
                        // With a four-page adapter the subtitle follows the selected page's source
                        // set by updatePosition; otherwise it stays on the fixed source's title.
                        if (mAdapter.getCount() == 4) {
                            executiveSummarySubTitle.get().setText(getSubTitle());
                        } else {
                            executiveSummarySubTitle.get().setText(NewsArticleSource.getTitle(getContext(), mNewsSource));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                }
            });

            CirclePageIndicator indicator = (CirclePageIndicator) getView().findViewById(R.id.executive_summary_pager_indicator);

            // Set pager title for the fragment.
            String title;
            // All stores get the generic news title; a single store shows its store name.
            if(getStoreId() == null || getStoreId() == -1) {
                title = getResources().getString(R.string.news_articles);
            } else {
                title = FragmentUtils.getStoreName(getStoreId());
            }
            setTitle(title);

            executiveSummarySubTitle.get().setText(getSubTitle());

            if (getStoreId() == null || getStoreId() == -1) {
                PulseLog.getInstance().d(TAG, "Setting up pager adapter for single mArticlesBy = " + mArticlesBy);

                // The adapter is created only once and reused when the view is created again, so
                // its page setup survives view recreation.
                if (mAdapter == null) {
                    mAdapter = new NewsArticlePagerAdapter(getChildFragmentManager(),
                            mArticlesBy,
                            null,
                            getStoreId(),
                            getReportingPeriod(),
                            mNewsSource,
                            mPosition,
                            1);
                }

                // The single-page adapter has nothing to indicate, so the indicator is hidden.
                indicator.setVisibility(View.GONE);

            } else {
                PulseLog.getInstance().d(TAG, "Setting up pager adapter for four pages");

                if (mAdapter == null) {
                    mAdapter = new NewsArticlePagerAdapter(getChildFragmentManager(),
                            mArticlesBy,
                            null,
                            getStoreId(),
                            getReportingPeriod(),
                            mNewsSource,
                            4);
                }

                indicator.setVisibility(View.VISIBLE);
            }

        } finally {
            PulseLog.getInstance().exit(TAG);
        }

        return getView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the registrations in onResume, so broadcasts reach the fragment only while it is
        // resumed.
        ActivityBroadcastUtils.unregister(getActivity(), reportingPeriodChangeReceiver,
                "reportingPeriodChangeReceiver");
        ActivityBroadcastUtils.unregister(getActivity(), newsRefreshReceiver, "newsRefreshReceiver");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queries the host with progress when the period changed, on the first resume, or when
        // shouldRefresh says so; otherwise pages are rebuilt from stored data. For example, an
        // all-store view that already has NewsData, after its first resume and with no period
        // change, gets false.
        refreshData(true, didReportingPeriodChange() || isFirstTime() || shouldRefresh());

        // Register to process reporting period changes
        register(getActivity(), reportingPeriodChangeReceiver,
                "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");
        // Register screen for refresh
        register(getActivity(), newsRefreshReceiver,
                PulseConstants.Action.NEWS_REFRESH.getAction());

        // Cleared so later resumes depend only on the other two conditions.
        setFirstTime(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the keys that onViewStateRestored reads back; the counts use the same key
        // as the launch bundle.
        outState.putSerializable("ArticleCountsKey", mArticleCountsBySource);
        outState.putSerializable("NewsKey", mNewsData);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreateView and before onResume, so the restored arrays replace the
            // bundle values before refreshData runs; a restored mNewsData lets shouldRefresh skip
            // the query for all-store views.
            mArticleCountsBySource = (ArticleCountsBySource[]) savedInstanceState.getSerializable("ArticleCountsKey");
            mNewsData = (NewsData[]) savedInstanceState.getSerializable("NewsKey");
        }
    }

    /**
     * Refreshes the data
     * 
     * @param shouldUpdateReportingPeriod Whether to show the progress bar when querying the host.
     * @param isForce Whether to query the host for the news.
     */
    @Override
    public void refreshData(final boolean shouldUpdateReportingPeriod, final boolean isForce) {

        PulseLog.getInstance().enter(TAG, String.format("force = %b", isForce));

        // mAdapter and swipe are used here without checks, so onCreateView must have run first.
        mAdapter.updatePosition(mPosition);

        // The global calendar period is read again first, so the query below uses the current
        // period.
        updateReportingPeriod(GlobalCalendar.getInstance(getActivity()).getReportingPeriod());

        swipe.get().onResume();

        // isForce chooses between a host query and a rebuild; shouldUpdateReportingPeriod only
        // decides whether the progress bar shows.
        if (isForce) {
            getNews(getStoreId(), getReportingPeriod(), mNewsSource, shouldUpdateReportingPeriod);
        } else {
            // Create News Pages for the fragment
            if (mNewsData != null) {
                // Without a query, previously queried NewsData is used before the passed-in
                // counts.
                createPages(mNewsData, mPosition);
            } else {
                createPages(mArticleCountsBySource, mPosition);
            }
        }

        PulseLog.getInstance().exit(TAG);
    }
}

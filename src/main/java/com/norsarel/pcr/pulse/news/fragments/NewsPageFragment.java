/*
 * Shows one page of a news executive summary as a list of article counts, in one of three layouts
 * chosen by pager position: counts by article source, real-time counts per store, or forecourt
 * counts per store. The fragment's arguments supply the position, sort, store, reporting period
 * and either detailed News or a NewsSummary. analyzeData turns these into row arrays and either
 * feeds the existing list adapter or creates one. onCreate reads the arguments, onCreateView
 * inflates the layout and header, and onActivityCreated sets the reporting period and runs the
 * first analysis. A refresh only broadcasts a request, and new News is handed in through update,
 * which re-runs the analysis.
 */
package com.norsarel.pcr.pulse.news.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.adapters.SummaryPagerAdapter;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.filters.FilterCriteria;
import com.norsarel.pcr.pulse.fragments.SortableListFragment;
import com.norsarel.pcr.pulse.host.news.ExecutiveSummaryNewsRequest;
import com.norsarel.pcr.pulse.host.news.News;
import com.norsarel.pcr.pulse.host.news.NewsArticle;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.host.news.NewsSummary;
import com.norsarel.pcr.pulse.host.news.NewsSummaryStore;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.news.adapters.ArticleCountsBySourceAdapter;
import com.norsarel.pcr.pulse.news.adapters.ArticleCountsByStoreAdapter;
import com.norsarel.pcr.pulse.news.summary.HeaderInterface;
import com.norsarel.pcr.pulse.news.ui.ArticleCountsBySource;
import com.norsarel.pcr.pulse.news.ui.ArticleCountsByStore;
import com.norsarel.pcr.pulse.news.ui.ArticleCountsByStoreComparator;
import com.norsarel.pcr.pulse.news.ui.RowAttributes;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v1.ValueUtils;

public class NewsPageFragment extends SortableListFragment
implements HeaderInterface,SortableListFragment.SwipeRefreshFragmentPageInterface {
    private static final String TAG = NewsPageFragment.class.getName();
    /**
     * Header layout for each page, read by onCreateView through setUpHeader. Each RowAttributes
     * lists four columns in parallel arrays: titles, a per-column flag, a float pair for the first
     * column only, relative width weights, gravity and the starting sort icon. Columns whose flag
     * is false have a null title and zero weight.
     */
    public static final Map<Page, RowAttributes> ROW_ATTRIBUTES = new HashMap<Page,
            RowAttributes>() {
        {
            // The by-source page uses only the first and last columns, with weights 85 and 15, and
            // all of its sort icons are null.
            put(Page.ARTICLE_COUNTS_BY_SOURCE, new RowAttributes(
                    new String[]{"Article Type", null, null, "Articles"},
                    new boolean[]{true, false, false, true},
                    new Pair[]{
                            Pair.create(25f, 25f),
                            null,
                            null,
                            null
                    },
                    new float[]{85, 0, 0, 15},
                    new int[]{Gravity.START, Gravity.START, Gravity.START, Gravity.START},
                    new Integer[]{null, null, null, null}));
            // The real-time store page uses all four columns. The store name column starts with
            // the ascending-selected icon, which matches the ASC_COL1 default chosen in
            // getArguments.
            put(Page.REALTIME_ARTICLE_COUNTS_BY_STORE, new RowAttributes(
                    new String[]{"Store Name", "Item\nArticles", "Void\nArticles",
                            "T-Count\nArticles"},
                    new boolean[]{true, true, true, true},
                    new Pair[]{
                            Pair.create(50f, 50f),
                            null,
                            null,
                            null
                    },
                    new float[]{35, 25, 25, 25},
                    new int[]{Gravity.START, Gravity.START, Gravity.START, Gravity.START},
                    new Integer[]{
                            R.drawable.sort_up_selected,
                            R.drawable.sort_none_selected,
                            R.drawable.sort_none_selected,
                            R.drawable.sort_none_selected}));
            // The forecourt page keeps only the store name and the forecourt count, with weights
            // 50 and 50.
            put(Page.FORECOURT_ARTICLE_COUNTS_BY_STORE, new RowAttributes(
                    new String[]{"Store Name", null, null, "Forecourt\nArticles"},
                    new boolean[]{true, false, false, true},
                    new Pair[]{
                            Pair.create(50f, 50f),
                            null,
                            null,
                            null
                    },
                    new float[]{50, 0, 0, 50},
                    new int[]{Gravity.START, Gravity.START, Gravity.START, Gravity.START},
                    new Integer[]{
                            R.drawable.sort_up_selected,
                            null,
                            null,
                            R.drawable.sort_none_selected}));
        }
    };
    private News mNews; // Article data
    private NewsSummary mNewsSummary; // Article count data
    /**
     * Derived from mPosition through Page.getPage, so it is null when the position matches no
     * constant.
     */
    private Page mPage;
    /**
     * Pager position. It is saved under "PageKey" and passed to mCallbackHandler whenever
     * analyzeData runs.
     */
    private int mPosition;
    /**
     * Null when the no-argument constructor was used; sort changes are then not reported to the
     * pager adapter.
     */
    private SummaryPagerAdapter.SortTypeCallbackHandler mCallbackHandler;
    /**
     * Views are held weakly. They are set in onCreateView and dereferenced with get() without null
     * checks in onActivityCreated, onResume and update, so those calls must happen while the view
     * exists.
     */
    private WeakReference<ListView> listView;
    private WeakReference<TextView> noData;
    private WeakReference<ProgressBar> progressBar;
    private WeakReference<SwipeRefreshLayout> mSwipeRefreshLayout;

    public NewsPageFragment(){}

    public NewsPageFragment(SummaryPagerAdapter.SortTypeCallbackHandler callbackHandler) {
        this();
        mCallbackHandler = callbackHandler;
    }

    /**
     * Sends one analytics screen name per page. Any page other than by-source and forecourt,
     * including the real-time page, reports the real-time title.
     */
    private void analyticHit(Page value) {
        String title = "";
        switch (value) {
            case ARTICLE_COUNTS_BY_SOURCE:
                title = getResources().getString(
                        R.string.news_executive_summary_by_article_type);
                AnalyticsManager.getAnalyzer().sendScreen(title);
                break;
            case FORECOURT_ARTICLE_COUNTS_BY_STORE:
                title = getResources().getString(
                        R.string.news_executive_summary_by_store_forecourt_mananger);
                AnalyticsManager.getAnalyzer().sendScreen(title);
                break;
            default:
                title = getResources().getString(
                        R.string.news_executive_summary_by_store_real_time);
                AnalyticsManager.getAnalyzer().sendScreen(title);
                break;
        }
    }

    /**
     * Builds the rows for the by-source page. When detailed News is present it takes precedence:
     * the rows come from the request helper for the current store, and each row then gets the
     * articles whose source matches its type. Otherwise the counts come from mNewsSummary after
     * store filtering, so mNewsSummary must be non-null in that case.
     */
    private ArticleCountsBySource[] getArticleCountsBySource() {
        PulseLog.getInstance().enter(TAG);
        ArticleCountsBySource[] articleCountsBySource;
        if (mNews != null) {
            /**
             * Map article count data using:
             * News
             */
            PulseLog.getInstance().d(TAG, "Getting articles by mNews");
            articleCountsBySource = getArticleCountsByStore(mNews, getStoreId());
            int nElementsInArray = articleCountsBySource.length;
            for (int index = 0; index < nElementsInArray; ++index) {
                ArticleCountsBySource currArticleCountsBySource = articleCountsBySource[index];
                // getArticlesBySource returns null rather than an empty list when no article
                // matches, so a row may end up holding null articles.
                currArticleCountsBySource.setArticles(getArticlesBySource(mNews,
                        NewsArticleSource.getNewsArticleSource(currArticleCountsBySource.getType()
                        )));
            }
        } else {
            /**
             * Map article count data using NewsSummary
             */
            PulseLog.getInstance().d(TAG, "Getting articles by newsSummary");
            // Stores are filtered before counting, so stores removed by FilterCriteria add nothing
            // to the totals.
            NewsSummary filteredNewsSummary = getFilteredArticleCountsByStore(mNewsSummary);
            articleCountsBySource = getArticleCountsBySource(filteredNewsSummary, getStoreId());
        }
        PulseLog.getInstance().exit(TAG);
        return articleCountsBySource;
    }

    /**
     * Delegates to the request helper. The News overload returns ArticleCountsBySource rows for
     * the given store.
     */
    private ArticleCountsBySource[] getArticleCountsByStore(News news, Integer storeId) {
        return ExecutiveSummaryNewsRequest.getArticleCountsByStore(news, storeId);
    }

    private ArticleCountsBySource[] getArticleCountsBySource(NewsSummary articleCountsByStore,
                                                      int storeId) {
        return ExecutiveSummaryNewsRequest.getArticleCountsBySource(articleCountsByStore,
                storeId);
    }

    /**
     * Builds one row per filtered store and fills four counts (transaction, void, item and
     * forecourt), each looked up by source type and store id. Both store pages use these same rows
     * and differ only in comparator and adapter mode. The array is sized from the same list that
     * is iterated, so with 3 filtered stores it has 3 slots and index runs 0 to 2.
     */
    private ArticleCountsByStore[] getArticleCountsByStore() {
        NewsSummary filteredEs = getFilteredArticleCountsByStore(mNewsSummary);
        ArticleCountsByStore[] articleCountsByStore =
                new ArticleCountsByStore[filteredEs.getStores().size()];
        int index = 0;
        for (NewsSummaryStore store : filteredEs.getStores()) {
            articleCountsByStore[index] = new ArticleCountsByStore(store.getStoreName(),
                    store.getStoreID());
            articleCountsByStore[index].setTransactionCount(getArticleCounts(filteredEs,
                    NewsItemEnum.SOURCE_TRANCOUNTS.type(), articleCountsByStore[index].getStoreId()));
            articleCountsByStore[index].setVoidCount(getArticleCounts(filteredEs,
                    NewsItemEnum.SOURCE_HOURLYVOIDS.type(), articleCountsByStore[index].getStoreId()));
            articleCountsByStore[index].setItemCount(getArticleCounts(filteredEs,
                    NewsItemEnum.SOURCE_ITEMGROUPS.type(), articleCountsByStore[index].getStoreId()));
            articleCountsByStore[index].setForecourtCount(getArticleCounts(filteredEs,
                    NewsItemEnum.SOURCE_FUELFLOWRATE.type(), articleCountsByStore[index].getStoreId()));
            index++;
        }
        return articleCountsByStore;
    }

    /**
     * Reads the fragment arguments through the base-class helper, using a map from key to expected
     * type, and the callback assigns the fields. The parameter is the argument bundle passed in by
     * onCreate.
     */
    private void getArguments(Bundle savedInstanceState) {
        /**
         * Get arguments from the Bundle(s)
         */
        getArguments(new HashMap<String, Class>() {
                {
                    put("SortKey", SortType.class);
                    put("StoreIdKey", Integer.class);
                    put("NewsSummaryKey", NewsSummary.class);
                    put("NewsKey", News.class);
                    put("PositionKey", Integer.class);
                    put("ReportingPeriodKey", Integer.class);
                    put("StorePeriodKey", String.class);
                    put(LoginConstants.M_SUMMARY_PAGE_DATA, SummaryPageData.class);
                }},
                savedInstanceState, new ArgumentsInterface() {
                    @Override
                    public void response(Map<String, Object> arguments) {
                        /**
                         * Required to be initialized part of Fragment adapter
                         */
                        Object limitedArgument = arguments.get("PositionKey");
                        // A missing PositionKey gives 0, which is ARTICLE_COUNTS_BY_SOURCE; a
                        // position of 2 gives FORECOURT_ARTICLE_COUNTS_BY_STORE.
                        mPosition = limitedArgument != null ? (int) limitedArgument : 0;
                        mPage = Page.getPage(mPosition);
                        if (arguments.containsKey("SortKey")) {
                            // Without a SortKey the sort defaults to ASC_COL1, which is ascending
                            // on the first column.
                            setSortType((SortType) arguments.get("SortKey"));
                        } else {
                            setSortType(SortType.ASC_COL1);
                        }
                        setStoreId((Integer)arguments.get("StoreIdKey"));
                        /**
                         * Optional arguments
                         */
                        limitedArgument = arguments.get("NewsKey");
                        // News and NewsSummary are both optional. The by-source page prefers
                        // mNews, while both store pages read only mNewsSummary.
                        mNews = limitedArgument != null ? (News)
                                arguments.get("NewsKey") : null;
                        limitedArgument = arguments.get("NewsSummaryKey");
                        mNewsSummary = limitedArgument != null ? (NewsSummary)
                                arguments.get("NewsSummaryKey") : null;
                        setReportingPeriod((Integer) arguments.get("ReportingPeriodKey"));
                        // Falls back to -1 when no store id was passed
                        int storeId = arguments.get("StoreIdKey") != null
                                ? (int) arguments.get("StoreIdKey") : -1;
                        setStoreId(storeId);
                    }
                });
        // This branch runs when the fragment was created without an argument bundle. It resets to
        // the by-source page with an ascending sort and reports the page to the host activity,
        // which must be a FragmentActivityBase or the cast throws.
        if (savedInstanceState == null) {
            mPage = Page.getPage(0);
            setSortType(SortType.ASC_COL1);
            ((FragmentActivityBase) getActivity()).updateSummaryPageData(mPage.getValue());
        }
    }

    /**
     * Delegates the count lookup for one source type and one store to the request helper.
     */
    private int getArticleCounts(NewsSummary newsSummary, int type, int storeId) {
        return ExecutiveSummaryNewsRequest.getArticleCounts(newsSummary, type, storeId);
    }

    /**
     * Linear scan over all articles that compares sources with ==, that is by identity. It returns
     * null when nothing matches.
     */
    private ArrayList<NewsArticle> getArticlesBySource(News newsArticles,
                                                       NewsArticleSource source) {
        ArrayList<NewsArticle> articles = null;
        for (NewsArticle article : newsArticles.getNewsArticles()) {
            if (article.getSource() == source) {
                if (articles == null) {
                    articles = new ArrayList<>();
                }
                articles.add(article);
            }
        }
        return articles;
    }

    /**
     * Returns a new NewsSummary that carries the input's latest and requested reporting period
     * ids. It keeps only the stores that FilterCriteria passes for the logged-in company and
     * region, and each kept store goes through DeepCopy.copy. The stores are placed in a new list,
     * so the input's store list is not modified here. The input must be non-null.
     */
    private NewsSummary getFilteredArticleCountsByStore(NewsSummary articleCountsByStore) {
        NewsSummary filteredArticleCountsByStore = new NewsSummary();
        filteredArticleCountsByStore.setLatestReportingPeriodID(
                articleCountsByStore.getLatestReportingPeriodID());
        filteredArticleCountsByStore.setRequestedReportingPeriodID(
                articleCountsByStore.getRequestedReportingPeriodID());
        List stores = FilterCriteria.getFilteredList(
                LoginConstants.ChangeOriginEnum.NEWS_EXECUTIVE_SUMMARY,
                LoginDataModel.getInstance().getCompanyInfo().getCompanyID(),
                LoginDataModel.getInstance().getRegionId(), articleCountsByStore.getStores());
        List<NewsSummaryStore> filteredStores = new ArrayList<>();
        // The filter result is a raw List; the cast assumes its elements are NewsSummaryStore.
        for (NewsSummaryStore store : (List<NewsSummaryStore>) stores) {
            filteredStores.add(DeepCopy.copy(store));
        }
        filteredArticleCountsByStore.setStores(filteredStores);
        return filteredArticleCountsByStore;
    }

    /**
     * Synchronized entry point for rebuilding the list. It reports the sort and position to the
     * callback handler, refreshes the header listeners, builds rows for the current page and ends
     * with notifyDataSetChanged.
     */
    @Override
    synchronized
    public void analyzeData(SortType sortType) {
        PulseLog.getInstance().enter(TAG,
                String.format("sortType = %s, mPage = %s, reportingPeriod = %d", sortType, mPage,
                        getReportingPeriod()));
        /**
         * Update UI
         */
        if (mCallbackHandler != null) {
            mCallbackHandler.updateSortType(sortType, mPosition);
        }
        // A null sortType leaves the header listeners as they were.
        if (sortType != null) {
            updateHeaderOnClickListeners(sortType);
        }
        // default shares the real-time branch, so any page without its own case is shown as
        // real-time store counts.
        switch (mPage) {
            default:
            case REALTIME_ARTICLE_COUNTS_BY_STORE:
                if (sortType == null) {
                    sortType = SortType.ASC_COL1;
                }
                // The rows are sorted in place. REALTIME mode tells the comparator which count
                // columns the sort keys refer to.
                ArticleCountsByStore[] articleCountsByStore = getArticleCountsByStore();
                Arrays.sort(articleCountsByStore,
                        new ArticleCountsByStoreComparator(sortType,
                                ArticleCountsByStoreAdapter.Page.REALTIME));
                // Only the first call creates the adapter, using the reporting period and store id
                // of that moment. Later calls only replace the data array, so the adapter keeps
                // those first values.
                if (getDataAdapter() != null) {
                    getDataAdapter().updateData(articleCountsByStore);
                } else {
                    /**
                     * Create the list adapter
                     */
                    ArticleCountsByStoreAdapter adapter =
                            new ArticleCountsByStoreAdapter(getContext(),
                                    R.layout.executive_summary_row, articleCountsByStore,
                                    ArticleCountsByStoreAdapter.Page.REALTIME, getReportingPeriod(), getStoreId());
                    setDataAdapter(adapter);
                }
                break;
            // Same steps as the real-time branch, but the comparator and adapter use FORECOURT
            // mode.
            case FORECOURT_ARTICLE_COUNTS_BY_STORE:
                if (sortType == null) {
                    sortType = SortType.ASC_COL1;
                }
                articleCountsByStore = getArticleCountsByStore();
                Arrays.sort(articleCountsByStore,
                        new ArticleCountsByStoreComparator(sortType,
                                ArticleCountsByStoreAdapter.Page.FORECOURT));
                if (getDataAdapter() != null) {
                    getDataAdapter().updateData(articleCountsByStore);
                } else {
                    /**
                     * Create the list adapter
                     */
                    ArticleCountsByStoreAdapter adapter =
                            new ArticleCountsByStoreAdapter(getContext(),
                                    R.layout.executive_summary_row, articleCountsByStore,
                                    ArticleCountsByStoreAdapter.Page.FORECOURT, getReportingPeriod(), getStoreId());
                    setDataAdapter(adapter);
                }
                break;
            // By-source rows are not sorted here, so sortType has no effect on this page's order.
            case ARTICLE_COUNTS_BY_SOURCE:
                ArticleCountsBySource[] articleCountsBySource =
                        getArticleCountsBySource();
                if (getDataAdapter() != null) {
                    getDataAdapter().updateData(articleCountsBySource);
                } else {
                    /**
                     * Create the list adapter
                     */
                    ArticleCountsBySourceAdapter adapter =
                            new ArticleCountsBySourceAdapter(getActivity(),
                                    R.layout.executive_summary_row, articleCountsBySource,
                                    getReportingPeriod(), getStoreId());
                    setDataAdapter(adapter);
                }
                break;
        }
        if (getDataAdapter() != null) {
            getDataAdapter().notifyDataSetChanged();
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * When state is restored, the reporting period, store and page are read back; otherwise the
     * app-wide reporting period is used. Bundle.getInt returns 0 for an absent key, so a period or
     * store that was not saved comes back as 0. The method then runs the first analysis and
     * attaches the adapter it produced.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            PulseLog.getInstance().d(TAG, "Restoring state");
            setReportingPeriod(savedInstanceState.getInt("ReportingPeriodKey"));
            setStoreId(savedInstanceState.getInt("StoreIdKey"));
            mPosition = savedInstanceState.getInt("PageKey");
            mPage = Page.getPage(mPosition);
        } else {
            // use the app-wide reporting period
            setReportingPeriod(GlobalCalendar.getInstance(getActivity()).getReportingPeriod());
        }
        PulseLog.getInstance().d(TAG, String.format("reportingPeriod = %d, mPage = %s, " +
                        "storeId = %d", getReportingPeriod(), mPage, getStoreId()));
        if (mNews != null) {
            PulseLog.getInstance().d(TAG, String.format("News: mPage = %s, # of articles = %d",
                    mPage, mNews.getNewsArticles().size()));
        } else if (mNewsSummary != null) {
            PulseLog.getInstance().d(TAG, String.format("NewsSummary: mPage = %s, # " +
                    "of stores = %d", mPage, mNewsSummary.getStores().size()));
        }
        // analyzeData must run before the adapter check, because on the first pass it is what
        // creates the adapter.
        analyzeData(getSortType());
        listView.get().setVisibility(View.GONE);
        // If no adapter was produced, the list stays GONE and the no-data and progress views are
        // left as inflated.
        if (getDataAdapter() != null) {
            listView.get().setAdapter(getDataAdapter());
            noData.get().setVisibility(View.GONE);
            progressBar.get().setVisibility(View.GONE);
            listView.get().setVisibility(View.GONE);
            listView.get().setVisibility(View.VISIBLE);
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Arguments are read here, before any view exists, so mPage is already known when onCreateView
     * picks the header attributes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        super.onCreate(savedInstanceState);
        getArguments(getArguments());
        PulseLog.getInstance().d(TAG, String.format("mPage = %s, reportingPeriod = %d, " +
                 "sortType = %s", mPage, getReportingPeriod(), getSortType()));
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Inflates the page layout, keeps weak references to its views and builds the header from this
     * page's attributes and current sort. Header clicks go through HeaderOnClickListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.executive_summary_content, container, false);
        listView = new WeakReference<>((ListView) view.findViewById(R.id.executiveSummaryListView));
        noData = new WeakReference<>((TextView) view.findViewById(R.id.executive_summary_no_data));
        progressBar = new WeakReference<>((ProgressBar) view.findViewById(R.id.executive_summary_progress_bar));
        mSwipeRefreshLayout = new WeakReference<>((SwipeRefreshLayout) view.findViewById(R.id.refreshLayout));
        setUpHeader(view, (ViewStub) view.findViewById(R.id.executive_summary_header_stub),
                ROW_ATTRIBUTES.get(mPage), getSortType(), this,
                HeaderOnClickListener.class);
        return view;
    }
    /**
     * Each resume compares the stored reporting period with the global one. If they differ, it
     * adopts the global value and asks for a refresh. The swipe-refresh listener and colours are
     * registered again on every resume.
     */
    @Override
    public void onResume() {
        PulseLog.getInstance().enter(TAG,
                String.format("storeId = %d, rp = %d, new rp = %d", getStoreId(),
                        getReportingPeriod(),
                        GlobalCalendar.getInstance(getActivity()).getReportingPeriod()));
        super.onResume();
        Integer globalReportingPeriod =
                GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
        /**
         * The user has changed the reporting period so refresh data
         */
        if (ValueUtils.isChanged(getReportingPeriod(),
                        GlobalCalendar.getInstance(getActivity()).getReportingPeriod())) {
            setReportingPeriod(globalReportingPeriod);
            refreshContent();
        }
        mSwipeRefreshLayout.get().setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshContent();
                    }
                }
        );
        mSwipeRefreshLayout.get().setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
    }

    /**
     * Synchronized. It only broadcasts a NEWS_REFRESH intent tagged with this class name and the
     * page value, so a receiver can tell which page asked. It changes no data and does not stop
     * the spinner; update stops it. mPage must be non-null.
     */
    @Override
    synchronized
    public void refreshContent() {
        PulseLog.getInstance().enter(TAG);
        /**
         * Broadcast a news refresh request
         */
        final Intent refreshIntent = new Intent();
        refreshIntent.setAction(PulseConstants.Action.NEWS_REFRESH.getAction());
        refreshIntent.putExtra("WHERE_CLASS_KEY", this.getClass().getName());
        refreshIntent.putExtra("WHERE_PAGE_KEY", mPage.getValue());
        Pulse.sharedInstance().getApplicationContext().sendBroadcast(refreshIntent);
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Only the position is written here, yet onViewStateRestored also reads SortKey from the same
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        PulseLog.getInstance().enter(TAG);
        super.onSaveInstanceState(outState);
        outState.putInt("PageKey", mPosition);
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Runs on every start, so returning to the page sends another analytics screen hit.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        analyticHit(mPage);
    }

    /**
     * In the fragment lifecycle this runs after onActivityCreated, so the sort restored here is
     * set after the first analyzeData has already run. getSerializable returns null for an absent
     * key; on the store pages analyzeData then treats the null sort as ASC_COL1.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            PulseLog.getInstance().d(TAG, "Restoring data");
            mPosition = savedInstanceState.getInt("PageKey");
            mPage = Page.getPage(mPosition);
            setSortType((SortType) savedInstanceState.getSerializable("SortKey"));
            PulseLog.getInstance().d(TAG,
                    String.format("Restored: sortType = %s, mPosition = %d", getSortType(),
                            mPosition));
        }
    }

    /**
     * Overrides only to delegate to the superclass.
     */
    @Override
    public void setSortType(SortType sortType) {
        super.setSortType(sortType);
    }

    /**
     * Stores the new detailed News, re-runs the analysis with the current sort and stops the swipe
     * spinner. The store pages read mNewsSummary, so for them the rows are rebuilt from the same
     * summary.
     */
    public void update(News news) {
        mNews = news;
        analyzeData(getSortType());
        mSwipeRefreshLayout.get().setRefreshing(false);
    }

    /**
     * Page values match pager positions 0 to 2. getPage searches linearly and returns null for any
     * other value, such as 3.
     */
    public enum Page {
        ARTICLE_COUNTS_BY_SOURCE(0),
        REALTIME_ARTICLE_COUNTS_BY_STORE(1),
        FORECOURT_ARTICLE_COUNTS_BY_STORE(2);
        private int value;
        Page(int value) {
            this.value = value;
        }
        public static Page getPage(int value) {
            for(Page p : values()){
                if(p.getValue() == value){
                    return p;
                }
            }
            return null;
        }
        public int getValue(){
            return value;
        }
    }
}

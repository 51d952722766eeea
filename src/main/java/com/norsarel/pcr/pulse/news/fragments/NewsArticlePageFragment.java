/*
 * Shows one page of news articles, grouped either by source or by store, as a list with
 * pull-to-refresh. onCreate reads the articles, page type, news source, reporting period, store
 * and sort from the arguments, and onCreateView keeps weak references to the widgets.
 * onActivityCreated then runs analyzeData, which narrows the articles to the page's news source
 * when one is set. analyzeData then either fills an adapter or shows a no-data message with an
 * icon and a hint. A refresh is handled by sending a broadcast, and onStart reports a screen name
 * chosen from the page and the source.
 */
package com.norsarel.pcr.pulse.news.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.fragments.SortableListFragment;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.adapters.NewsArticlePageAdapter;
import com.norsarel.pcr.pulse.news.summary.HeaderInterface;
import com.norsarel.pcr.pulse.news.ui.NewsData;
import com.norsarel.pcr.pulse.news.ui.NewsDataComparator;
import com.norsarel.pcr.pulse.news.ui.RowAttributes;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.FragmentUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @class NewsArticlePageFragment
 * @brief A class to support displaying News articles information.
 */

public class NewsArticlePageFragment extends SortableListFragment implements
    HeaderInterface, SortableListFragment.SwipeRefreshFragmentPageInterface {

  /**
   * Each page maps to four columns described by parallel arrays. The float weights add up to 100
   * in both entries (10+0+80+10 and 25+0+0+75), and the boolean flags are true exactly where the
   * weight is non-zero.
   */
  public static final Map<Page, RowAttributes> ROW_ATTRIBUTES = new HashMap<Page, RowAttributes>() {{
    put(Page.ARTICLES_BY_SOURCE, new RowAttributes(
        new String[]{null, null, null, null},
        new boolean[]{true, false, true, true},
        new float[]{10F, 0F, 80F, 10F},
        new int[]{Gravity.CENTER, Gravity.START, Gravity.START, Gravity.START},
        new Integer[]{null, null, null, null}));

    put(Page.ARTICLES_BY_STORE, new RowAttributes(
        new String[]{null, null, null, null},
        new boolean[]{true, false, false, true},
        new float[]{25.0F, 0F, 0F, 75F},
        new int[]{Gravity.START, Gravity.START, Gravity.START, Gravity.START},
        new Integer[]{null, null, null, null}));
  }};

  /**
   * The fully qualified class name, used as the log tag for every enter, exit and debug call.
   */
  private static final String TAG = NewsArticlePageFragment.class.getName();
  /**
   * Every article passed in the arguments, or null when NewsKey is absent. It is not filtered
   * until getNews is called.
   */
  private NewsData[] mNews;
  private Page mArticlesBy;
  private NewsArticleSource mNewsSource;
  private int mPosition;

  /**
   * Set in onCreateView and read by analyzeData and onActivityCreated, so those calls need the
   * view to exist; get() returns null once a widget has been collected.
   */
  private WeakReference<ListView> listView;
  private WeakReference<TextView> noData;
  private WeakReference<ImageView> noDataImageView;
  private WeakReference<ProgressBar> progressBar;
  private WeakReference<TextView> summaryHintTextView;

  /**
   * With no news source set, this returns mNews itself, which may be null. Otherwise it returns a
   * new array holding only the articles from that source.
   */
  public NewsData[] getNews() {
    NewsData[] newsArticles = mNews;
    if (mNewsSource != null) newsArticles = getNews(mNews, mNewsSource);
    return newsArticles;
  }

  /**
   * Chooses the analytics screen name from the page type and the news source.
   */
  private void analyticHit(Page page, NewsArticleSource newsSource) {
    // Every branch below overwrites this initial value.
    int stringId = R.string.news_article_summary_type_flow_rate;
    switch (page) {
      case ARTICLES_BY_SOURCE:
        switch (newsSource) {
          case HourlyVoids:
            stringId = R.string.news_article_summary_type_void;
            break;
          case HourlyTranCounts:
            stringId = R.string.news_article_summary_type_transaction_count;
            break;
          case FuelFlowRate:
            stringId = R.string.news_article_summary_type_flow_rate;
            break;
          // Any source other than the three named ones is reported as an item group.
          default:
            stringId = R.string.news_article_summary_type_item_group;
            break;
        }
        break;
      case ARTICLES_BY_STORE:
        switch (newsSource) {
          case HourlyVoids:
            stringId = R.string.news_article_summary_store_void;
            break;
          case HourlyTranCounts:
            stringId = R.string.news_article_summary_store_transaction_count;
            break;
          case FuelFlowRate:
            stringId = R.string.news_article_summary_store_flow_rate;
            break;
          default:
            stringId = R.string.news_article_summary_store_item_group;
            break;
        }
        break;
    }
    AnalyticsManager.getAnalyzer().sendScreen(getResources().getString(stringId));
  }

  /**
   * Calls the inherited helper with the expected type for each key, and the callback copies the
   * decoded values into fields and setters.
   */
  private void getArguments(Bundle args) {
    getArguments(new HashMap<String, Class>() {{
      put("NewsKey", NewsData.class);
      put("ArticlesByKey", Page.class);
      put("PositionKey", Integer.class);
      put("NewsSourceKey", NewsArticleSource.class);
      put("ReportingPeriodKey", Integer.class);
      put("StoreIdKey", Integer.class);
      put("SortKey", SortType.class);
    }}, args, new ArgumentsInterface() {
      public void response(Map<String, Object> bundle) {
        setSortType((SortType) bundle.get("SortKey"));
        mNewsSource = (NewsArticleSource) bundle.get("NewsSourceKey");
        Object object = bundle.get("NewsKey");
        // The articles stay null when the key is missing, which getNews passes straight through
        // when no source is set.
        mNews = object != null ? (NewsData[]) bundle.get("NewsKey") : null;
        mArticlesBy = (Page) bundle.get("ArticlesByKey");
        mPosition = (Integer) bundle.get("PositionKey");
        setReportingPeriod((Integer) bundle.get("ReportingPeriodKey"));
        object = bundle.get("StoreIdKey");
        // A missing store id is stored as -1.
        setStoreId(object != null ? (Integer) object : -1);
      }
    });
  }

  /**
   * The list is created only when the first article is kept. If nothing matches, the result is a
   * zero-length array rather than null. For example, three articles with one matching give an
   * array of length one.
   */
  private NewsData[] getNews(NewsData[] news, NewsArticleSource newsSource) {
    List<NewsData> list = null;
    for (NewsData newsData : news) {
      if (newsSource == null) {
        if (list == null) list = new ArrayList<>();
      } else {
        // Skips articles whose source differs; when newsSource is null, every article is kept.
        if (newsData.getNewsSource() != newsSource) continue;
        else if (list == null) list = new ArrayList<>();
      }
      list.add(newsData);
    }
    NewsData[] newsArticles;
    if (list == null) newsArticles = new NewsData[0];
    else {
      newsArticles = new NewsData[list.size()];
      list.toArray(newsArticles);
    }
    return newsArticles;
  }

  /**
   * Creates or updates the data adapter with the news articles for this page,
   * or shows the no-data view when there are no articles.
   */
  @Override
  public synchronized void analyzeData(SortType sortType) {
    PulseLog.getInstance().enter(TAG);

    NewsData[] newsArray = getNews();
    // A null array and an empty one both take the no-data path.
    if (newsArray == null || newsArray.length < 1) {
      final boolean isCurrentPeriod = GlobalCalendar.getInstance(getActivity()).isCurrentReportingPeriod();

      String noDataMessage;
      String hintTextMessage = null;
      // The message depends on whether news for this source is enabled in settings. When it is
      // enabled, the current or past pattern is used, filled with the source title and the date of
      // the reporting period.
      if (Pulse.sharedInstance().getNewsSendSetting(NewsItemEnum.getNewsItemEnum(mNewsSource.getValue()))) {
        noDataMessage = getResources().getString(isCurrentPeriod ? R.string.pulse_pcr_no_news_articles_current_pattern : R.string.pulse_pcr_no_news_articles_past_pattern,
            NewsArticleSource.getTitle(getContext(), mNewsSource),
            GlobalCalendar.getInstance(getActivity()).getDateStringForReportingPeriod(getReportingPeriod(), true));

        // The pull-down hint is offered only for the current reporting period, so a past period
        // shows the message without a hint.
        if (GlobalCalendar.getInstance(getActivity()).isCurrentReportingPeriod())
          hintTextMessage = getResources().getString(R.string.hint_pull_down_refresh);
      } else {
        noDataMessage = getResources().getString(R.string.pulse_pcr_disabled_news_articles_pattern, NewsArticleSource.getTitle(getContext(), mNewsSource));
        hintTextMessage = getResources().getString(R.string.hint_change_settings);
      }

      // The first entry of the news item's icon array serves as the no-data picture.
      final Drawable icon = DeprecationUtils.getDrawable(getResources(), getActivity().getTheme(), NewsItemEnum.getNewsItemEnum(mNewsSource.getValue()).icons()[0]);
      displayNoData(noData.get(), noDataImageView.get(), summaryHintTextView.get(), noDataMessage, hintTextMessage, icon, progressBar.get(), null);
    } else {
      // These no-data widgets are hidden only here; making the list visible happens in
      // onActivityCreated.
      summaryHintTextView.get().setVisibility(View.GONE);
      noData.get().setVisibility(View.GONE);
      noDataImageView.get().setVisibility(View.GONE);

      // Process and display data base on page type.
      switch (mArticlesBy) {
        case ARTICLES_BY_SOURCE:
        case ARTICLES_BY_STORE:
          // An existing adapter is given the new array without sorting it here. Sorting by date
          // happens only when the adapter is first built.
          if (getDataAdapter() != null) {
            getDataAdapter().updateData(newsArray);
          } else {
            // Sort by date and set the adapter.
            Arrays.sort(newsArray, new NewsDataComparator(NewsDataComparator.SortOrder.DescByDate));
            final NewsArticlePageAdapter adapter = new NewsArticlePageAdapter(getActivity(), R.layout.executive_summary_row, newsArray, getReportingPeriod(), getStoreId(), mNewsSource);
            setDataAdapter(adapter);
          }
          break;
      }
    }

    // Runs after both branches, so an adapter that already exists is refreshed even when the
    // no-data view is shown.
    if (getDataAdapter() != null) getDataAdapter().notifyDataSetChanged();

    PulseLog.getInstance().exit(TAG);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    PulseLog.getInstance().enter(TAG);
    super.onActivityCreated(savedInstanceState);

    // With saved state, the stored position is mapped back to a page; getPage returns null for a
    // value that matches no page.
    if (savedInstanceState != null) {
      // Restore last state for position instance.
      mPosition = savedInstanceState.getInt("PositionKey");
      mArticlesBy = Page.getPage(mPosition);
    } else {
      // On a fresh start, the reporting period becomes the calendar's current one, replacing any
      // value set from the arguments in onCreate.
      setReportingPeriod(GlobalCalendar.getInstance(getActivity()).getReportingPeriod());
    }

    // This must run after onCreateView, because analyzeData reads the weak widget references.
    analyzeData(getSortType());

    // The list is attached and shown only when analyzeData built or kept an adapter; otherwise the
    // no-data view stays.
    if (getDataAdapter() != null) {
      listView.get().setAdapter(getDataAdapter());
      noData.get().setVisibility(View.GONE);
      noDataImageView.get().setVisibility(View.GONE);
      progressBar.get().setVisibility(View.GONE);
      listView.get().setVisibility(View.VISIBLE);
    }

    PulseLog.getInstance().exit(TAG);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    PulseLog.getInstance().enter(TAG);
    super.onCreate(savedInstanceState);
    // Passes the fragment's own argument Bundle to the private overload, which fills the fields.
    getArguments(getArguments());

    // The five parts are concatenated into a single debug line.
    final String LN = FragmentUtils.getString("reportingPeriod = %d", false, getReportingPeriod());
    final String LN1 = FragmentUtils.getString("position = %d", false, mPosition);
    final String LN2 = FragmentUtils.getString("newsSource = %s", false, mNewsSource);
    final String LN3 = FragmentUtils.getString("articlesBy = %s", false, mArticlesBy);
    final String LN4 = FragmentUtils.getString("sortType = %s", true, getSortType());
    PulseLog.getInstance().d(TAG, LN + LN1 + LN2 + LN3 + LN4);

    PulseLog.getInstance().exit(TAG);
  }

  @Override
  public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

    final View root = inflator.inflate(R.layout.executive_summary_content, container, false);

    // Keep weak references to widgets.
    listView = new WeakReference<>((ListView) root.findViewById(R.id.executiveSummaryListView));
    noData = new WeakReference<>((TextView) root.findViewById(R.id.executive_summary_no_data));
    noDataImageView = new WeakReference<>((ImageView) root.findViewById(R.id.executive_summary_no_data_image));
    progressBar = new WeakReference<>((ProgressBar) root.findViewById(R.id.executive_summary_progress_bar));
    summaryHintTextView = new WeakReference<>((TextView) root.findViewById(R.id.executive_summary_hint_text));

    // A pull gesture sends the refresh broadcast through refreshContent.
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshLayout);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        refreshContent();
      }
    });
    swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

    return root;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    PulseLog.getInstance().enter(TAG);
    super.onSaveInstanceState(savedInstanceState);
    // Stores the page enum under PageKey, and onViewStateRestored reads it back from there.
    savedInstanceState.putSerializable("PageKey", mArticlesBy);
    PulseLog.getInstance().exit(TAG);
  }

  @Override public void onStart() {
    super.onStart();
    // Runs on every start, so each return to the page sends a screen hit.
    analyticHit(mArticlesBy, mNewsSource);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    PulseLog.getInstance().enter(TAG);
    super.onViewStateRestored(savedInstanceState);
    // Android calls this after onActivityCreated, so the page read here replaces the one chosen
    // there, after analyzeData has already run. The position is then kept in step with the page's
    // value.
    if (savedInstanceState != null) {
      // Restore last state for position instance.
      mArticlesBy = (Page) savedInstanceState.getSerializable("PageKey");
      if (mArticlesBy != null) mPosition = mArticlesBy.getValue();
    }
    PulseLog.getInstance().exit(TAG);
  }

  @Override
  public synchronized void refreshContent() {
    PulseLog.getInstance().enter(TAG);

    final Intent intent = new Intent();
    intent.setAction(PulseConstants.Action.NEWS_REFRESH.getAction());
    // Names the sending class in the extra so the receiver can tell where the request came from.
    // New data arrives only through whatever handles the broadcast.
    intent.putExtra("WHERE_CLASS_KEY", getClass().getName());
    Pulse.sharedInstance().getApplicationContext().sendBroadcast(intent);

    PulseLog.getInstance().exit(TAG);
  }

  /**
   * @enum Page
   * @brief An enumeration to describe the supported types News Article pages.
   */
  public enum Page {
    ARTICLES_BY_SOURCE(0),
    ARTICLES_BY_STORE(1);

    /**
     * Equal to the page's position, so getPage(getValue()) returns the same page.
     */
    private int value;

    Page(int val) {
      this.value = val;
    }

    /**
     * A linear search over the pages: getPage(1) gives ARTICLES_BY_STORE, and any value other than
     * 0 or 1 gives null.
     */
    public static Page getPage(int position) {
      for (Page page : Page.values()) {
        if (page.getValue() == position) return page;
      }
      return null;
    }

    public int getValue() {
      return value;
    }
  }
}

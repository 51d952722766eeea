/*
 * Shows a store's real-time summary fragment and a news page fragment in one frame and switches
 * between them with the news icon and the back key, tracked by newsDisplayed. The store key from
 * the launching intent drives both the title and the news request. getNews asks for news for the
 * current reporting period. The weakly held response listener stores the result, updates the
 * badge, passes it to the news fragment if one exists and clears the reporting-period-changed
 * flag. onResume fetches news when that flag is set and registers the broadcast receivers that
 * onPause unregisters.
 */
package com.norsarel.hsr.pulse.realtime.storesummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.RealTimeBaseActivity;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.adapters.SummaryPagerAdapter;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.host.news.News;
import com.norsarel.pcr.pulse.news.fragments.NewsPageFragment;
import com.norsarel.pcr.pulse.news.request.NewsRequest;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.lang.ref.WeakReference;

public class StoreSummaryActivity extends RealTimeBaseActivity {

    private static final String TAG = StoreSummaryActivity.class
            .getCanonicalName();

    public static final String TAG_NEWS_SUMMARY = "TagNewsSummary";
    public static final String TAG_RT_SUMMARY = "TagRealTimeSummary";

    /**
     * Read once in onCreate from the "StoreKey" extra. getInt yields 0 when the extra is absent.
     */
    private int mStoreKey;
    /**
     * True while the news fragment is showing. It guards icon clicks, changes what back does and
     * suppresses the badge.
     */
    private boolean newsDisplayed;

    /**
     * Last news received, null until the first response arrives. It is passed to a newly created
     * news fragment and used to rebuild the badge on back.
     */
    private News news;

    /**
     * The detector is also installed as the calendar container's touch listener, so the view keeps
     * it reachable.
     */
    private WeakReference<CalendarSwipeDetector> swipe;
    private WeakReference<ImageView> mNewsfeedLink;
    private WeakReference<TextView> mNewsfeedOverlay;

    /**
     * Refetches news on the refresh action and only logs any other action.
     */
    private BroadcastReceiver newsRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(PulseConstants.Action.NEWS_REFRESH.getAction())) {
                getNews();
            } else {
                PulseLog.getInstance().d(TAG, String.format("action = %s", action));
            }
        }
    };

    /**
     * A reporting-period update and an overlay update are handled alike: the calendar swipe
     * detector is refreshed, then news is requested again.
     */
    private BroadcastReceiver onBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE")
                    || action.equals("com.norsarel.hsr.pulse.actions.ACTION_NEWS_OVERLAY_UPDATE")) {
                if (swipe != null) {
                    swipe.get().onResume();
                }
                getNews();
            }
        }
    };

    /**
     * Errors are ignored, so a failed request leaves the period-changed flag set and the next
     * onResume asks again.
     */
    private NewsResponseError error = new NewsResponseError();
    /**
     * One listener is shared by every request and holds this activity weakly.
     */
    private NewsResponseListener<News> listener = new NewsResponseListener<News>(this);

    /**
     * The reporting period is read at call time. Results arrive later through listener or error
     * rather than being returned here.
     */
    private synchronized void getNews() {
        GlobalCalendar calendar = GlobalCalendar.getInstance(Pulse.sharedInstance()
                .getApplicationContext());
        Integer reportingPeriod = calendar.getReportingPeriod();

        NewsRequest.getNewsByStoreId(Pulse.sharedInstance().getApplicationContext(),
                reportingPeriod, mStoreKey, listener, error);
    }

    /**
     * Returns null until the summary fragment has been added. The cast relies on
     * StoreSummaryFragment being the only fragment added under TAG_RT_SUMMARY.
     */
    @Override
    public AppListFragment getAppListFragment(){
        androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
        return (AppListFragment)manager.findFragmentByTag(TAG_RT_SUMMARY);
    }

    /**
     * Accepts null, unlike show, which passes its fragment straight to the transaction.
     */
    private void hide(androidx.fragment.app.Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    /**
     * storePeriod is only logged. news may still be null here, and the fragment then gets news
     * later through update in the response listener.
     */
    private Fragment newsFragment(int storeKey, String storePeriod) {

        PulseLog.getInstance().enter(TAG, String.format("storeKey = %d, storePeriod = %s",
                storeKey, storePeriod));

        Bundle args = new Bundle();
        args.putInt("StoreIdKey", storeKey);

        Fragment storeTabFragment = new NewsPageFragment(
                new SummaryPagerAdapter.SortTypeCallbackHandler() {
                    @Override
                    public void updateSortType(final SortType type, final int page) {

                    }
                });

        args.putSerializable("SortKey", SortType.ASC_COL1);
        args.putSerializable("NewsKey", news);
        args.putInt("PositionKey", 0);
        args.putInt("StoreIdKey", storeKey);

        storeTabFragment.setArguments(args);
        PulseLog.getInstance().exit(TAG);
        return storeTabFragment;
    }

    @Override
    public void onBackPressed() {
        PulseLog.getInstance().enter(TAG);
        // While news is showing, back returns to the summary instead of leaving the activity.
        if (newsDisplayed) {
            PulseLog.getInstance().d(TAG, "News is displayed, switching to RT summary fragment");
            // Cleared before the badge is recomputed, because updateNewsFeedOverlayCount hides the
            // badge while news is displayed.
            newsDisplayed = false;
            hide(getSupportFragmentManager().findFragmentByTag( TAG_NEWS_SUMMARY));
            show(getSupportFragmentManager().findFragmentByTag(TAG_RT_SUMMARY));
            // update the news count.
            updateNewsFeedOverlayCount(news);
            setVisibility(ViewUtils.Visibility.VISIBLE, mNewsfeedLink.get());
        }
        else {
            super.onBackPressed();
        }
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Screens narrower than 520 pixels are locked to portrait, set before super.onCreate
        // builds the activity.
        if (getResources().getDisplayMetrics().widthPixels < 520) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.realtime_fragment_pager);

        Intent intent = getIntent();

        Bundle extras = intent.getExtras();

        // Assumes the launching intent carries extras.
        mStoreKey = extras.getInt("StoreKey");


        setTitle(getResources().getString(R.string.realtime_store_summary));

        Store store = Pulse.sharedInstance().getStoreByKey(mStoreKey);
        TextView tv = ((TextView) findViewById(R.id.executiveSummaryName));
        // An unknown store or one without a name gives an empty title.
        String title = store != null ? (store.getName() != null ? store.getName() : "") : "";
        tv.setText(title);

        final RelativeLayout calendarLinkContainer = (RelativeLayout) findViewById(R.id.executive_summary_title);
        final TextView calendarPeriod = (TextView) findViewById(R.id.calendar_date);
        final ImageView calendarImage = (ImageView) findViewById(R.id.calendar_image);



        swipe = new WeakReference<CalendarSwipeDetector>(new CalendarSwipeDetector(this,
                calendarPeriod, calendarImage));
        calendarLinkContainer.setOnTouchListener(swipe.get());

        mNewsfeedLink = new WeakReference<ImageView>((ImageView) findViewById(R.id.news));
        mNewsfeedOverlay = new WeakReference<TextView>(
                (TextView) findViewById(R.id.news_badge));

        setVisibility(ViewUtils.Visibility.VISIBLE, mNewsfeedLink.get());
        // The first click creates and adds the news fragment, and later clicks re-show the hidden
        // one. Both paths hide the summary, the icon and the badge, and the flag makes repeat
        // clicks no-ops until back clears it.
        mNewsfeedLink.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                if (!newsDisplayed) {
                    newsDisplayed = true;
                    if (getSupportFragmentManager().findFragmentByTag( TAG_NEWS_SUMMARY) == null) {
                        Fragment storeFragment = newsFragment(mStoreKey, null);

                        hide(getSupportFragmentManager().findFragmentByTag(TAG_RT_SUMMARY));

                        startFragment(R.id.realtimeFragmentFrame, storeFragment, TAG_NEWS_SUMMARY);

                        setVisibility(ViewUtils.Visibility.INVISIBLE, mNewsfeedLink.get(), mNewsfeedOverlay.get());
                    }

                    else {
                        hide(getSupportFragmentManager().findFragmentByTag(TAG_RT_SUMMARY));
                        show(getSupportFragmentManager().findFragmentByTag( TAG_NEWS_SUMMARY));
                        setVisibility(ViewUtils.Visibility.INVISIBLE, mNewsfeedLink.get(), mNewsfeedOverlay.get());
                    }
                }
                else {
                    PulseLog.getInstance().d(TAG, "News already displayed");
                }
            }
        });

        // Marks the period as changed so that the first onResume fetches news.
        setReportingPeriodChanged(true);

        // After re-creation the fragment manager may already hold the summary fragment, so one is
        // added only when none exists under its tag.
        if (getSupportFragmentManager().findFragmentByTag( TAG_RT_SUMMARY) == null) {
            startFragment(R.id.realtimeFragmentFrame, new StoreSummaryFragment(),
                    TAG_RT_SUMMARY);
        }

        newsDisplayed = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Replaces the activity's intent with one carrying only the store key, so later getIntent
        // calls see just that extra.
        Intent intent = new Intent(this, StoreSummaryActivity.class)
                .putExtra("StoreKey", mStoreKey );

        setIntent(intent);
        this.getMenuInflater().inflate(R.menu.realtime_store_summary, menu);
        this.getMenuInflater().inflate(R.menu.realtime_store_summary_add_tile,
                menu);
        boolean retVal = super.onCreateOptionsMenu(menu);
        // Hides and disables the save-tiles item that comes from the add-tile menu.
        setMenuState(R.id.menu_save_tiles, false);
        return retVal;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so these broadcasts are handled only while the
        // activity is in the foreground.
        ActivityBroadcastUtils.unregister(StoreSummaryActivity.this, this.onBroadcast, "onBroadcast");
        ActivityBroadcastUtils.unregister(StoreSummaryActivity.this,
                newsRefreshReceiver, "newsRefreshReceiver");
    }

    @Override
    public void onResume() {
        PulseLog.getInstance().enter(TAG);
        super.onResume();
        if (swipe != null) {
            swipe.get().onResume();
        }
        // True on first start and after any failed or still-pending fetch, since only a successful
        // response clears the flag.
        if (didReportingPeriodChange()) {
            getNews();
        }

        // The same receiver is registered once for each of two actions.
        ActivityBroadcastUtils.register(StoreSummaryActivity.this,
                this.onBroadcast, new IntentFilter(
                        "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE"));

        ActivityBroadcastUtils.register(StoreSummaryActivity.this,
                this.onBroadcast, new IntentFilter(
                        "com.norsarel.hsr.pulse.actions.ACTION_NEWS_OVERLAY_UPDATE"));

        ActivityBroadcastUtils.register(StoreSummaryActivity.this,
                        newsRefreshReceiver, new IntentFilter(PulseConstants.Action.NEWS_REFRESH.getAction()));
        PulseLog.getInstance().exit(TAG);
    }

    private void show(androidx.fragment.app.Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    /**
     * Applies one visibility value to each view given.
     */
    private void setVisibility(final ViewUtils.Visibility visible, View... views) {
        for (View view : views) {
            ViewUtils.setVisibility(view, visible);
        }
    }

    private void startFragment(int id,
            androidx.fragment.app.Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(id, fragment, tag).commit();
    }

    protected void setMenuState(final int id, final boolean visible) {
        this.getActionBarHelper().getMenuItem(R.id.menu_save_tiles)
                .setVisible(visible);
        this.getActionBarHelper().getMenuItem(R.id.menu_save_tiles)
                .setEnabled(visible);
    }

    public void updateNews(News news) {
        this.news = news;
    }

    /**
     * The badge shows the total article count, so 3 articles with news hidden shows "3". Null
     * news, no article list, zero articles, or news already displayed all leave the badge
     * invisible.
     */
    public void updateNewsFeedOverlayCount(News news) {
        if (news != null && news.getNewsArticles() != null) {
            int unreadCount = news.getNewsArticles().size();
            if (unreadCount > 0 && !newsDisplayed) {
                mNewsfeedOverlay.get().setText(String.valueOf(unreadCount));
                setVisibility(ViewUtils.Visibility.VISIBLE, mNewsfeedOverlay.get());
            }
            else {
                setVisibility(ViewUtils.Visibility.INVISIBLE, mNewsfeedOverlay.get());
            }
        }
        else {
            setVisibility(ViewUtils.Visibility.INVISIBLE, mNewsfeedOverlay.get());
        }
    }

    /**
     * Request failures are dropped without any state change.
     */
    public static class NewsResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Accepts News or any subtype, matching the request's response type.
     */
    public static class NewsResponseListener<T extends News> implements Response.Listener<T> {

        private WeakReference<StoreSummaryActivity> activity;

        NewsResponseListener(StoreSummaryActivity activity) {
            this.activity = new WeakReference<StoreSummaryActivity>(activity);
        }

        @Override
        public void onResponse(T response) {
            // The activity is held weakly so that a slow request does not keep it alive. The
            // response is dropped if the activity has already been collected.
            final StoreSummaryActivity a = activity.get();
            if (a == null) {
                return;
            }
            // The news is stored and the badge updated before the fragment is refreshed, so a
            // fragment created later receives this news too.
            a.updateNews(response);
            a.updateNewsFeedOverlayCount(response);

            // get the fragment and give it the news.
            final NewsPageFragment f = (NewsPageFragment)
                    a.getSupportFragmentManager().findFragmentByTag(
                            StoreSummaryActivity.TAG_NEWS_SUMMARY);
            if (f != null) {
                f.update(response);
            }

            // Cleared only on success, so the next onResume does not refetch unless the period
            // changes again.
            a.setReportingPeriodChanged(false);
        }
    }


}

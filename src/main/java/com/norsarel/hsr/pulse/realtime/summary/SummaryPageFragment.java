/*
 * Shows one realtime summary page as a sortable list of store rows. The page comes from the
 * "STORE_SCREEN" argument, and pages 1, 8 and 9 get their own header text. On creation the
 * fragment reads the page and its saved sort, builds the arrow drawables, and in onCreateView
 * splices a four-column header into the layout. onActivityCreated then fills mStores, which
 * onCreateLoader hands to SummaryLoaderExtended, using the page number as the loader id. Each load
 * result passes through the saved region, store and store-group filters, is sorted with mSortType
 * and goes to SummaryAdapter; header clicks re-sort the last filtered rows without reloading, and
 * a poll task is restarted on resume (page 1 only) and on reporting-period broadcasts, then
 * stopped in onPause.
 */
package com.norsarel.hsr.pulse.realtime.summary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.BaseListFragment;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.realtime.storesummary.StoreSummaryActivity;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.enumerations.StoreHealthStatus;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;
import com.norsarel.pcr.pulse.filters.FilterCriteria;
import com.norsarel.pcr.pulse.filters.FilterPreferences;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
import com.norsarel.pcr.pulse.realtime.model.RealtimeExecutiveSummaryComparator;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.ListUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ArrayList<StoreItem> is both what the loader delivers to onLoadFinished and what the adapter
 * shows.
 */
public class SummaryPageFragment extends BaseListFragment<ArrayList<StoreItem>> {
    private static final String TAG = SummaryPageFragment.class.getName();

    private static final int LIST_ROW_LAYOUT = R.layout.realtime_summary_list_row;

    private static final int HEADER_LAYOUT = R.layout.realtime_summary_list_header;

    /**
     * Filtered but unsorted rows from the last load, kept so header clicks can re-sort without
     * another load; it stays null until the first load finishes.
     */
    private ArrayList<StoreItem> summaryData;

    /**
     * Current sort column and direction. It is set only through setSortType so the hosting
     * activity holds the same value, and it is read both by the comparator and by the arrow lookup
     * in drawableSets.
     */
    private SortType mSortType;

    private SummaryAdapter mAdapter;

    private MenuItem mFilter;

    /**
     * Realtime stores keyed by store id, rebuilt by filterStores and passed to each new loader.
     */
    private SparseArray<Store> mStores = new SparseArray<Store>();

    /**
     * Holds the fragment weakly; it collapses the header description and then opens the store
     * summary for the clicked row.
     */
    private AdapterView.OnItemClickListener clickListener = new ItemClickListener(this);

    private Drawable upArrow;
    private Drawable downArrow;
    private Drawable unselected;


    /**
     * Maps each of the eight sort types to four header drawables in title, col2, col3, col4 order,
     * with an arrow only on the sorted column; for example DESC_COL3 gives {unselected,
     * unselected, downArrow, unselected}.
     */
    private Map<SortType, Drawable[]> drawableSets;


    /**
     * Registered in onResume and unregistered in onPause, so reporting-period changes are handled
     * only while the fragment is resumed.
     */
    private BroadcastReceiver reportingPeriodBroadcast = new SummaryPageFragmentBroadcastReceiver(this);

    /**
     * Page number from the STORE_SCREEN argument; it doubles as the loader id, picks the header
     * texts and column names, and selects the total format.
     */
    private int mCurrentPage;

    /**
     * Only a weak reference to the inflated root is kept; every later lookup goes through
     * mView.get().
     */
    private WeakReference<ViewGroup> mView;

    /**
     * Found by setHeaderDescription and collapsed on each row click by performScrollAnimation.
     */
    private RelativeLayout mHeaderDescriptionLayout;

    /**
     * Hidden on creation and after each load, shown when the reporting-period receiver restarts
     * polling.
     */
    private ProgressBar progressBar;

    @Override
    protected void createAdapter() {

        // The adapter starts empty; rows arrive only through update() in onLoadFinished.
        mAdapter = new SummaryAdapter(getContext(), LIST_ROW_LAYOUT, new ArrayList<StoreItem>(),
                mCurrentPage);

        setListAdapter(mAdapter);

    }

    /**
     * Fills up {@link #mStores} using the {@link Pulse#getUserData()} method.
     * In case the RT stores list is empty or missing,
     * the {@link #mStores} field will also be empty after this operation.
     */
    protected void filterStores() {

        // Cleared first so stores from an earlier call don't linger when user data is now missing;
        // SparseArray.put replaces on a repeated id, so the last store with a given id wins.
        mStores.clear();

        if (Pulse.sharedInstance().getUserData() == null
                || Pulse.sharedInstance().getUserData().getRTStores() == null) {
            return;
        }

        for (Store s : Pulse.sharedInstance().getUserData().getRTStores()) {
            mStores.put(s.getId(), s);
        }
    }

    @Override
    protected void getActionType(Integer currentTab) {
        // Registers this page's action under the now-list action string for the given tab.
        super.setupActionType("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_NOW_LIST", currentTab);
    }

    @Override
    protected Tasks getCurrentTask(Integer tabId) {
        return null;
    }

    @Override
    protected void notifyAdapter(Boolean LoadingLabel, String action) {
        // Every action except the store weather one restarts this page's loader, so onCreateLoader
        // builds a fresh SummaryLoaderExtended from the current mStores; weather actions leave the
        // list as it is.
        if (!action.equals("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_WEATHER")) {
            mLoaderManager.restartLoader(mCurrentPage, null, this);
        }
    }

    @Override
    protected ViewGroup setHeader(ViewGroup parent, int screenIdx, int tabId) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @SuppressLint("CutPasteId")
    @Override
    protected ViewGroup setHeader(ViewGroup header, int screenIdx) {

        // Names come from the page-specific string array; pages 1 and 9 replace one entry with the
        // fuel label plus its unit.
        String[] columnNames = getColumnNames(mCurrentPage);

        TextView title = (TextView) header.findViewById(R.id.header_name);
        TextView col2 = (TextView) header.findViewById(R.id.header_sales);
        TextView col3 = (TextView) header.findViewById(R.id.header_data);
        TextView col4 = (TextView) header.findViewById(R.id.header_additional_data);

        LinearLayout col_1 = (LinearLayout) header.findViewById(R.id.layout_name);
        LinearLayout col_2 = (LinearLayout) header.findViewById(R.id.header_sales_layout);
        LinearLayout col_3 = (LinearLayout) header.findViewById(R.id.header_data_layout);
        LinearLayout col_4 = (LinearLayout) header.findViewById(R.id.header_additional_data_layout);

        // The header is kept at least as tall as the title header dimension, whatever its content.
        final int headerHeight = (int) getResources().getDimension(R.dimen.title_header_height);
        header.setMinimumHeight(headerHeight);
        // Hide the header description and make it into "No actions" state.
        setHeaderDescription(false, header, null, null);

        // Only pages 1, 8 and 9 set texts, arrows and click listeners; any other page keeps the
        // header as inflated, with its description hidden.
        switch (screenIdx) {
            case 1:
                title.setText(columnNames[0]);
                col2.setText(columnNames[1]);
                // On page 1 the third column shows the fuel label with the display unit on a
                // second line instead of the array entry.
                col3.setText(getResources().getString(R.string.fuel_label) + "\n" + CountrySettings.getFuelUnitToDisplay(getContext(), null, false));
                col4.setText(columnNames[3]);
                // Arrows reflect the sort restored in onCreate, so a reopened page shows its saved
                // sort.
                ViewUtils.setUpHeaderColumnDrawables(drawableSets.get(mSortType), title, col2, col3, col4);

                title.setCompoundDrawablePadding(5);
                col2.setCompoundDrawablePadding(5);
                col3.setCompoundDrawablePadding(5);
                col4.setCompoundDrawablePadding(5);

                // INVISIBLE rather than GONE keeps the fourth column's space, so the remaining
                // columns don't shift.
                if (!CountrySettings.isWeatherSupported(CountrySettings.getCountryCode())) {
                    col4.setVisibility(View.INVISIBLE);
                }

                // Each listener carries its column index, the page and that column's first sort:
                // ascending for the name column, descending for the three value columns.
                col_1.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.ASC_COL1, 0, 1, title, col2, col3, col4));
                col_2.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL2, 1, 1, title, col2, col3, col4));
                col_3.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL3, 2, 1, title, col2, col3, col4));
                col_4.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL4, 3, 1, title, col2, col3, col4));
                break;
            // Page 8 uses all four names from the item header array unchanged.
            case 8:
                title.setText(columnNames[0]);
                col2.setText(columnNames[1]);
                col3.setText(columnNames[2]);
                col4.setText(columnNames[3]);

                ViewUtils.setUpHeaderColumnDrawables(drawableSets.get(mSortType), title, col2, col3, col4);


                title.setCompoundDrawablePadding(5);
                col2.setCompoundDrawablePadding(5);
                col3.setCompoundDrawablePadding(5);
                col4.setCompoundDrawablePadding(5);

                col_1.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.ASC_COL1, 0, 8, title, col2, col3, col4));
                col_2.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL2, 1, 8, title, col2, col3, col4));
                col_3.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL3, 2, 8, title, col2, col3, col4));
                col_4.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL4, 3, 8, title, col2, col3, col4));
                break;
            case 9:
                title.setText(columnNames[0]);
                // Page 9 puts the fuel label and unit in the second column instead.
                col2.setText(getResources().getString(R.string.fuel_label) + "\n" + CountrySettings
                        .getFuelUnitToDisplay(getContext(), null, false));
                col3.setText(columnNames[2]);
                col4.setText(columnNames[3]);
                ViewUtils.setUpHeaderColumnDrawables(drawableSets.get(mSortType), title, col2, col3, col4);

                title.setCompoundDrawablePadding(5);
                col2.setCompoundDrawablePadding(5);
                col3.setCompoundDrawablePadding(5);
                col4.setCompoundDrawablePadding(5);

                col_1.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.ASC_COL1, 0, 9, title, col2, col3, col4));
                col_2.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL2, 1, 9, title, col2, col3, col4));
                col_3.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL3, 2, 9, title, col2, col3, col4));
                col_4.setOnClickListener(
                        new HeaderColumnOnClickListener(this, SortType.DESC_COL4, 3, 9, title, col2, col3, col4));
                break;

            default:
                break;
        }

        return header;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The action type and loader id are set before super.onActivityCreated, and filterStores
        // fills mStores before onCreateLoader can pass it to a loader.
        getActionType(mCurrentPage);
        super.setLoaderId(mCurrentPage);

        filterStores();

        final ListView listView = getListView();

        listView.setOnItemClickListener(clickListener);

        super.onActivityCreated(savedInstanceState);

        // The list selector is applied only after the base class has finished its own setup.
        listView.setSelector(getListSelector());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // mCurrentPage must be read before setSortType, which passes it to the activity.
        mCurrentPage = getArguments().getInt("STORE_SCREEN");
        // Restores this page's saved sort from the SummaryPageData argument when present,
        // otherwise ascending on the first column; arguments must be set, and the activity must be
        // a FragmentActivityBase because setSortType casts it.
        setSortType(getArguments().containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)
                ? ((SummaryPageData) getArguments()
                .getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA))
                .getSortMapping(mCurrentPage) : SortType.ASC_COL1);

        PulseLog.getInstance().d(TAG, String.format("mCurrentPage = %d, sortType = %s", mCurrentPage, mSortType));

        upArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_up_selected);
        downArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_down_selected);
        unselected = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_none_selected);

        // Arrow size is 12 by 20 scaled pixels, truncated to int; at a scaledDensity of 2.0 that
        // is 24 by 40 px, and all three drawables get the same bounds.
        int Iwidth = (int) (12 * getResources().getDisplayMetrics().scaledDensity);
        int IHeigth = (int) (20 * getResources().getDisplayMetrics().scaledDensity);

        upArrow.setBounds(0, 0, Iwidth, IHeigth);
        downArrow.setBounds(0, 0, Iwidth, IHeigth);
        unselected.setBounds(0, 0, Iwidth, IHeigth);

        // Anonymous HashMap subclass filled in an initializer block; the three drawables are
        // shared, so every column showing an up arrow uses the same upArrow instance.
        drawableSets = new HashMap<SortType, Drawable[]>() {
            {
                put(SortType.ASC_COL1,
                        new Drawable[]{upArrow, unselected, unselected,
                                unselected});
                put(SortType.DESC_COL1,
                        new Drawable[]{downArrow, unselected,
                                unselected, unselected});
                put(SortType.ASC_COL2,
                        new Drawable[]{unselected, upArrow, unselected,
                                unselected});
                put(SortType.DESC_COL2,
                        new Drawable[]{unselected, downArrow,
                                unselected, unselected});
                put(SortType.ASC_COL3,
                        new Drawable[]{unselected, unselected, upArrow,
                                unselected});
                put(SortType.DESC_COL3,
                        new Drawable[]{unselected, unselected,
                                downArrow, unselected});
                put(SortType.ASC_COL4,
                        new Drawable[]{unselected, unselected,
                                unselected, upArrow});
                put(SortType.DESC_COL4,
                        new Drawable[]{unselected, unselected,
                                unselected, downArrow});

            }
        };

    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        // Builds a loader over this page's stores; the incoming id is not used, as mCurrentPage is
        // already the loader id.
        return new SummaryLoaderExtended(Pulse.sharedInstance().getApplicationContext(), mStores, mCurrentPage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = new WeakReference<>((ViewGroup) inflater.inflate(R.layout.realtime_summary_list,
                container, false));

        // The progress bar starts hidden and is shown only by the reporting-period receiver.
        progressBar = (ProgressBar) mView.get().findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        // The base list view is nested inside this layout's placeholder container.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout placeHolderContainer = (LinearLayout) mView.get()
                .findViewById(R.id.placeholder);
        placeHolderContainer.addView(parentView);

        // The header is inflated in place of view_placeholder at the same child index, so it keeps
        // the placeholder's position in its parent.
        View viewPlaceHolder = mView.get().findViewById(R.id.view_placeholder);
        final ViewGroup headerContainer = (ViewGroup) viewPlaceHolder.getParent();

        final int headerPlaceholderIndex = headerContainer.indexOfChild(viewPlaceHolder);
        headerContainer.removeView(viewPlaceHolder);

        final View headerView = inflater.inflate(HEADER_LAYOUT, headerContainer, false);
        headerContainer.addView(headerView, headerPlaceholderIndex);

        // setHeader runs once the header is attached and needs drawableSets and mSortType from
        // onCreate.
        setHeader(((ViewGroup) headerView), mCurrentPage);

        setSummaryHeaderText();

        return mView.get();

    }


    @Override
    public void onLoadFinished(Loader<ArrayList<StoreItem>> loader, ArrayList<StoreItem> data) {

        // Results that arrive while a task is in progress are dropped, and the list keeps its
        // previous rows.
        if (mTaskInProgress) {
            return;
        }

        for (int counter = 0; counter < data.size(); counter++) {
            Date storeLastUpdate = data.get(counter).getStoreTime();
            if (storeLastUpdate != null) {
                GlobalCalendar globalCalendar = GlobalCalendar.getInstance(getActivity());
                boolean isCurrent = globalCalendar.checkReportingPeriodUpToDate(getActivity(), storeLastUpdate);
                if (isCurrent) {
                    break;
                }
            }
        }

        // Creates the adapter here if none exists yet.
        if (mAdapter == null) {
            createAdapter();
        }

        if (!mTaskInProgress) {
            progressBar.setVisibility(View.GONE);
            // Avoids spam of warnings in the logs.
            // Adding the items at once will trigger the notification.
            mAdapter.setNotifyOnChange(false);
            ArrayList<StoreItem> toShow = new ArrayList<>();


            // Filter preferences are read for the logged-in company and region, unlike
            // setSummaryHeaderText, which passes -1 as region.
            String companyId = LoginDataModel.getInstance().getCompanyInfo().getCompanyID();
            int regionId = LoginDataModel.getInstance().getRegionId();
            FilterCriteria filter = FilterPreferences.getFilterPreferences(
                    LoginConstants.ChangeOriginEnum.REAL_TIME_EXECUTIVE_SUMMARY, companyId, regionId);

            LoginDataModel loginDataModel = LoginDataModel.getInstance();

            List<TreeViewNode> treeNodes = RegionTreeUtils.getTreeNodeList(loginDataModel.getRegionStoreTree());
            // Each store item is offered to the region, store and store-group filters, which
            // receive toShow as their output list, together with the flattened region store tree
            // from the login data.
            for (StoreItem storeItem : data) {
                filter.filterForRegions(treeNodes, toShow, storeItem);
                filter.filterForStores(treeNodes, toShow, storeItem);
                filter.filterForStoreGroups(treeNodes, toShow,
                        loginDataModel.getCompanyInfo().getStoreGroups() != null ? loginDataModel.getCompanyInfo().getStoreGroups() : null, storeItem);
            }

            // summaryData keeps the filtered rows for later re-sorts; the adapter gets a sorted
            // copy, and getSortedData returns null when no row passed the filters.
            summaryData = toShow;
            final ArrayList<StoreItem> mData = summaryData;
            mAdapter.update(getSortedData(mData, mCurrentPage));
            // The adapter is attached and the list shown only on the first result.
            if (getListView().getAdapter() == null) {
                getListView().setAdapter(mAdapter);
                setListShown(true);
            }
            // Needed because automatic notification was turned off above.
            mAdapter.notifyDataSetChanged();
            setListSelection();
            // The cast requires the loader built in onCreateLoader.
            final Double totalForGroup = ((SummaryLoaderExtended) loader).getGroupedSales();
            // Runs after the adapter holds the new rows, since updateTotalSalesLabel reads its
            // totals from the adapter.
            updateTotalSalesLabel(totalForGroup, mCurrentPage);
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

        // The null check covers a reset before any adapter was created.
        if (mAdapter != null) {
            mAdapter.clear();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();

        try {

            // Unregistering and stopping the poll task happen on every page, though onResume
            // starts it only for page 1; failures are logged and not rethrown.
            ActivityBroadcastUtils
                    .unregister(getActivity(), reportingPeriodBroadcast, "reportingPeriodBroadcast");

            stopRealtimeSummaryPollTask();

        } catch (PulseException e) {

            PulseLog.getInstance().e(TAG, "Error stopping task", e);

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        try {
            // The receiver listens only for the reporting-period change action.
            ActivityBroadcastUtils.register(getActivity(), reportingPeriodBroadcast,
                    new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE"));
            // Only page 1 resets the shared realtime data model and restarts polling; stopping
            // before starting ends any task still running before a new one begins.
            if (mCurrentPage == 1) {
                RealTimeDataModel.getInstance().reset();
                stopRealtimeSummaryPollTask();
                startRealtimeSummaryPollTask();
            }
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Error resuming view", e);
        }

    }

    @Override
    public void onStart() {

        PulseLog.getInstance().enter(TAG);
        super.onStart();

        // Each start reports one screen view for the current page.
        analyticHit(mCurrentPage);

        PulseLog.getInstance().exit(TAG);

    }

    /**
     * Collapses the header description layout to zero height and requests a new layout; it does
     * nothing until setHeaderDescription has found that layout.
     */
    private void performScrollAnimation() {
        if (mHeaderDescriptionLayout != null) {
            mHeaderDescriptionLayout.getLayoutParams().height = 0;
            mHeaderDescriptionLayout.requestLayout();
        }
    }

    /**
     * Pages 1 and 9 report their own screen names; every other page, including 8, reports the
     * overview name.
     */
    private void analyticHit(int currentTab) {
        switch (currentTab) {
            case 1:
                AnalyticsManager.getAnalyzer().sendScreen(getResources()
                        .getString(R.string.realtime_summary_item_sales_4week_average));
                break;
            case 9:
                AnalyticsManager.getAnalyzer().sendScreen(getResources()
                        .getString(R.string.realtime_summary_gallons_4week_average));
                break;
            default:
                AnalyticsManager.getAnalyzer().sendScreen(getResources().getString(
                        R.string.realtime_summary_overview_current_fragment));
                break;
        }
    }

    /**
     * Page 9 uses the fuel header, page 8 the item header, and every other page, including 1, the
     * default now header.
     */
    private String[] getColumnNames(int currentTab) {

        String[] colNames = null;

        switch (currentTab) {
            case 9:
                colNames = getResources().getStringArray(R.array.realtime_summary_now_past_fuel_header);

                break;

            case 8:
                colNames = getResources().getStringArray(R.array.realtime_summary_now_past_item_header);
                break;

            default:
                colNames = getResources().getStringArray(R.array.realtime_summary_now_header);

                break;
        }

        return colNames;
    }

    /**
     * Returns null for null or empty input; otherwise sorts an array built from the list with a
     * comparator made from mSortType and the page, and returns the result as a new ArrayList.
     * Arrays.sort on objects is stable, so rows that compare equal keep their filtered order.
     */
    private ArrayList<StoreItem> getSortedData(ArrayList<StoreItem> data, int page) {

        PulseLog.getInstance().enter(TAG, String.format("currentPage = %d, sortType = %s", page, mSortType));

        ArrayList<StoreItem> sortedItems = null;

        if (data == null || data.size() < 1) {
            return null;
        }
        // Copy the sorted items to a new ArrayList.
        sortedItems = new ArrayList<>();
        StoreItem[] itemsArray = ListUtils.getArray(data, StoreItem.class);

        final RealtimeExecutiveSummaryComparator itemComparator =
                new RealtimeExecutiveSummaryComparator(mSortType, page);
        Arrays.sort(itemsArray, itemComparator);
        Collections.addAll(sortedItems, itemsArray);

        PulseLog.getInstance().exit(TAG);
        return sortedItems;

    }

    /**
     * Per-column header listener that holds the fragment and the four header TextViews weakly, so
     * it keeps none of them alive.
     */
    private static class HeaderColumnOnClickListener implements View.OnClickListener {
        private static final String TAG = HeaderColumnOnClickListener.class.getName();

        /**
         * The column's first sort, passed to SortType.getSortType along with the current column
         * and direction.
         */
        private SortType sortType;
        private int col;
        private int page;
        private WeakReference<SummaryPageFragment> fragment;
        private WeakReference<TextView> col_1;
        private WeakReference<TextView> col_2;
        private WeakReference<TextView> col_3;
        private WeakReference<TextView> col_4;

        /**
         * cols must hold at least four TextViews in title, col2, col3, col4 order.
         */
        HeaderColumnOnClickListener(SummaryPageFragment fragment, SortType sortType, int col,
                                    int page, TextView... cols) {
            this.fragment = new WeakReference<>(fragment);
            this.sortType = sortType;
            this.col = col;
            this.page = page;
            this.col_1 = new WeakReference<>(cols[0]);
            this.col_2 = new WeakReference<>(cols[1]);
            this.col_3 = new WeakReference<>(cols[2]);
            this.col_4 = new WeakReference<>(cols[3]);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View arg0) {
            PulseLog.getInstance().enter(TAG, String.format("col = %d, page = %d, sort = %s", col, page, sortType));

            // The new sort is derived from the clicked column, the current column index and
            // direction, and this column's first sort; setSortType also pushes it to the activity.
            fragment.get().setSortType(SortType
                    .getSortType(col, fragment.get().mSortType.getColumnIndex(),
                            fragment.get().mSortType.isAscending(), sortType));
            // Arrows are redrawn from the new sort before the data is re-sorted.
            ViewUtils.setUpHeaderColumnDrawables(fragment.get().drawableSets
                            .get(fragment.get().mSortType), col_1.get(), col_2.get(),
                    col_3.get(), col_4.get());
            // Before the first load summaryData is null, so a click only changes the arrows.
            if (fragment.get().summaryData != null) {
                fragment.get().mAdapter.update(fragment.get().getSortedData(fragment.get().summaryData, page));
                fragment.get().mAdapter.notifyDataSetChanged();
            }
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Row click listener holding the fragment weakly.
     */
    private static class ItemClickListener implements AdapterView.OnItemClickListener {
        private WeakReference<SummaryPageFragment> fragment;

        ItemClickListener(SummaryPageFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fragment.get().performScrollAnimation();
            fragment.get().showStoreSummary(position);
        }
    }

    private static class SummaryPageFragmentBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<SummaryPageFragment> fragment;

        SummaryPageFragmentBroadcastReceiver(SummaryPageFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            try {

                // Polling restarts and the progress bar stays visible until onLoadFinished hides
                // it again.
                if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE")) {
                    fragment.get().stopRealtimeSummaryPollTask();
                    fragment.get().startRealtimeSummaryPollTask();
                    fragment.get().progressBar.setVisibility(View.VISIBLE);
                }

            } catch (PulseException e) {
                PulseLog.getInstance().e(TAG, "Error starting a task", e);
            }

        }
    }


    /**
     * Sets the grouping label from the filter saved for the company with region -1, and the
     * timeframe label from the page.
     */
    private void setSummaryHeaderText() {

        TextView fuelHeader = (TextView) mView.get().findViewById(R.id.grouping);

        final String companyId = LoginDataModel.getInstance().getCompanyInfo().getCompanyID();

        FilterCriteria filter = FilterPreferences.getFilterPreferences(
                LoginConstants.ChangeOriginEnum.REAL_TIME_EXECUTIVE_SUMMARY, companyId, -1);

        String label;
        // Null or unfiltered criteria read as all regions; a single filter shows its own name;
        // anything else shows the custom-grouping label.
        if (filter == null || filter.isUnFiltered()) {
            label = getResources().getString(R.string.executive_summary_all_regions);

        } else {
            if (filter.isSingleFilter()) {
                label = filter.getSingleFilter();


            } else {
                label = getResources().getString(R.string.executive_summary_custom_grouping);

            }
        }

        fuelHeader.setText(label);
        final TextView totalTimeframe = (TextView) mView.get().findViewById(
                R.id.realtime_summary_timeframe);

        totalTimeframe.setText(getSummaryHeaderText(mCurrentPage));


    }


    /**
     * Page 9 shows the adapter's total count as a whole-number volume followed by the country's
     * fuel label; every other page shows the adapter's total net sales as currency in the company
     * locale.
     */
    public void updateTotalSalesLabel(Double totalForGroup, int currentTab) {
        final Double totalFuelSales = mAdapter.getTotalNetSales();
        final Double totalFuelVolume = mAdapter.getTotalCount();

        // Update the total label
        final TextView totalSales = (TextView) mView.get().findViewById(
                R.id.realtime_summary_sales);

        switch (currentTab) {
            case 9:
                // 0 is for no decimals.
                totalSales.setText(NumberFormatter.formatNumber(totalFuelVolume, 0,
                        CountrySettings.getCompanyLocale())
                        + " " + CountrySettings.getFuelLabelToDisplay(getContext(),
                        CountrySettings.getCountryCode()));
                break;

            default:
                totalSales.setText(NumberFormatter
                        .formatCurrency(totalFuelSales, 0.0, 0,
                                CountrySettings.getCompanyLocale(), false, 8,
                                CountrySettings.getCountryCode()));
                break;
        }
    }

    /**
     * Stores the sort and mirrors it to the hosting activity, both per page and as its current
     * sort; the activity must be a FragmentActivityBase and mCurrentPage must already be set.
     */
    public void setSortType(SortType sortType) {
        mSortType = sortType;
        ((FragmentActivityBase) (getActivity()))
                .updateSummaryPageData(mCurrentPage, mSortType);
        ((FragmentActivityBase) (getActivity())).setSortType(mSortType);
    }

    /**
     * Alert for a row whose health status is offline with no data; its one button closes it, and
     * because it is cancelable, back also dismisses it.
     */
    public void showOfflineNoDataAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.forecourt_offline_no_data_alert_title));
        builder.setMessage(
                getResources().getString(R.string.forecourt_offline_no_data_alert_message));
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(R.string.forecourt_offline_no_data_alert_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Same title and button as the offline alert but a different message; shown when the row's
     * reporting period is not valid.
     */
    public void showDataTooOldAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.forecourt_offline_no_data_alert_title));
        builder.setMessage(
                getResources().getString(R.string.forecourt_data_too_old_alert_message));
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(R.string.forecourt_offline_no_data_alert_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Displays a {@link StoreSummaryActivity}.
     *
     * @param position The position of the item in
     *                 the {@link #getListAdapter()}.
     */
    private void showStoreSummary(final int position) {
        // The row is read from the list view at the clicked position.
        final StoreItem item = (StoreItem) getListView().getItemAtPosition(position);

        // Determine the store health status
        final StoreHealthStatus status = StoreHealthStatus
                .getStoreHealthStatus(item.getOnlineStatus());

        // The offline check comes first, so an offline row with no data gets that alert even when
        // its reporting period is also invalid.
        if (status == StoreHealthStatus.StoreHealthStatusOfflineNoData) {
            showOfflineNoDataAlert();
        } else if (!GlobalCalendar.getInstance(getActivity()).checkIfReportingPeriodIsValid(item.getReportingPeriodID())) {
            showDataTooOldAlert();
        } else {
            // The store summary receives the company, region, region number and summary page data
            // from the activity, plus the row's store key boxed as an Integer under StoreKey.
            IntentBuilder.create(getActivity(), StoreSummaryActivity.class)
                    .put(PulseConstants.COMPANY_NAME,
                            ((FragmentActivityBase) getActivity()).getCompany())
                    .put(PulseConstants.REGION_NAME,
                            ((FragmentActivityBase) getActivity()).getRegion())
                    .put(PulseConstants.REGION_NUMBER,
                            ((FragmentActivityBase) getActivity()).getRegionNumber())
                    .put(LoginConstants.M_SUMMARY_PAGE_DATA,
                            ((FragmentActivityBase) getActivity()).getSummaryPageData())
                    .put("StoreKey", Integer.valueOf(item.getStoreKey()))
                    .startActivity();
        }


    }

    /**
     * Looks up the description layout and keeps it for performScrollAnimation; when isActionValid
     * is true it sets the text and puts the arrow on the left at intrinsic size, otherwise it
     * hides the layout, and both branches do nothing if the header lacks that layout.
     */
    private void setHeaderDescription
            (boolean isActionValid, ViewGroup header, String description, Drawable arrow) {
        mHeaderDescriptionLayout = (RelativeLayout) header
                .findViewById(R.id.header_description_layout);

        if (isActionValid && mHeaderDescriptionLayout != null) {
            // Construct UI showing the description and arrow.
            TextView headerDesc = (TextView) mHeaderDescriptionLayout
                    .findViewById(R.id.header_description);
            headerDesc.setText(description);
            headerDesc.setCompoundDrawablesWithIntrinsicBounds(arrow, null, null, null);

        } else if (mHeaderDescriptionLayout != null) {
            // Hide the description.
            mHeaderDescriptionLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Page 9 gets the total fuel label, every other page the total item sales label, each with a
     * trailing space.
     */
    private String getSummaryHeaderText(int currentTab) {
        String message = "";

        switch (currentTab) {
            case 9:

                message = getResources().getString(R.string.realtime_total_fuel) + " ";
                break;

            default:

                message = getResources().getString(R.string.realtime_total_item_sales)
                        + " ";
                break;
        }

        return message;
    }


    /**
     * Sets the activity as the parameters of the shared EXECUTIVE_SUMMARY_REAL_TIME task and hands
     * it to TaskManager; the activity must be a FragmentActivityBase.
     */
    private void startRealtimeSummaryPollTask() throws PulseException {


        Tasks task = Tasks.EXECUTIVE_SUMMARY_REAL_TIME;
        task.setParameters(getActivity());
        TaskManager.getInstance().run((FragmentActivityBase) getActivity(), task);

    }

    /**
     * Stops through TaskManager by activity, without naming a task.
     */
    private void stopRealtimeSummaryPollTask() throws PulseException {
        TaskManager.getInstance().stop(getActivity());

    }


}

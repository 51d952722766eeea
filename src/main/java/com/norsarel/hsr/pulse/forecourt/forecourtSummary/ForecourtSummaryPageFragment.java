/*
 * Shows a sortable list of forecourt store summaries for one of three pages (pump status, device
 * error or car wash), chosen by the "FORECOURT_STORE_SCREEN" argument. onCreate reads the page and
 * the starting sort type and builds the arrow icons. onCreateView inflates the layout and swaps
 * the column header into place, and onActivityCreated sets the loader id and the row click
 * listener. Each ForecourtSummaryLoaderExtended result reaches onLoadFinished, which filters it by
 * the saved region, store and store-group preferences, sorts it and hands it to the adapter.
 * Header taps re-sort the kept storeData without reloading, and a poll task runs between onResume
 * and onPause on the pump status page only.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtSummary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.forecourt.ForecourtBaseListFragment;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtStoreSummaryActivity;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.utils.PC;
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
import com.norsarel.pcr.pulse.forecourt.model.ForecourtExecutiveSummaryComparator;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List fragment whose loader result type is an ArrayList of ForecourtStoreItem, matching the
 * onLoadFinished signature.
 */
public class ForecourtSummaryPageFragment extends ForecourtBaseListFragment<ArrayList<ForecourtStoreItem>> {
    private static final String TAG = ForecourtSummaryPageFragment.class.getName();
    private static final int LIST_ROW_LAYOUT = R.layout.forecourt_summary_list_row;
    private static final int HEADER_LAYOUT = R.layout.forecourt_summary_list_header;

    /**
     * Stores keyed by store id. filterStores rebuilds it from the user's RT stores, and
     * onCreateLoader passes it to each new loader.
     */
    private SparseArray<Store> mStores = new SparseArray<Store>();
    /**
     * Filtered but unsorted items from the last load. Header clicks sort from this list, so a
     * re-sort needs no reload; onLoadFinished replaces it.
     */
    private ArrayList<ForecourtStoreItem> storeData;

    private ViewGroup mView;

    /**
     * Page id taken from the fragment arguments; it also serves as the loader id and selects
     * header layout, column names and comparator behaviour.
     */
    private int mCurrentPage;
    /**
     * Current sort. Change it only through setSortType, which also reports it to the host
     * activity.
     */
    private SortType mSortType;
    private Drawable upArrow;
    private Drawable downArrow;
    private Drawable unselected;
    private Resources mResources;
    /**
     * Maps each sort type to four arrow drawables, one per header column: index 0 is the name
     * column and indices 1 to 3 are col_1 to col_3.
     */
    private Map<SortType, Drawable[]> drawableSets;
    /**
     * Set by setHeaderDescription and collapsed by performScrollAnimation; stays null if the
     * header has no description layout.
     */
    private RelativeLayout mHeaderDescriptionLayout;
    private ProgressBar progressBar;
    private ForecourtSummaryAdapter mAdapter;

    /**
     * storeData starts as an empty list rather than null, so the header listener's null check
     * passes before the first load.
     */
    public ForecourtSummaryPageFragment()
    {
        storeData = new ArrayList<ForecourtStoreItem>();
    }

    /**
     * Collapses the header description first, then opens the tapped store. onActivityCreated
     * attaches it only on the three forecourt pages.
     */
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {

            performScrollAnimation();
            showStoreSummary(position);
        }
    };

    /**
     * Restarts the poll task when the reporting period changes, on any page, and shows the
     * progress bar until the next onLoadFinished hides it. Registered in onResume and unregistered
     * in onPause.
     */
    private BroadcastReceiver reportingPeriodBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // The receiver is registered with a filter for this one action, so this check repeats
            // that filter.
            if (intent.getAction().equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE")) {

                // Stopping before starting prevents a second poll task from running alongside the
                // first.
                stopForecourtSummaryPollTask();
                startForecourtSummaryPollTask();
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Stops the tasks that TaskManager runs for this activity. A failure is only logged, so
     * callers such as onPause go on regardless.
     */
    protected void stopForecourtSummaryPollTask() {
        try {
            TaskManager.getInstance().stop(getActivity());
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Unable to stop the task", e);
        }
    }

    /**
     * Fills the header for the given page and wires each visible column to a
     * HeaderColumnOnClickListener. Column i shows the arrow at index i of the current drawable
     * set; for example, DESC_COL3 puts the down arrow on col_2. The device error page hides col_1,
     * so its second name, columnNames[1], appears in col_2. The car wash page hides col_1 and
     * col_2 and puts columnNames[1] in col_3. Any other page id leaves the header texts unset.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected ViewGroup setHeader(ViewGroup header, final int resId) {
        ViewGroup headerView = header;
        String[] columnNames = getColumnNames(mCurrentPage);
        TextView col_name = (TextView) headerView.findViewById(R.id.header_name);
        TextView col_1 = (TextView) headerView.findViewById(R.id.header_col_1);
        TextView col_2 = (TextView) headerView.findViewById(R.id.header_col_2);
        TextView col_3 = (TextView) headerView.findViewById(R.id.header_col_3);

        LinearLayout layout_col_name = (LinearLayout) headerView.findViewById(R.id.layout_name);
        LinearLayout layout_col_1 = (LinearLayout) headerView.findViewById(R.id.layout_col_1);
        LinearLayout layout_col_2 = (LinearLayout) headerView.findViewById(R.id.layout_col_2);
        LinearLayout layout_col_3 = (LinearLayout) headerView.findViewById(R.id.layout_col_3);

        /* setting the height of the header layout */
        headerView.setMinimumHeight((int) mResources.getDimension(R.dimen.title_header_height));

        // Switches on resId, not mCurrentPage. onCreateView passes mCurrentPage, so the two agree
        // there.
        switch (resId) {
            case PC.FORECOURT_PUMP_STATUS_PAGE:
                // hide header description
                setHeaderDescription(false, headerView, null, null);

                col_name.setText(columnNames[0]);
                col_1.setText(columnNames[1]);
                col_2.setText(columnNames[2]);
                col_3.setText(columnNames[3]);

                col_name.setCompoundDrawablePadding(5);
                col_1.setCompoundDrawablePadding(5);
                col_2.setCompoundDrawablePadding(5);
                col_3.setCompoundDrawablePadding(5);

                // The arrows follow the stored sort type, so a sort restored from SummaryPageData
                // shows on the right column when the view is built.
                ViewUtils.setUpHeaderColumnDrawables(drawableSets.get(mSortType), col_name, col_1, col_2,
                        col_3);

                // Each listener gets the column's own sort type, ascending for the name column and
                // descending for the others, plus its index, the page and all four header views so
                // it can redraw every arrow.
                layout_col_name.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.ASC_COL1, 0,
                        PC.FORECOURT_PUMP_STATUS_PAGE, new TextView[] { col_name, col_1, col_2, col_3 }));

                layout_col_1.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.DESC_COL2, 1, PC.FORECOURT_PUMP_STATUS_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));

                layout_col_2.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.DESC_COL3, 2, PC.FORECOURT_PUMP_STATUS_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));

                layout_col_3.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.DESC_COL4, 3, PC.FORECOURT_PUMP_STATUS_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));
                break;
            case PC.FORECOURT_DEVICE_ERROR_PAGE:
                // hide header description
                setHeaderDescription(false, headerView, null, null);

                col_name.setText(columnNames[0]);
                // INVISIBLE, not GONE, keeps the column's space so the remaining headers stay in
                // line with the row layout columns.
                col_1.setVisibility(View.INVISIBLE);
                col_2.setText(columnNames[1]);
                col_3.setText(columnNames[2]);

                col_name.setCompoundDrawablePadding(5);
                col_2.setCompoundDrawablePadding(5);
                col_3.setCompoundDrawablePadding(5);

                // Passes null in place of the hidden col_1, and col_1's layout gets no click
                // listener, so that column can't be chosen on this page.
                ViewUtils.setUpHeaderColumnDrawables(drawableSets.get(mSortType), col_name, null, col_2, col_3);

                layout_col_name.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.ASC_COL1, 0, PC.FORECOURT_DEVICE_ERROR_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));

                layout_col_2.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.DESC_COL3, 2, PC.FORECOURT_DEVICE_ERROR_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));

                layout_col_3.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.DESC_COL4, 3, PC.FORECOURT_DEVICE_ERROR_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));
                break;
            case PC.FORECOURT_CAR_WASH_PAGE:
                // hide header description
                setHeaderDescription(false, headerView, null, null);

                col_name.setText(columnNames[0]);
                col_1.setVisibility(View.INVISIBLE);
                col_2.setVisibility(View.INVISIBLE);
                col_3.setText(columnNames[1]);

                col_name.setCompoundDrawablePadding(5);
                col_3.setCompoundDrawablePadding(5);

                // Car wash shows only the name column and col_3; col_3 sorts as column index 3
                // with DESC_COL4.
                ViewUtils.setUpHeaderColumnDrawables(drawableSets.get(SortType.ASC_COL1), col_name, null, null, col_3);

                layout_col_name.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.ASC_COL1, 0, PC.FORECOURT_CAR_WASH_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));

                layout_col_3.setOnClickListener(new HeaderColumnOnClickListener(ForecourtSummaryPageFragment.this,
                        SortType.DESC_COL4, 3, PC.FORECOURT_CAR_WASH_PAGE,
                        new TextView[] { col_name, col_1, col_2, col_3 }));
                break;
            default:
                break;
        }

        return headerView;
    }

    @Override
    protected ViewGroup setHeader(final ViewGroup header, final int resId, final int assetState) {
        // This overload is not supported here; callers must use the two-argument setHeader.
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * Picks the header name array for a page. The array must hold at least as many entries as
     * setHeader reads: four for pump status, three for device error and two for car wash. Unknown
     * pages fall back to the realtime summary header.
     */
    private String[] getColumnNames(int page) {
        switch (page) {
            case PC.FORECOURT_PUMP_STATUS_PAGE:
                return mResources.getStringArray(R.array.forecourt_summary_pump_header);
            case PC.FORECOURT_DEVICE_ERROR_PAGE:
                return mResources.getStringArray(R.array.forecourt_summary_device_header);
            case PC.FORECOURT_CAR_WASH_PAGE:
                return mResources.getStringArray(R.array.forecourt_summary_car_wash_header);
            default:
                return mResources.getStringArray(R.array.realtime_summary_now_header);
        }
    }

    /**
     * Maps the page to its list action and passes both to setupActionType. Page 0 gets the history
     * action and the three forecourt pages share the "now" action; any other page returns without
     * calling setupActionType.
     */
    @Override
    protected void getActionType(final Integer page) {
        String intentAction;

        switch (page) {
            case 0:
                intentAction = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_HISTORY_LIST";
                break;
            case PC.FORECOURT_PUMP_STATUS_PAGE:
            case PC.FORECOURT_DEVICE_ERROR_PAGE:
            case PC.FORECOURT_CAR_WASH_PAGE:
                intentAction = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_NOW_LIST";
                break;
            default:
                return;
        }

        super.setupActionType(intentAction, page);
    }

    /**
     * Returns null for null or empty input, otherwise a new list sorted by
     * ForecourtExecutiveSummaryComparator for the given sort type and page. Arrays.sort on objects
     * is stable, so items that compare equal keep their loaded order.
     */
    private ArrayList<ForecourtStoreItem> getSortedData(final ArrayList<ForecourtStoreItem> data, final int page,
                                                        final SortType sortType) {
        if (data == null || data.size() < 1) {
            return null;
        }

        ArrayList<ForecourtStoreItem> sortedStoreArray = new ArrayList<ForecourtStoreItem>();
        ForecourtStoreItem[] dataItems = ListUtils.getArray(data, ForecourtStoreItem.class);

        Arrays.sort(dataItems, new ForecourtExecutiveSummaryComparator(sortType, page));
        Collections.addAll(sortedStoreArray, dataItems);

        return sortedStoreArray;
    }

    /**
     * Collapses the header description at once by setting its height to 0 and asking for a new
     * layout; does nothing if no description layout was found.
     */
    private void performScrollAnimation() {
        if (mHeaderDescriptionLayout != null) {
            ViewGroup.LayoutParams params = mHeaderDescriptionLayout.getLayoutParams();
            params.height = 0;
            mHeaderDescriptionLayout.requestLayout();
        }
    }

    /**
     * Looks up and stores the description layout on every call. With show true it sets the text
     * and a left-hand unit drawable; otherwise it hides the layout with GONE. Every call in this
     * class passes false.
     */
    private void setHeaderDescription(final boolean show, final ViewGroup header, final String text,
                                      final Drawable unitDrawable) {
        mHeaderDescriptionLayout = (RelativeLayout) header.findViewById(R.id.header_description_layout);

        if (show && mHeaderDescriptionLayout != null) {
            TextView tv = (TextView) mHeaderDescriptionLayout.findViewById(R.id.header_description);
            tv.setText(text);

            // show/hide drawable
            tv.setCompoundDrawablesWithIntrinsicBounds(unitDrawable, null, null, null);

        } else if (mHeaderDescriptionLayout != null) {
            mHeaderDescriptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hide the Timeframe label
     */
    private void setSummaryHeaderText() {
        // The timeframe view must exist in the realtime_summary_list layout, because its result is
        // used without a null check.
        View summaryHeader = mView.findViewById(R.id.realtime_summary_timeframe);
        summaryHeader.setVisibility(View.GONE);
    }

    /**
     * Display the store summary screen
     *
     * @param position row position
     */
    private void showStoreSummary(final int position) {

        // The cached store detail is reset before any check, so it is cleared even when an alert
        // is shown instead of opening the store.
        ForecourtDataModel.getInstance().resetForecourtStoreDetail();

        // Reads the item through the ListView, so the row position is resolved by the list itself
        // rather than by mAdapter.
        ForecourtStoreItem storeItem = (ForecourtStoreItem) getListView().getItemAtPosition(position);
        int storeHealthStatus = storeItem.getHealthStatus();

        // The checks run in order: an offline store with no data shows one alert, a reporting
        // period that is not valid shows another, and only a store that passes both opens
        // ForecourtStoreSummaryActivity.
        if (StoreHealthStatus.getStoreHealthStatus(storeHealthStatus)
                == StoreHealthStatus.StoreHealthStatusOfflineNoData) {
            // Don't let user click on Offline + no data Store
            showOfflineNoDataAlert();
        } else if (!GlobalCalendar.getInstance(getActivity()).checkIfReportingPeriodIsValid(
                storeItem.getReportingPeriodID())) {
            showDataTooOldAlert();
        } else {
            // The host must be a FragmentActivityBase. Region, company, region number and summary
            // page data are copied from it, and the store key is put as an Integer under
            // "ForecourtStoreKey".
            IntentBuilder.create(getActivity(), ForecourtStoreSummaryActivity.class)
                    .put(PulseConstants.REGION_NAME, ((FragmentActivityBase) getActivity()).getRegion())
                    .put(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getActivity()).getCompany())
                    .put(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getActivity()).getRegionNumber())
                    .put(LoginConstants.M_SUMMARY_PAGE_DATA, ((FragmentActivityBase) getActivity()).getSummaryPageData())
                    .put("ForecourtStoreKey", Integer.valueOf(storeItem.getStoreKey())).startActivity();
        }
    }

    /**
     * Builds the adapter over an empty list; rows arrive later through update in onLoadFinished.
     * It needs mView, so it runs only after onCreateView.
     */
    @Override
    protected void createAdapter() {
        ArrayList<ForecourtStoreItem> storeItems = new ArrayList<ForecourtStoreItem>();

        // define the list adapter
        mAdapter = new ForecourtSummaryAdapter(mView.getContext(), LIST_ROW_LAYOUT, storeItems,
                mCurrentPage, getActivity());
        setListAdapter(mAdapter);
    }

    /**
     * Rebuilds the store map from scratch, so stores dropped from the user data disappear too. If
     * there is no user data or no RT store list, the map is left empty. A repeated store id
     * replaces the earlier entry.
     */
    protected void filterStores() {
        mStores.clear();

        if (Pulse.sharedInstance().getUserData() != null && Pulse.sharedInstance().getUserData().getRTStores() != null) {
            for (final Store rtStore : Pulse.sharedInstance().getUserData().getRTStores()) {
                mStores.put(rtStore.getId(), rtStore);
            }
        }
    }

    /**
     * Ignores both arguments and restarts the loader under the page id, so onCreateLoader builds a
     * fresh loader and the data is reloaded.
     */
    @Override
    protected void notifyAdapter(final Boolean isUpdated, final String logInfoString) {
        mLoaderManager.restartLoader(mCurrentPage, null, this);
    }

    /**
     * The action type, loader id and store map are set before the superclass call so they are in
     * place when it runs. The item click listener is attached only on the three forecourt pages.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);

        getActionType(mCurrentPage);
        super.setLoaderId(mCurrentPage);
        filterStores();

        ListView listView = getListView();

        switch (mCurrentPage) {
            case PC.FORECOURT_PUMP_STATUS_PAGE:
            case PC.FORECOURT_DEVICE_ERROR_PAGE:
            case PC.FORECOURT_CAR_WASH_PAGE:
                listView.setOnItemClickListener(clickListener);
                break;
            default:
                break;
        }

        super.onActivityCreated(savedInstanceState);

        // mListSelector comes from the base list fragment; it is applied after the superclass
        // call.
        listView.setSelector(mListSelector);

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Requires arguments holding the page id; without the key, Bundle.getInt returns 0, which
     * getActionType treats as the history page. A sort mapping in the SummaryPageData argument is
     * restored; otherwise the name column sorts ascending.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);

        super.onCreate(savedInstanceState);

        // Obtain the screen id
        mCurrentPage = getArguments().getInt("FORECOURT_STORE_SCREEN");

        // Get sort type from bundle if possible
        if (getArguments().containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {
            SummaryPageData summaryPageData = (SummaryPageData) getArguments().getSerializable(
                    LoginConstants.M_SUMMARY_PAGE_DATA);

            // setSortType also reports to the host activity, which is already attached when
            // onCreate runs.
            setSortType(summaryPageData.getSortMapping(mCurrentPage));
        } else {
            setSortType(SortType.ASC_COL1);
        }

        upArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_up_selected);
        downArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_down_selected);
        unselected = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_none_selected);

        // Arrow bounds scale with the font density and are cut to whole pixels: at a scale of 1.5
        // each icon is 18 by 30, and at 2.0 it is 24 by 40.
        float scale = getResources().getDisplayMetrics().scaledDensity;

        int iconWidth = (int) (scale * 12.0f);
        int iconHeight = (int) (scale * 20.0f);

        upArrow.setBounds(0, 0, iconWidth, iconHeight);
        downArrow.setBounds(0, 0, iconWidth, iconHeight);
        unselected.setBounds(0, 0, iconWidth, iconHeight);

        // An anonymous HashMap subclass fills all eight sort types. Each array puts an up or down
        // arrow at its column's index and the unselected icon elsewhere.
        drawableSets = new HashMap<SortType, Drawable[]>() {
            {
                put(SortType.ASC_COL1, new Drawable[]
                        { upArrow, unselected, unselected, unselected });
                put(SortType.DESC_COL1, new Drawable[]
                        { downArrow, unselected, unselected, unselected });
                put(SortType.ASC_COL2, new Drawable[]
                        { unselected, upArrow, unselected, unselected });
                put(SortType.DESC_COL2, new Drawable[]
                        { unselected, downArrow, unselected, unselected });
                put(SortType.ASC_COL3, new Drawable[]
                        { unselected, unselected, upArrow, unselected });
                put(SortType.DESC_COL3, new Drawable[]
                        { unselected, unselected, downArrow, unselected });
                put(SortType.ASC_COL4, new Drawable[]
                        { unselected, unselected, unselected, upArrow });
                put(SortType.DESC_COL4, new Drawable[]
                        { unselected, unselected, unselected, downArrow });
            }
        };

        // saving resources for further usage
        mResources = getResources();

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Ignores the id and arguments. The loader gets the application context, not the activity,
     * along with the current store map and page.
     */
    @Override
    public Loader onCreateLoader(final int id, final Bundle args) {

        return new ForecourtSummaryLoaderExtended(Pulse.sharedInstance().getApplicationContext(), mStores, mCurrentPage);
    }


    /**
     * Inflates the summary layout and puts the base list view into its placeholder. The header
     * then replaces view_placeholder at the same child index in that parent, so it sits outside
     * the list and does not scroll with the rows. For example, if the placeholder was child 1, the
     * header becomes child 1.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = (ViewGroup) inflater.inflate(R.layout.realtime_summary_list, container, false);
        View listView = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout placeHolder = (LinearLayout) mView.findViewById(R.id.placeholder);
        placeHolder.addView(listView);

        // initialise progress bar
        progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        // Hidden at first; only the reporting period broadcast shows it, and onLoadFinished hides
        // it again.
        progressBar.setVisibility(View.GONE);

        // Move the header view to the parent layout
        View placeholder = mView.findViewById(R.id.view_placeholder);
        ViewGroup parent = (ViewGroup) placeholder.getParent();

        int index = parent.indexOfChild(placeholder);

        parent.removeView(placeholder);
        ViewGroup headerLayout = (ViewGroup) inflater.inflate(HEADER_LAYOUT, parent, false);
        parent.addView(headerLayout, index);

        setHeader(headerLayout, mCurrentPage);

        setSummaryHeaderText();

        return mView;
    }

    /**
     * The storeData parameter hides the field of the same name, so in this method bare storeData
     * is the loader result and this.storeData is the field. Results that arrive while
     * mTaskInProgress is true are dropped.
     */
    @Override
    public void onLoadFinished(final Loader<ArrayList<ForecourtStoreItem>> loader, final ArrayList<ForecourtStoreItem> storeData) {

        if (mTaskInProgress) {
            return;
        }

        int latestReportingPeriod;
        for (int i = 0; i < storeData.size(); i++) {
            latestReportingPeriod = storeData.get(i).getReportingPeriodID();
            boolean isUpToDate = GlobalCalendar.getInstance(getActivity())
                    .checkReportingPeriodUpToDate(getActivity(), latestReportingPeriod);
            if (isUpToDate) {
                break;
            }
        }

        // The adapter is created on the first load if it does not exist yet.
        if (mAdapter == null) {
            createAdapter();
        }

        if (mTaskInProgress) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        // Turns off automatic change notification so the update below is published once, by the
        // explicit notifyDataSetChanged call.
        mAdapter.setNotifyOnChange(false);

        this.storeData.clear();

        // Filter preferences are read for this company and region under the forecourt executive
        // summary origin; the header title reads them with a region of -1.
        final String companyID = LoginDataModel.getInstance().getCompanyInfo().getCompanyID();
        final int regionID = LoginDataModel.getInstance().getRegionId();

        final FilterCriteria storeFilterPreferences = FilterPreferences.getFilterPreferences(
                LoginConstants.ChangeOriginEnum.FORECOURT_EXECUTIVE_SUMMARY, companyID, regionID);

        final LoginDataModel loginDataModel = LoginDataModel.getInstance();
        List<TreeViewNode> nodes = RegionTreeUtils.getTreeNodeList(loginDataModel.getRegionStoreTree());
        ArrayList<ForecourtStoreItem> filteredData = new ArrayList<ForecourtStoreItem>();

        // Each loaded item goes through the region, store and store-group filters in turn, which
        // receive the region tree nodes and add to filteredData. Only what they add is kept and
        // shown.
        for (ForecourtStoreItem forecourtStoreItem : storeData) {
            storeFilterPreferences.filterForRegions(nodes, filteredData,
                    forecourtStoreItem);
            storeFilterPreferences.filterForStores(nodes, filteredData,
                    forecourtStoreItem);

            storeFilterPreferences.filterForStoreGroups(nodes, filteredData,
                    loginDataModel.getCompanyInfo().getStoreGroups(), forecourtStoreItem);
        }

        this.storeData = filteredData;

        // The filtered list, not the sorted copy, is kept in the field, so later header clicks
        // re-sort from it. The adapter receives null when nothing passes the filters.
        mAdapter.update(getSortedData(filteredData, mCurrentPage, mSortType));

        // The adapter is attached only the first time, and the list is then switched from its
        // loading state to shown.
        if (getListView().getAdapter() == null) {
            getListView().setAdapter(mAdapter);
            setListShown(true);
        }
        mAdapter.notifyDataSetChanged();

        setListSelection();

        setForecourtSummaryHeader();
    }

    /**
     * Hides the grouping view and sets the title: the all-regions string when there are no
     * preferences or they are unfiltered, the filter's own name when there is a single filter, and
     * the custom-grouping string otherwise.
     */
    public void setForecourtSummaryHeader() {
        TextView tv_forecourtSummaryHeader = (TextView) mView.findViewById(R.id.realtime_summary_sales);

        View group = mView.findViewById(R.id.grouping);

        group.setVisibility(View.GONE);


        final String companyID = LoginDataModel.getInstance().getCompanyInfo().getCompanyID();
        final FilterCriteria storeFilterPreferences = FilterPreferences.getFilterPreferences(
                LoginConstants.ChangeOriginEnum.FORECOURT_EXECUTIVE_SUMMARY, companyID, -1);

        if (storeFilterPreferences == null || storeFilterPreferences.isUnFiltered()) {
            tv_forecourtSummaryHeader.setText(getResources().getString(R.string.executive_summary_all_regions));
        } else if (storeFilterPreferences.isSingleFilter()) {
            tv_forecourtSummaryHeader.setText(storeFilterPreferences.getSingleFilter());
        } else {
            tv_forecourtSummaryHeader.setText(getResources().getString(R.string.executive_summary_custom_grouping));
        }


    }

    /**
     * Empties the adapter so the list holds no rows from the loader being reset.
     */
    @Override
    public void onLoaderReset(final Loader loader) {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    /**
     * The counterpart of onResume: stops polling and unregisters the reporting period receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopForecourtSummaryPollTask();
        ActivityBroadcastUtils.unregister(getActivity(), reportingPeriodBroadcast, "reportingPeriodBroadcast");
    }

    /**
     * Polling starts only on the pump status page, but the reporting period receiver is registered
     * on every page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentPage == PC.FORECOURT_PUMP_STATUS_PAGE) {
            startForecourtSummaryPollTask();
        }
        ActivityBroadcastUtils.register( getActivity(), reportingPeriodBroadcast,
                new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE"));
    }

    /**
     * @param sortType the mSortType to set
     */
    public void setSortType(SortType sortType)
    {
        mSortType = sortType;

        // Inform Activity about this sort type
        ((FragmentActivityBase) getActivity()).updateSummaryPageData(mCurrentPage, mSortType);
        ((FragmentActivityBase) getActivity()).setSortType(mSortType);
    }

    /**
     * Uses the offline alert's title and button text with its own message. The dialog can be
     * cancelled, and its single button just cancels it.
     */
    public void showDataTooOldAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());

        // Setting Dialog Title
        builder.setTitle(getResources().getString(R.string.forecourt_offline_no_data_alert_title));

        // Setting Dialog Message
        builder.setMessage(getResources().getString(R.string.forecourt_data_too_old_alert_message));

        // Setting Cancelable
        builder.setCancelable(true);

        // Setting OK Button
        builder.setPositiveButton(getResources().getString(R.string.forecourt_offline_no_data_alert_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // show the alert's dialog.
        alertDialog.show();

    }

    /**
     * Tells the user an offline store with no data cannot be opened. The dialog can be cancelled,
     * and its only button just closes it.
     */
    public void showOfflineNoDataAlert() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mView.getContext());

        // Setting Dialog Title
        alertDialogBuilder.setTitle(getResources().getString(R.string.forecourt_offline_no_data_alert_title));

        // Setting Dialog Message
        alertDialogBuilder.setMessage(getResources().getString(R.string.forecourt_offline_no_data_alert_message));

        // Setting Cancelable
        alertDialogBuilder.setCancelable(true);

        // Setting OK Button
        alertDialogBuilder.setPositiveButton(
                getResources().getString(R.string.forecourt_offline_no_data_alert_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show the alert's dialog.
        alertDialog.show();
    }

    /**
     * Sets this activity on the forecourt executive summary task and runs it through TaskManager.
     * A failure is logged and not rethrown.
     */
    protected void startForecourtSummaryPollTask() {
        try {
            Tasks task = Tasks.EXECUTIVE_SUMMARY_FORECOURT.setParameters(getActivity());
            TaskManager.getInstance().run(getActivity(), task);
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Error starting poll task", e);
        }
    }

    /**
     * Static listener that holds the fragment and the four header views through weak references,
     * so the views that hold the listener do not keep the fragment alive through it.
     */
    private static class HeaderColumnOnClickListener implements android.view.View.OnClickListener {

        private static final String TAG = HeaderColumnOnClickListener.class.getName();

        private WeakReference<ForecourtSummaryPageFragment> fragment;
        private WeakReference<TextView> col_1;
        private WeakReference<TextView> col_2;
        private WeakReference<TextView> col_3;
        private WeakReference<TextView> col_4;

        private int col;
        private int page;
        private SortType sortType;

        /**
         * headerArray must hold at least four views, in column order: name, col_1, col_2, col_3.
         */
        HeaderColumnOnClickListener(final ForecourtSummaryPageFragment fragment, final SortType sortType,
                                    final int col, final int page, final TextView... headerArray) {

            this.fragment = new WeakReference<ForecourtSummaryPageFragment>(fragment);
            this.sortType = sortType;
            this.col = col;
            this.page = page;

            col_1 = new WeakReference<TextView>(headerArray[0]);
            col_2 = new WeakReference<TextView>(headerArray[1]);
            col_3 = new WeakReference<TextView>(headerArray[2]);
            col_4 = new WeakReference<TextView>(headerArray[3]);
        }

        /**
         * Works out the new sort from the tapped column, the current column index and direction,
         * and this column's own sort type. It then redraws all four arrows, re-sorts the kept
         * store data for this listener's page, and refreshes the adapter without reloading.
         */
        @Override
        public void onClick(final View v) {
            PulseLog.getInstance().enter(TAG, String.format("col = %d, page = %d, sort = %s", col, page, sortType));

            fragment.get().setSortType(SortType.getSortType(col, fragment.get().mSortType.getColumnIndex(),
                    fragment.get().mSortType.isAscending(), sortType));

            ViewUtils.setUpHeaderColumnDrawables(fragment.get().drawableSets.get(fragment.get().mSortType), col_1.get(),
                    col_2.get(), col_3.get(), col_4.get());

            if (fragment.get().storeData != null) {
                fragment.get().mAdapter.update(fragment.get().getSortedData(fragment.get().storeData, page,
                        fragment.get().mSortType));
                fragment.get().mAdapter.notifyDataSetChanged();
            }

            PulseLog.getInstance().exit(TAG);
        }
    }
}

/*
 * Shows a store's item sales for the current day as a list with two states: an all-hours list
 * built from the item type report, and a by-hour list of the checks in one chosen hour. Data
 * arrives by broadcast: onResume registers the receiver and starts the report task, and the
 * receiver turns each finished task into rows, sorts them and swaps them into the one shared
 * ListView. Choosing an hour runs two by-hour queries in turn, Regular and then DepartmentSale,
 * and getDataForSelectedHour merges their check lists by check id. The back key returns from an
 * hour to all hours, and clicking a check hands the sorted hour list to the check detail screen.
 * The current state, sort selections, pending query and chosen hour are written to the saved-state
 * bundle and read back on recreation.
 */
package com.norsarel.hsr.pulse.realtime.itemSales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsarel.hsr.pulse.realtime.ListFragmentCoordinator;
import com.norsarel.hsr.pulse.realtime.checkdetail.CheckDetailActivity;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.ByHourData;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.fragments.BasePageFragment;
import com.norsarel.pcr.pulse.realtime.model.CheckData;
import com.norsarel.pcr.pulse.realtime.model.CheckListAdapter;
import com.norsarel.pcr.pulse.realtime.model.CheckListComparator;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.realtime.model.itemSales.ByDayAdapter;
import com.norsarel.pcr.pulse.realtime.model.itemSales.ItemTypeReport;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Check;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Checks;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.ListUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ItemSalesPageFragment extends BasePageFragment
{
    // log ident
    private static final String TAG =
            ItemSalesPageFragment.class.getName();

    /**
     * The two list states held in currentState. ALL_HOURS shows one row per hour from hourData,
     * and BY_HOUR shows the checks of selectedHourString from itemSalesForHourData. The state also
     * picks the header columns, the row layout, and what a list click and the back key do.
     */
    private final int ALL_HOURS = 1;
    private final int BY_HOUR = 2;

    private String mStoreKey;
    private String mStorePeriod;
    private int mCurrentPage = 0;
    private int mCheckType = 0;
    private CheckListAdapter byHourAdapter;
    private ByDayAdapter byDayAdapter;
    private TextView noData;
    private ProgressBar progressBar;
    private LinearLayout layout_1;
    private LinearLayout layout_2;
    private LinearLayout layout_3;
    private LinearLayout layout_4;
    private ListView listView;

    /**
     * Sorted copy of itemSalesData that the by-hour adapter shows. Click positions index into it,
     * so it has to stay the array last handed to byHourAdapter.
     */
    private CheckData[] itemSalesForHourData;
    private ArrayList<CheckData> itemSalesData;
    /**
     * Unsorted hour rows rebuilt from the item type report. hourData is the sorted array that
     * sortAllHours makes from them; the by-day adapter shows it and the hour click indexes into
     * it.
     */
    private ArrayList<ByHourData> byHourData;
    private ByHourData[] hourData;
    private int currentState = ALL_HOURS;
    /**
     * Checks from the Regular by-hour query. They are kept until the DepartmentSale result arrives
     * and are then merged with it in getDataForSelectedHour. The field is null until the first
     * Regular result or a restore.
     */
    private List<Check> mChecks = null;
    private Integer mReportingPeriod;
    /**
     * Hour key of the chosen row. It is compared with DateTimeUtils.getHourString of each check's
     * reporting time to pick the checks of that hour.
     */
    private String selectedHourString;

    // Data members
    private String mAction;
    /**
     * Item type and task of the query that onResume reruns. A -1 in either means nothing runs
     * beyond the item type report. Both are set when an hour is chosen or a query advances, and
     * both are reset to -1 when the back key leaves an hour.
     */
    private int mItemType;
    private int mTaskType;
    private boolean mShowPageHeaders;
    /**
     * Sort selections held as Realtime.ListSortSelected values, one for the all-hours list and one
     * for the by-hour list. Each list keeps its own selection while the other is shown.
     */
    private int sortSelectedByDay, sortSelectedByHour;
    private View mView;

    private int mItemId;
    private int mValueType;
    /**
     * Time range of the chosen hour, sent with every task request through getTaskParam. Both are
     * null until an hour is chosen or state is restored, and both are shifted by the offset when
     * the reporting period changes.
     */
    private String selectedStartTime;
    private String selectedEndTime;
    private int selectedHourPosition;

    /**
     * Single receiver for the four actions registered in onResume. It stores each action in
     * mAction, which is saved with the instance state. Task results are used only when the success
     * extra is present and true.
     */
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver()
    {
        @Override
        public void onReceive (Context context, Intent intent)
        {
            String action = intent.getAction();
            mAction = action;

            PulseLog.getInstance().enter(TAG, String.format("action = %sm mCheckType = %d", action, mCheckType));

            switch (action)
            {
                case "com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE":
                    PulseLog.getInstance().d(TAG, "PC.ACTION_TOGGLE_REGISTER_EMPLOYEE");
                    // The third by-hour header column reads the employee name label when the model
                    // shows names, so the header is redrawn and the by-hour rows are refreshed to
                    // match.
                    setHeaderText();
                    if (byHourAdapter != null)
                    {
                        byHourAdapter.notifyDataSetChanged();
                    }
                    break;

            /*
             * Received upon getting ITEM TYPE REPORT
             * This will update the view part for main hour list
             */
                case "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_TYPE_REPORT":
                    PulseLog.getInstance().d(TAG, "PC.ACTION_REALTIME_ITEM_TYPE_REPORT");
                    if (intent.hasExtra("success") && intent.getExtras().getBoolean("success")
                            && RealTimeDataModel.getInstance().getItemTypeReport() != null)
                    {
                        // The hour rows and their sort are rebuilt even while an hour is shown, so
                        // the back key finds current data. Only the all-hours state updates the
                        // visible list.
                        getAllHoursItemSalesData();
                        hourData = sortAllHours(byHourData, sortSelectedByDay);
                        if(currentState ==ALL_HOURS)
                        {

                            // The first result creates the by-day adapter and attaches it, and
                            // later results reuse it with the new sorted array. For example, a
                            // report with no hours creates an empty adapter, and the length check
                            // below then replaces the list with the no-data view.
                            if (byDayAdapter == null)
                            {
                                byDayAdapter = new ByDayAdapter(mView.getContext(),
                                        getRowLayout(currentState), hourData);
                                listView.setAdapter(byDayAdapter);
                                showListView();
                            } else
                            {
                                byDayAdapter.UpdateData(hourData);
                                byDayAdapter.notifyDataSetChanged();
                                hideProgress();
                            }
                            if(hourData.length ==0) {
                                showNoDataView();
                            }
                        }
                    }
                    else
                    {
                        // A failed or missing report leaves the by-hour list alone and shows no
                        // data only while all hours are on screen.
                        if (currentState == ALL_HOURS)
                        {
                            showNoDataView();
                        }
                    }
                    break;

                case "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE":
                    // The offset comes from the REPORTING_PERIOD_CHANGE extra, with 0 when it is
                    // absent, and is applied to both ends of the chosen hour below.
                    long offset = intent.getLongExtra(
                            "REPORTING_PERIOD_CHANGE", 0);
                    // The new period is read again so that getTaskParam sends it with the
                    // restarted tasks.
                    mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
                    // restart the item type report task
                    PulseLog.getInstance().d(TAG, "PC.ACTION_REPORTING_PERIOD_CHANGE");

                    PulseLog.getInstance().d(TAG, "Getting ready to startTask onReceive()");

                    // Recording item type 0 and task PC.REALTIME_ITEM_TYPE_REPORT means onResume
                    // starts the report task again. PC.REALTIME_ITEM_TYPE_REPORT falls to the
                    // default branch in getCurrentTask and resolves to REALTIME_ITEM_REPORT_TYPE.
                    mItemType = 0;
                    mTaskType = PC.REALTIME_ITEM_TYPE_REPORT;
                    /* stop and start task */
                    stopTask();
                    startTask(mTaskType, mItemType);

                    PulseLog.getInstance().d(TAG, "Getting ready to startTask onReceive()");
                    DateTimeUtils dateTimeUtils = new DateTimeUtils();
                    // Both times move by the same offset, and only after the report task has
                    // started. As a result, the report request goes out with the old times and the
                    // by-hour Regular query with the new ones.
                    selectedStartTime = dateTimeUtils.updateDate(selectedStartTime, offset);
                    selectedEndTime = dateTimeUtils.updateDate(selectedEndTime, offset);
                    // The by-hour query restarts at its Regular step, so its result follows the
                    // same two-step path as an hour click. The progress bar is shown over whatever
                    // is already visible.
                    startTask(PC.REALTIME_ITEM_SALES_BY_HOUR, Realtime.ItemType.Regular.getValue());
                    showProgress();
                    break;

                case "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_BY_HOUR":
                    PulseLog.getInstance().d(TAG, "PC.ACTION_REALTIME_ITEM_SALES_BY_HOUR");
                    // Both by-hour steps send this action, and the item_type extra tells them
                    // apart. A failed result shows no data only while an hour is on screen.
                    if(intent.hasExtra("success")
                            &&(intent.getExtras().getBoolean("success"))) {

                        if (intent.hasExtra("item_type") && (intent.getExtras().getInt("item_type") == Realtime.ItemType.Regular.getValue()))
                        {
                            // The Regular checks are kept in mChecks because the model is read
                            // again for the DepartmentSale step. Because mChecks is saved in
                            // onSaveInstanceState, a DepartmentSale result that arrives after
                            // recreation can still merge with them.
                            mChecks = RealTimeDataModel.getInstance().getItemSalesChecks().getChecks();
                            PulseLog.getInstance().d(TAG, "Getting ready to startTask onReceive()");
                            // Recording DepartmentSale and task PC.REALTIME_ITEM_SALES_BY_HOUR
                            // means a resume while waiting starts this second query again.
                            mItemType = Realtime.ItemType.DepartmentSale.getValue();
                            mTaskType = PC.REALTIME_ITEM_SALES_BY_HOUR;
                            // pull data again for second query type Department Sale
                            stopTask();
                            startTask(PC.REALTIME_ITEM_SALES_BY_HOUR, Realtime.ItemType.DepartmentSale.getValue());

                        } else if (intent.hasExtra("item_type") && (intent.getExtras().getInt("item_type") == Realtime.ItemType.DepartmentSale.getValue())) {
                            // The DepartmentSale step merges both check lists for the chosen hour
                            // and sorts the result. An hour with no checks in either list gets the
                            // no-data view.
                            getDataForSelectedHour();
                            if (itemSalesData != null && itemSalesData.size() > 0) {
                                sortByHour();
                                if (currentState == BY_HOUR) {
                                    if (byHourAdapter == null) {
                                        byHourAdapter = new CheckListAdapter(mView.getContext(),
                                                getRowLayout(currentState), itemSalesForHourData,mCheckType, mValueType);
                                        listView.setAdapter(byHourAdapter);
                                        showListView();
                                    } else {
                                        byHourAdapter.UpdateData(itemSalesForHourData);
                                        byHourAdapter.notifyDataSetChanged();
                                        // The adapter is set again because the back key puts
                                        // byDayAdapter on the shared ListView. Without this, a
                                        // second chosen hour would update an adapter that is not
                                        // attached.
                                        listView.setAdapter(byHourAdapter);
                                        hideProgress();
                                    }
                                }
                            }
                            else
                            {
                                if (currentState == BY_HOUR) {
                                    showNoDataView();
                                }
                            }
                        }
                    }

                    else
                    {
                        if (currentState == BY_HOUR) {
                        showNoDataView();
                        }
                    }
                    break;
            }

            PulseLog.getInstance().exit(TAG);
        }
    };

    /**
     * Builds the all-hours rows from the item type report and writes the day total into the header
     * count. The report and byHourData go to ItemSalesHelper, and the summing runs in finally. So
     * the widths and header are set from whatever byHourData holds even when the helper throws,
     * before the exception leaves this method.
     */
    private void getAllHoursItemSalesData() {
        try
        {
            ItemTypeReport rep = RealTimeDataModel.getInstance().getItemTypeReport();
            ItemSalesHelper itemSalesHelper = new ItemSalesHelper();
            itemSalesHelper.getAllHoursItemSalesData(byHourData, rep);
        } finally
        {
            // Sums current sales and finds the largest hour, skipping nulls. For example, hours of
            // 120.0, null and 80.0 give a total of 200.0 and a largest of 120.0, and 120.0 goes to
            // calculateWidthForEachHour. An empty list leaves both at 0.0.
            Double largest = 0.0, total = 0.0;
            for(int i= 0; i < byHourData.size(); i++)
            {
                Double temp = byHourData.get(i).getCurrentSales();
                // an hour with a four-week average and no current sales has no current value
                if (temp == null) continue;
                total += temp;
                if(temp > largest)
                {
                    largest = temp;
                }
            }
            calculateWidthForEachHour(byHourData, largest);

            // This is the same count text that updateTotalSalesLabel fills from the store item
            // sales in onResume; a report result replaces it with the summed hours.
            ViewGroup hdr = (ViewGroup) mView.findViewById(R.id.realtime_checklist_main_header);

            /* Count text */
            TextView check_count = (TextView) hdr.findViewById(R.id.realtime_check_count);
            check_count.setText(NumberFormatter.formatCurrency(
                    total, 0.0,
                    0, RealTimeDataModel.getInstance().getStoreLocale(), false, 11,
                    RealTimeDataModel.getInstance().getCountryCode()));
        }

    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The lists are made here, before onResume registers the receiver, so the handlers that
        // run later can rely on them being non-null. They are not saved, so a recreated fragment
        // starts with empty lists until the tasks refill them.
        byHourData = new ArrayList<ByHourData>();
        itemSalesData = new ArrayList<CheckData>();
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        // allow this fragment to inflate menu items
        setHasOptionsMenu(true);

        // initialize data members
        Bundle data = getArguments();
        // Headers start shown, and -1 marks that no by-hour query is pending. The arguments bundle
        // is required, since StoreKey, ACTION_TYPE, PAGE_NUMBER and STORE_PERIOD_KEY are read from
        // it without a null check.
        mShowPageHeaders = true;
        mItemType = -1;
        mTaskType = -1;
        // The store key is kept as the string form of the int argument and turned back with
        // Integer.valueOf when check details are opened.
        mStoreKey = String.valueOf(data.getInt("StoreKey"));
        mCheckType = data.getInt("ACTION_TYPE");
        mCurrentPage = data.getInt("PAGE_NUMBER");
        mStorePeriod = data.getString("STORE_PERIOD_KEY");
        mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
        // itemID and valueType are read only for the item sales check type. Otherwise both stay 0
        // and are still sent, as the item group and as the comparator value type.
        if(mCheckType == PC.CHECK_ITEM_SALES) {
            mItemId = data.getInt("itemID");
            mValueType = data.getInt("valueType");
        }
        // auto-size the arrow drawables
        int arrowImageWidth = (int) (12 * getResources().getDisplayMetrics().scaledDensity);
        // Arrow sizes scale 12 by 20 with the font scale density. At a scaledDensity of 2.0 they
        // become 24 by 40 pixels, truncated by the int cast.
        int arrowImageHeight = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
        setUpArrowDrawables(arrowImageWidth, arrowImageHeight);
        // Both lists start on the first column's down selection.
        sortSelectedByDay = Realtime.ListSortSelected.Column1DownSelected.getValue();
        sortSelectedByHour = Realtime.ListSortSelected.Column1DownSelected.getValue();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.realtime_check_totallist_content, container, false);

        // A View.OnKeyListener gets key events only while its view has focus, so the root is made
        // focusable in touch mode and asks for focus.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                Log.i(TAG, "keyCode: " + keyCode);
                boolean ret = false;
                // Back is consumed only while an hour is shown, so from all hours the activity
                // handles it as usual.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // back button consumed by fragment unless showing all hours
                    ret = true;
                    if(currentState ==ALL_HOURS )
                    {
                        // do not consume the back button
                        ret = false;
                    }
                    else if(currentState ==BY_HOUR)
                    {
                        // Returning to all hours re-sorts the stored hour rows with the by-day
                        // selection and puts the by-day adapter back on the ListView. The adapter
                        // is created here if no report result has arrived yet.
                        currentState = ALL_HOURS;
                        setHeaderText();
                        hourData= sortAllHours(byHourData, sortSelectedByDay);
                        if (byDayAdapter == null)
                        {
                            byDayAdapter = new ByDayAdapter(mView.getContext(),
                                    getRowLayout(currentState), hourData);
                        }
                        byDayAdapter.UpdateData(hourData);
                        byDayAdapter.notifyDataSetChanged();
                        listView.setAdapter(byDayAdapter);

                        // Page headers were hidden when an hour was chosen, so they are shown
                        // again here, and a resume no longer reloads the hour's items.
                        mShowPageHeaders = true;
                        mTaskType = -1;
                        mItemType = -1;
                        showPageHeaders(mView, mShowPageHeaders);
                        showListView();
                    }
                }

                return ret;
            }
        } );
        // The list and the state views are looked up before setListClickListener and the
        // visibility calls that use them. The list and the no-data text both stay hidden until a
        // result arrives.
        listView = (ListView)mView.findViewById(R.id.check_total_list);

        // Set up click listener
        setListClickListener();
        noData = (TextView) mView.findViewById(R.id.check_total_list_no_data);
        progressBar = (ProgressBar) mView.findViewById(R.id.check_total_list_progress_bar);

        listView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        // ALL_HOURS is set here, but onViewStateRestored runs after onCreateView and can replace
        // it with the saved state.
        currentState = ALL_HOURS; //All Hours default
        // The item sales header layout is inflated into the stub. setHeaderText later finds it
        // under getHeaderId, so this has to happen before onResume.
        ViewStub stub = (ViewStub) mView.findViewById(R.id.realtime_checklist_header_stub);
        stub.setLayoutResource(getHeaderLayout());
        stub.inflate();

        return mView;
    }

    @Override
    public void onResume ()
    {
        PulseLog.getInstance().enter(TAG);

        // call base class
        super.onResume();

        /* Register broadcast */
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_TYPE_REPORT");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_BY_HOUR");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");

        // stop any running task before starting new ones
        stopTask();

        // The item type report is always requested on resume, with item type 0. A pending by-hour
        // query recorded in mTaskType and mItemType is started after it, so an hour view that is
        // resumed or restored reloads its checks.
        startTask(PC.REALTIME_ITEM_TYPE_REPORT, 0);

        if(mTaskType != -1 && mItemType != -1)
        {
            startTask(mTaskType, mItemType);
        }

        // Header text, page header visibility, the CURRENT DAY label and the store item sales
        // total are applied on every resume. The view already exists here because onCreateView
        // runs before onResume.
        setHeaderText();
        showPageHeaders(mView, mShowPageHeaders);

        ViewGroup hdr = (ViewGroup) mView.findViewById(R.id.realtime_checklist_main_header);
        setLabels(hdr, mCurrentPage);
        updateTotalSalesLabel(hdr);

        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void onPause ()
    {
        //Call base class
        super.onPause();

        // Tasks are stopped and the receiver is removed together, so no results are handled while
        // paused; onResume registers the receiver and starts the tasks again.
        stopTask();

        // remove broadcast
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the navigation state is saved; the hour rows, merged checks and adapters are
        // rebuilt by the tasks that onResume starts. mChecks is cast to ArrayList to be stored as
        // Serializable, and a null mChecks is stored as null.
        if(outState != null) {
            outState.putInt("CURRENT_STATE", currentState);
            outState.putString("SELECTED_HOUR_STRING", selectedHourString);
            outState.putSerializable("CHECKS", (ArrayList<Check>) mChecks);
            outState.putInt("CHECK_TYPE", mCheckType);
            outState.putString("ACTION", mAction);
            outState.putInt("ITEM_TYPE", mItemType);
            outState.putInt("TASK_TYPE", mTaskType);
            outState.putBoolean("SHOW_PAGE_HEADERS", mShowPageHeaders);
            outState.putInt("SORT_SELECTED_BY_DAY", sortSelectedByDay);
            outState.putInt("SORT_SELECTED_BY_HOUR", sortSelectedByHour);
            outState.putString("START_TIME", selectedStartTime);
            outState.putString("END_TIME", selectedEndTime);
        }
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onViewStateRestored(Bundle bundle){
        super.onViewStateRestored(bundle);
        // This runs after onCreate and onCreateView, so values restored here override the
        // ACTION_TYPE argument and the ALL_HOURS default. For example, a fragment saved while
        // showing an hour comes back with currentState BY_HOUR, mShowPageHeaders false and
        // mTaskType set, and onResume then restarts that query.
        if(bundle!=null){
            currentState = bundle.getInt("CURRENT_STATE");
            selectedHourString = bundle.getString("SELECTED_HOUR_STRING");
            mChecks = (ArrayList<Check>) bundle.getSerializable("CHECKS");
            mCheckType = bundle.getInt("CHECK_TYPE");
            mAction = bundle.getString("ACTION");
            mItemType = bundle.getInt("ITEM_TYPE");
            mTaskType = bundle.getInt("TASK_TYPE");
            mShowPageHeaders = bundle.getBoolean("SHOW_PAGE_HEADERS");
            sortSelectedByDay = bundle.getInt("SORT_SELECTED_BY_DAY");
            sortSelectedByHour = bundle.getInt("SORT_SELECTED_BY_HOUR");
            selectedStartTime = bundle.getString("START_TIME");
            selectedEndTime = bundle.getString("END_TIME");
        }
    }

    // Collects the checks whose reporting time falls within the selected hour,
    // adding the item sales request totals and quantities to them.
    private void getDataForSelectedHour() {
        // The list is cleared first, so each DepartmentSale result replaces the hour's rows
        // instead of adding to them.
        itemSalesData.clear();
        DateTimeUtils utils = new DateTimeUtils();
        for (int i = 0; i < mChecks.size(); i++) {
            String reportingTime = mChecks.get(i).getReportingTime();
            int checkId = mChecks.get(i).getId();


            // Only checks whose reporting hour string equals selectedHourString are kept, and
            // their request totals and quantities start from the Regular values.
            if(utils.getHourString(reportingTime).equals(selectedHourString)){
                int terminalId = mChecks.get(i).getTerminalId();
                String businessDate = mChecks.get(i).getDateOfBusiness();
                Date checkDate = utils.getDateFromTimestamp(reportingTime);
                String reportingTimeString = utils.getTimeString(reportingTime);
                String cashier = mChecks.get(i).getCashierName();
                Double total = mChecks.get(i).getTotal();

                Double requestTotal = mChecks.get(i).getRequestTotal();
                Double requestQuantity = mChecks.get(i).getRequestQuantity();

                int checkType = mChecks.get(i).getType();

                CheckData cd = new CheckData();
                cd.setData(checkId, terminalId, businessDate, reportingTime, checkDate,
                        reportingTimeString, cashier, total, requestTotal, requestQuantity, checkType);

                itemSalesData.add(cd);
            }
        }
        // The second pass reads the model's item sales checks as they stand when the
        // DepartmentSale result arrives and matches them to the first pass by check id alone. For
        // example, Regular check 7 with request total 5.0 and quantity 1.0, plus a second-list
        // check 7 with 3.0 and 2.0, become one row with 8.0 and 3.0.
        Checks itemSalesChecks = RealTimeDataModel.getInstance().getItemSalesChecks();
        int totalTransactionsSize = itemSalesChecks.getChecks().size();
        for (int k=0; k<totalTransactionsSize; k++) {
            int trackId = itemSalesChecks.getChecks().get(k).getId();
            Double requestTotal = itemSalesChecks.getChecks().get(k).getRequestTotal();
            Double requestQuantity = itemSalesChecks.getChecks().get(k).getRequestQuantity();
            boolean idFound = false;
            for (CheckData cd: itemSalesData) {
                // A matching id adds the second list's request total and quantity and stops the
                // search, so each second-list check adds into at most one row.
                if (cd.getId() == trackId) {
                    idFound = true;
                    cd.setRequestTotal(cd.getRequestTotal() + requestTotal);
                    cd.setRequestQuantity(cd.getRequestQuantity() + requestQuantity);
                    break;
                }
            }
            // An unmatched check is added only if it also falls in the selected hour, so the
            // merged list holds checks of that hour alone.
            if (!idFound) {
                String reportingTime = itemSalesChecks.getChecks().get(k).getReportingTime();
                if(utils.getHourString(reportingTime).equals(selectedHourString)) {
                    int terminalId = itemSalesChecks.getChecks().get(k).getTerminalId();
                    String businessDate = itemSalesChecks.getChecks().get(k).getDateOfBusiness();
                    Date checkDate = utils.getDateFromTimestamp(reportingTime);
                    String reportingTimeString = utils.getTimeString(reportingTime);
                    String cashier = itemSalesChecks.getChecks().get(k).getCashierName();
                    Double total = itemSalesChecks.getChecks().get(k).getTotal();
                    int checkType = itemSalesChecks.getChecks().get(k).getType();

                    CheckData cd = new CheckData();
                    cd.setData(trackId, terminalId, businessDate, reportingTime, checkDate,
                            reportingTimeString, cashier, total, requestTotal, requestQuantity, checkType);

                    itemSalesData.add(cd);
                }
            }

        }
    }

    /**
     * Copies itemSalesData into a new array and sorts it with a comparator built from the by-hour
     * sort selection, check type and value type. The new array replaces itemSalesForHourData, so
     * callers must hand it to the adapter again.
     */
    private void sortByHour() {
        itemSalesForHourData = new CheckData[itemSalesData.size()];
        for(int i = 0; i<itemSalesData.size(); i++) {
            itemSalesForHourData[i] = itemSalesData.get(i);
        }

        CheckListComparator comparator = new CheckListComparator(sortSelectedByHour, mCheckType, mValueType);
        Arrays.sort(itemSalesForHourData, comparator);
    }

    /**************************************************************************
     * Task management *
     **************************************************************************
     */
    // start a realtime task for this page
    private void startTask (Integer type, int itemType)
    {
        PulseLog.getInstance().enter(TAG, String.format("type = %d, itemType = %d, mCheckType = %d", type, itemType, mCheckType));

        // Resolves the task from type, fills its parameters from the fragment's current fields and
        // hands it to TaskManager for this activity. A PulseException is logged and not rethrown,
        // so a failed start leaves the view as it was and shows no error.
        try
        {
            Tasks task = getCurrentTask(type).setParameters(
                    getActivity(), getTaskParam(type, itemType));
            TaskManager.getInstance().run(getActivity(), task);
        }
        catch (PulseException ex)
        {
            PulseLog.getInstance().e(TAG, "Error starting task", ex);
        }

        PulseLog.getInstance().exit(TAG);
    }

    // stop any running task for this page
    private void stopTask ()
    {
        try
        {
            // A failure to stop is only logged, so callers go on to start new tasks anyway.
            TaskManager.getInstance().stop(getActivity());
        }
        catch (PulseException e1)
        {
            PulseLog.getInstance().e(TAG, "Error stopping task", e1);
        }
    }

    private void setListClickListener()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(@SuppressWarnings("rawtypes") AdapterView adapter, View v, int position, long arg) {
                // In all hours, position indexes hourData, the sorted array that the by-day
                // adapter shows, and the chosen row supplies the hour key and time range. The list
                // is then hidden behind the progress bar and the Regular query starts.
                if (currentState == ALL_HOURS)
                {
                    selectedHourString = hourData[position].getHourString();
                    selectedStartTime = hourData[position].getStartTime();
                    selectedEndTime = hourData[position].getEndTime();
                    currentState = BY_HOUR;
                    setHeaderText();
                    mShowPageHeaders = false;
                    showPageHeaders(mView,mShowPageHeaders);
                    showProgressBar();
                    mItemType = Realtime.ItemType.Regular.getValue();
                    mTaskType = PC.REALTIME_ITEM_SALES_BY_HOUR;
                    // stop and start task
                    stopTask();
                    startTask(mTaskType, mItemType);
                }
                else if(currentState == BY_HOUR){
                    // In an hour, the bundle carries the whole hour list in displayed order as
                    // parallel lists of id, business date, terminal and type. It also carries the
                    // clicked position and that check's id and date.
                    Bundle bundle = new Bundle();

                    bundle.putInt("StoreKey", Integer.valueOf(mStoreKey));

                    ArrayList<String> listIdArray = new ArrayList<String>();
                    ArrayList<String> listDOBArray = new ArrayList<String>();
                    ArrayList<Integer> terminalIdArray = new ArrayList<Integer>();
                    ArrayList<Integer> checkTypeArray = new ArrayList<Integer>();

                    for(CheckData cd : itemSalesForHourData) {
                        listIdArray.add(String.valueOf(cd.getId()));
                        listDOBArray.add(cd.getBusinessDate());
                        terminalIdArray.add(cd.getTerminalId());
                        checkTypeArray.add(cd.getType());
                    }
                    // adding company and region number and name into the bundle
                    bundle.putString(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getActivity()).getCompany());
                    bundle.putString(PulseConstants.REGION_NAME, ((FragmentActivityBase) getActivity()).getRegion());
                    bundle.putInt(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getActivity()).getRegionNumber());

                    bundle.putStringArrayList("LIST_IDS_ARRAY", listIdArray);
                    bundle.putStringArrayList("LIST_DOBS_ARRAY", listDOBArray);
                    bundle.putIntegerArrayList("REALTIME_TERNIMAL_ID_ARRAY", terminalIdArray);
                    bundle.putIntegerArrayList("REALTIME_CHECK_TYPE_ARRAY", checkTypeArray);

                    bundle.putInt("LIST_POSITION", position);

                    bundle.putString("CHECK_ID", String.valueOf(itemSalesForHourData[position].getId()));
                    bundle.putString("CHECK_DOB", itemSalesForHourData[position].getBusinessDate());
                    bundle.putInt("CHECK_FLAG", 0);
                    bundle.putString("STORE_PERIOD_KEY", mStorePeriod);

                    // For check type 3 the action type comes from the clicked check: Voided gives
                    // 6, NoSale 5 and Refunded 7, and any other type puts no ACTION_TYPE. Every
                    // other check type passes mCheckType through.
                    if (mCheckType == 3)
                    {
                        // use the clicked check's type to pick the action type

                        if (itemSalesForHourData[position].getType() == Realtime.CheckType.Voided.getValue())
                            bundle.putInt("ACTION_TYPE", 6);
                        else if (itemSalesForHourData[position].getType() == Realtime.CheckType.NoSale.getValue())
                            bundle.putInt("ACTION_TYPE", 5);
                        else if (itemSalesForHourData[position].getType() == Realtime.CheckType.Refunded.getValue())
                            bundle.putInt("ACTION_TYPE", 7);
                    }
                    else
                    {
                        bundle.putInt("ACTION_TYPE", mCheckType);
                    }
                    bundle.putInt("itemID",mItemId);

                    // Launch ListFragmentCoordinator to start checkdetail activity based on bundle data
                    ((ListFragmentCoordinator) getActivity()).onSelectedCheckChange(CheckDetailActivity.class , R.id.realtimeCheckDetailFrag, false, bundle);
                }
            }
        });

    }

    /**
     * Redraws the header for the current state. The header root is found by getHeaderId inside the
     * view inflated from the stub.
     */
    private void setHeaderText()
    {
        setHeader((ViewGroup) mView.findViewById(getHeaderId()), false);
    }

    /**
     * Shows one of the two header rows and wires its four column layouts. Each call replaces the
     * click listeners on layout_1 to layout_4 with ones for the current state, so it has to run
     * again whenever currentState changes, as the hour click, back key and resume do. Column texts
     * come from one string array: entries 0 to 3 for all hours and 4 to 7 for an hour.
     */
    private void setHeader(ViewGroup header, Boolean isGross)
    {
        String[] txtColumns = getResources().getStringArray(R.array.realtime_item_sales_header);

        LinearLayout itemSalesByDayHeader = (LinearLayout) header.findViewById(R.id.item_sales_by_day_header);
        LinearLayout itemSalesByHourHeader = (LinearLayout) header.findViewById(R.id.item_sales_by_hour_header);
        if(currentState!=ALL_HOURS)
        {

            itemSalesByDayHeader.setVisibility(View.GONE);
            itemSalesByHourHeader.setVisibility(View.VISIBLE);
            final TextView employeeHeaderText = (TextView) header.findViewById(R.id.header_check_number);
            final TextView itemsHeaderText = (TextView) header.findViewById(R.id.header_server);
            final TextView totalHeaderText = (TextView) header.findViewById(R.id.header_check_amount);
            final TextView grossHeaderText = (TextView) header.findViewById(R.id.header_check_total);
            layout_1 = (LinearLayout) header.findViewById(R.id.layout_check_number);
            layout_2 = (LinearLayout) header.findViewById(R.id.layout_server);
            layout_3 = (LinearLayout) header.findViewById(R.id.layout_check_amount);
            layout_4 = (LinearLayout) header.findViewById(R.id.layout_check_total);

            String cashierTxt = getString(R.string.employee_name);

            employeeHeaderText.setText(txtColumns[4]);
            itemsHeaderText.setText(txtColumns[5]);
            // This label choice is why the toggle broadcast redraws the header.
            totalHeaderText.setText(RealTimeDataModel.getInstance().isShowEmployeeName() ? cashierTxt :
                    txtColumns[6]);
            grossHeaderText.setText(txtColumns[7]);


            setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), employeeHeaderText, itemsHeaderText, totalHeaderText, grossHeaderText);

            // Each column click passes the current selection and that column's down value to
            // toggle, then redraws the arrows. If rows and an adapter exist, it re-sorts them and
            // pushes the new array to the by-hour adapter.
            layout_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),
                            Realtime.ListSortSelected.Column1DownSelected).getValue();

                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), employeeHeaderText, itemsHeaderText, totalHeaderText, grossHeaderText);

                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                        sortByHour();
                        byHourAdapter.UpdateData(itemSalesForHourData);
                        byHourAdapter.notifyDataSetChanged();
                    }
                }
            });


            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),
                            Realtime.ListSortSelected.Column2DownSelected).getValue();

                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), employeeHeaderText, itemsHeaderText, totalHeaderText, grossHeaderText);

                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                        sortByHour();
                        byHourAdapter.UpdateData(itemSalesForHourData);
                        byHourAdapter.notifyDataSetChanged();
                    }
                }
            });
            layout_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),
                            Realtime.ListSortSelected.Column3DownSelected).getValue();

                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), employeeHeaderText, itemsHeaderText, totalHeaderText, grossHeaderText);

                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                        sortByHour();
                        byHourAdapter.UpdateData(itemSalesForHourData);
                        byHourAdapter.notifyDataSetChanged();
                    }
                }
            });
            layout_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),
                            Realtime.ListSortSelected.Column4DownSelected).getValue();

                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), employeeHeaderText, itemsHeaderText, totalHeaderText, grossHeaderText);

                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                        sortByHour();
                        byHourAdapter.UpdateData(itemSalesForHourData);
                        byHourAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        else {
                itemSalesByDayHeader.setVisibility(View.VISIBLE);
                itemSalesByHourHeader.setVisibility(View.GONE);
                final TextView hour = (TextView) header.findViewById(R.id.hour);
                final TextView items = (TextView) header.findViewById(R.id.items);
                final TextView average = (TextView) header.findViewById(R.id.average);
            final TextView conditions = (TextView) header.findViewById(R.id.conditions);
                layout_1 = (LinearLayout) header.findViewById(R.id.layout_hour);
                layout_2 = (LinearLayout) header.findViewById(R.id.layout_items);
                layout_3 = (LinearLayout) header.findViewById(R.id.layout_average);
            layout_4 = (LinearLayout) header.findViewById(R.id.layout_conditions);

                hour.setText(txtColumns[0]);
                items.setText(txtColumns[1]);
                average.setText(txtColumns[2]);
            conditions.setText(txtColumns[3]);


                setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hour, items, average, conditions);

                // All hours follows the same pattern. The selection is toggled for this column,
                // and the stored hour rows are re-sorted into hourData, so click positions keep
                // matching the shown order.
                layout_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),
                                Realtime.ListSortSelected.Column1DownSelected).getValue();

                        setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hour, items, average, conditions);

                        if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                            hourData = sortAllHours(byHourData, sortSelectedByDay);
                            byDayAdapter.UpdateData(hourData);
                            byDayAdapter.notifyDataSetChanged();
                        }
                    }
                });


                layout_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),
                                Realtime.ListSortSelected.Column2DownSelected).getValue();

                        setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hour, items, average, conditions);

                        if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                            hourData = sortAllHours(byHourData, sortSelectedByDay);
                            byDayAdapter.UpdateData(hourData);
                            byDayAdapter.notifyDataSetChanged();
                        }
                    }
                });
                layout_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),
                                Realtime.ListSortSelected.Column3DownSelected).getValue();

                        setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hour, items, average, conditions);

                        if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                            hourData = sortAllHours(byHourData, sortSelectedByDay);
                            byDayAdapter.UpdateData(hourData);
                            byDayAdapter.notifyDataSetChanged();
                        }
                    }
                });
            layout_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),
                            Realtime.ListSortSelected.Column4DownSelected).getValue();

                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hour, items, average, conditions);

                    if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                        hourData = sortAllHours(byHourData, sortSelectedByDay);
                        byDayAdapter.UpdateData(hourData);
                        byDayAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Sets the check type label to the fixed text CURRENT DAY.
     */
    private void setLabels(ViewGroup hdr, final int page)
    {

        /* Check Type */
        TextView check_type = (TextView) hdr.findViewById(R.id.realtime_check_type);

        check_type.setText("CURRENT DAY");

    }


    /**
     * An hour shows check rows and any other state shows hour rows. Adapters are built with this
     * layout, so it has to match the adapter type.
     */
    private int getRowLayout(int viewState)
    {
        if(viewState == BY_HOUR){
            return R.layout.realtime_checklist_row;
        }else{
            return R.layout.realtime_item_sales_row;
        }
    }

    /**
     * Builds the request for any task from the fragment's fields at call time: store, business
     * period, check type as filter, reporting period, item type, the chosen hour's start and end
     * times, the task type, and mItemId as item group. Fields therefore have to be set before
     * startTask, as the hour click does with mItemType and the times.
     */
    private RealTimeRequestHelper.ExtendedCheckListType getTaskParam(Integer type, int itemType)
    {
        RealTimeRequestHelper helper = new RealTimeRequestHelper();
        RealTimeRequestHelper.ExtendedCheckListType param =
                helper.new ExtendedCheckListType();

        param.setStoreKey(String.valueOf(mStoreKey));
        param.setDateOfBusiness(mStorePeriod);
        param.setFilter(mCheckType);
        param.setReportingPeriodId(mReportingPeriod);
        param.setItemType(itemType);

        param.setStartTime(selectedStartTime);
        param.setEndTime(selectedEndTime);
        param.setType(type);
        param.setItemGroup(mItemId);

        return param;
    }

    /**
     * Type PC.REALTIME_ITEM_SALES_BY_HOUR selects the by-hour item sales task. Every other type
     * selects the item type report task.
     */
    private Tasks getCurrentTask(Integer type) {
        Tasks task;
        switch(type)
        {
            case PC.REALTIME_ITEM_SALES_BY_HOUR:
                task = Tasks.REALTIME_ITEM_SALES_BY_HOUR;
                break;
            default:
                task = Tasks.REALTIME_ITEM_REPORT_TYPE;
        }

        return task;
    }

    private int getHeaderId() {
        int id = R.id.realtime_item_sales_header;
        return id;
    }

    private int getHeaderLayout() {
        int id = R.layout.realtime_item_sales_header;
        return id;
    }

    /**
     * Shows the list without animation and hides the bar and the no-data view; it is used when an
     * existing adapter gets new data.
     */
    private void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the bar, leaving the list or the no-data view visible under it.
     */
    private void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Replaces everything with the bar, as when an hour is chosen and its checks are loading.
     */
    private void showProgressBar() {

        progressBar.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Fades the bar out and the list in; it is used when an adapter is first attached or when the
     * back key restores all hours.
     */
    private void showListView()
    {
        progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        listView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
    }

    /**
     * Fades to the no-data text. A later result returns to the list through showListView or
     * hideProgress, which both hide this text again.
     */
    private void showNoDataView()
    {
        progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        noData.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        progressBar.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void resetLayout(LinearLayout... layouts)
    {
        for(LinearLayout layout:layouts)
        {
            layout.setOnClickListener(null);
        }
    }

    /**
     * Hides the separate sales view and puts the store item sales from the model into the count
     * text. It uses the same formatter arguments as the summed total in getAllHoursItemSalesData.
     */
    private void updateTotalSalesLabel(ViewGroup hdr)
    {

        /* Sales */
        View sales = hdr.findViewById(R.id.realtime_check_sales);
        sales.setVisibility(View.GONE);

        // Count

        TextView check_count = (TextView) hdr.findViewById(R.id.realtime_check_count);

        check_count.setText(NumberFormatter.formatCurrency(RealTimeDataModel.getInstance().getStoreItemSales(), 0.0,
                0, RealTimeDataModel.getInstance().getStoreLocale(), false, 11,
                RealTimeDataModel.getInstance().getCountryCode()));
    }
}

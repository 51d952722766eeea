/*
 * Shows a store's real-time transactions as a two-level list: one row per hour built from the
 * transaction type report, and, after an hour row is tapped, the individual checks in that hour.
 * Requests go out through TaskManager in startTask and stopTask, and their results come back as
 * broadcasts that onBroadcast handles by reading RealTimeDataModel, rebuilding and sorting the
 * cached arrays, and handing them to one of two adapters. currentState picks the level on screen,
 * and with it the row layout, the header columns, what a row tap does and what the back key does.
 * mCheckType filters rows by terminal: 64 drops terminal 100, 65 keeps only terminal 100, and any
 * other value keeps all. Each level keeps its own column sort selection, and onSaveInstanceState
 * saves these with the rest of the page state.
 */
package com.norsarel.hsr.pulse.realtime.checkTotalList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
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
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Checks;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.TransactionTypeReport;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.TransactionsByDayAdapter;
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

/**
 * This fragment is used to display check data in a list, the list can represent all transactions
 * within the day or for a specific hour represented in the list
 */
public class CheckTotalListPageFragment extends BasePageFragment {

    /**
     * Tag for every PulseLog call in this fragment, including the enter/exit pairs that bracket
     * onReceive and startTask.
     */
    private static final String TAG = CheckTotalListPageFragment.class.getCanonicalName();

    // Arrays to cache the on-screen data from the data model
    private ByHourData[] hourData;
    /**
     * hourData and itemSalesForHourData are the sorted arrays the adapters show, and row taps
     * index them by list position. Each must be replaced whenever its adapter gets new data, or a
     * tap would open the wrong row.
     */
    private CheckData[] itemSalesForHourData;

    // ArrayList to store the data from data model in before
    // converting to an array and sorting
    private ArrayList<ByHourData> byHourData;
    /**
     * These lists are created in onActivityCreated and cleared and refilled on each broadcast.
     * byHourData is also saved and restored with the instance state, while itemSalesData is not.
     */
    private ArrayList<CheckData> itemSalesData;

    // Page state indicators - all transactions within the day or for a specific hour
    private final int ALL_HOURS = 1;    // All Hours indicator
    /**
     * Both fields are final and initialised with constants, so they count as constant variables
     * and can serve as case labels in getRowLayout.
     */
    private final int BY_HOUR = 2;      // By Hour indicator

    // Stores the different types of data that will be pulled from data model
    private int mCheckType = 0;         // Store the type of data from data model such as: INSIDE, OUTSIDE or ALL transactions
    /**
     * The store key arrives as an int argument and is kept as a String. The detail screen
     * arguments parse it back with Integer.valueOf.
     */
    private String mStoreKey;           // Store the store Id
    private String mStorePeriod;        // Store the store period key
    /**
     * Re-read from GlobalCalendar whenever a reporting period change broadcast arrives, and sent
     * with every request in getTaskParam.
     */
    private Integer mReportingPeriod;   // Store the reporting period
    private int mItemId;                // Store the itemId
    /**
     * Passed to both CheckListAdapter and CheckListComparator, so it affects both how check rows
     * are drawn and how they are ordered.
     */
    private int mValueType;             // Store the value type
    /**
     * The task onResume restarts. It holds mCheckType while All Hours is shown and
     * PC.REALTIME_CHECKS_BY_HOUR while an hour is open.
     */
    private int mTaskType;              // Store the current task type

    // Indicates the current state of the page based on the header currently viewed - All Hours or By Hour
    private int currentState = ALL_HOURS;

    // Store the start time and end time selected when viewing the By Hour header
    private String selectedStartTime;
    /**
     * Both are null while All Hours is shown, because the back key clears them. The reporting
     * period handler uses non-null values to decide whether to re-request the open hour.
     */
    private String selectedEndTime;

    // Holds the hour string of the current hour selected - 'By Hour' header is the current header viewed
    private String selectedHourString;

    // Holds the sum of transactions from total transactions
    private double transactionCount = 0;

    // Sort selection for the By Hour header and By Day/All Hours header
    private int sortSelectedByHour;
    /**
     * These hold Realtime.ListSortSelected values as ints. onCreate starts both at
     * Column1DownSelected, and header clicks toggle them.
     */
    private int sortSelectedByDay;

    // On-screen elements
    private ListView listView;
    private TextView noData;
    private ProgressBar progressBar;
    /**
     * Assigned in onResume, after the receivers are registered. setLabels and
     * updateTotalSalesLabel both look up their views inside it.
     */
    private RelativeLayout mainHeader;

    // Adapters for Check List and Transactions By Day (All Hours) View
    private CheckListAdapter byHourAdapter;
    private TransactionsByDayAdapter byDayAdapter;

    // Local view variables
    private View mView;
    /**
     * Set false while an hour's checks are shown and true on All Hours. It is passed to
     * showPageHeaders and saved with the instance state.
     */
    private boolean mShowPageHeaders;

    // Receives the broadcasts for total transaction data, check data, reporting period changes
    // and the register/employee toggle
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        // Broadcasts arrive on the main thread, so every branch here can touch the views and
        // adapters directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            PulseLog.getInstance().enter(TAG, String.format("%s", action));

            // Each case reads its data from RealTimeDataModel rather than from the intent, so the
            // model must already hold the new result when the broadcast is sent.
            switch (action) {
                case "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_TRANSACTION_TYPE_REPORT":
                    // The report needs a true "success" extra and at least one hourly total. Any
                    // other outcome shows the no-data view, whichever level is currently on
                    // screen.
                    if (intent.hasExtra("success") && intent.getExtras().getBoolean("success") &&
                        RealTimeDataModel.getInstance().getTransactionTypeReport().getTransactionTypeTotals().size() > 0) {
                        // Populate the list with new total transaction data
                        getAllHoursTransactionData();
                        // hourData is rebuilt and sorted even while an hour's checks are shown, so
                        // the All Hours rows are current when the page returns to them.
                        hourData = sortAllHours(byHourData, sortSelectedByDay);

                        // The adapter is only touched while All Hours is visible, because the list
                        // may be holding the checks adapter.
                        if (currentState == ALL_HOURS) {
                            if (byDayAdapter != null) {
                                byDayAdapter.UpdateData(hourData);
                                byDayAdapter.notifyDataSetChanged();
                                // On later updates the list is already visible, so the spinner is
                                // hidden without the fade that showListView plays on first
                                // display.
                                hideProgress();
                            } else {
                                byDayAdapter = new TransactionsByDayAdapter(mView.getContext(), getRowLayout(currentState), hourData);
                                listView.setAdapter(byDayAdapter);
                                showListView();
                                updateTotalSalesLabel();
                            }
                        }
                    }
                    else {
                        showNoDataView();
                    }
                    break;

                case "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECKS_BY_HOUR":
                    // A failed or empty checks result also falls through to showNoDataView.
                    if (intent.hasExtra("success") && intent.getExtras().getBoolean("success") &&
                        RealTimeDataModel.getInstance().getChecksByHour() != null) {
                        // Populate the list with new check data for the selected hour
                        getDataForSelectedHour();
                        // Rebuilds itemSalesForHourData from the freshly filtered itemSalesData,
                        // using the current By Hour sort.
                        sortByHour();

                        if (currentState == BY_HOUR) {
                            if (byHourAdapter != null) {
                                byHourAdapter.UpdateData(itemSalesForHourData);
                                byHourAdapter.notifyDataSetChanged();
                                // The adapter is set again because, after an hour row is tapped,
                                // the list still holds byDayAdapter even though byHourAdapter
                                // already exists.
                                listView.setAdapter(byHourAdapter);
                                hideProgress();
                            } else {
                                byHourAdapter = new CheckListAdapter(mView.getContext(), getRowLayout(currentState), itemSalesForHourData, mCheckType, mValueType);
                                listView.setAdapter(byHourAdapter);
                                showListView();
                            }
                        }
                    }
                    else {
                        showNoDataView();
                    }
                break;


                case "com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE":
                    // The header is rebuilt so the third By Hour column title switches between the
                    // employee name label and the array title. The rows are then redrawn to match.
                    setHeaderText();

                    if (byHourAdapter != null) {
                        byHourAdapter.notifyDataSetChanged();
                    }

                    break;

                case "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE":

                    // This is the shift applied to the selected hour's start and end times below.
                    // It defaults to 0 when the extra is missing.
                    long change =
                            intent.getLongExtra("REPORTING_PERIOD_CHANGE", 0);

                    mReportingPeriod =
                            GlobalCalendar.getInstance(getActivity()).getReportingPeriod();

                    // The report task is restarted with mCheckType. getTaskParam also sends
                    // selectedStartTime and selectedEndTime with it, which are still the times
                    // before the shift at this point.
                    stopTask();
                    startTask(mCheckType);

                    // Only when an hour is open are its times shifted by the same change and its
                    // checks requested again, so the open hour follows the new period.
                    if ((selectedStartTime != null) && (selectedEndTime != null)) {
                        PulseLog.getInstance().d(TAG, String.format("reportingPeriodChange = %d", change));

                        DateTimeUtils dateTimeUtils = new DateTimeUtils();

                        selectedStartTime = dateTimeUtils.updateDate(selectedStartTime, change);
                        selectedEndTime = dateTimeUtils.updateDate(selectedEndTime, change);

                        // mTaskType is recorded so that a later onResume restarts the checks
                        // request rather than the report.
                        mTaskType = PC.REALTIME_CHECKS_BY_HOUR;
                        startTask(PC.REALTIME_CHECKS_BY_HOUR);
                    }

                    // This only makes the spinner visible. The list and the no-data view keep
                    // whatever visibility they had until the next broadcast arrives.
                    showProgress();

                    break;
            }

            PulseLog.getInstance().exit(TAG);
        }
    };

    /**
     * Retrieve the transaction data for the header: All Hours
     */
    private void getAllHoursTransactionData() {

        // Get the report from the data model and determine how many All Hours rows
        // exist, clear out any prior data in the byHourData ArrayList
        TransactionTypeReport transTypeReport = RealTimeDataModel.getInstance().getTransactionTypeReport();
        // For example, with a store time of 10:30 and rows starting at 09:00, 10:00 and 11:00,
        // only the first two are kept. The 10:00 row ends after 10:30, so it is flagged as the
        // store-time row.
        int rows = transTypeReport.getTransactionTypeTotals().size();
        // byHourData is cleared and rebuilt from scratch, so repeated broadcasts never add
        // duplicate hours.
        byHourData.clear();
        double maxValue = 0;
        boolean inside = false;
        boolean outside = false;

        // The total is reset here and summed only over the kept rows, so the header count always
        // matches the rows that were built.
        transactionCount = 0;

        DateTimeUtils dateTimeUtils = new DateTimeUtils();

        // Date retrieved from server
        Date tempStoreTime = dateTimeUtils.getDateFromTimestamp(transTypeReport.getStoreTime());

        // Iterate through the data and convert to All Hours data field
        for ( int row = 0; row < rows; row++ ) {

            // The list from getTransactionTypeTotals is read by index on every access, so it is
            // assumed not to change while this loop runs.
            String startTime = transTypeReport.getTransactionTypeTotals().get(row).getStartTime();
            String endTime = transTypeReport.getTransactionTypeTotals().get(row).getEndTime();

            // Convert Time retrieved from server as date to handle before and after conditions below
            Date startDate = dateTimeUtils.getDateFromTimestamp(startTime);
            Date endDate = dateTimeUtils.getDateFromTimestamp(endTime);

            // Every row gets the same store id, taken from the report itself.
            String storeId = transTypeReport.getStoreID();

            // If the date falls before the tempStoreTime then retrive the data
            if (startDate.before(tempStoreTime))
            {
                // This is the same instant as startDate. It is stored on the row alongside the
                // hour and display strings derived from startTime.
                Date date = dateTimeUtils.getDateFromTimestamp(startTime);
                String hourString = dateTimeUtils.getHourString(startTime);
                String timeString = dateTimeUtils.getHourDisplayString(startTime);
                // The weather condition flag is copied into the row unchanged.
                int flag = transTypeReport.getTransactionTypeTotals().get(row).getWeatherCondition();

                // If storeTime is between the startTime and endTime of the current row in the Report,
                // Then select the row as storeTime - This way we avoid duplicate data showing in the All Hours list
                boolean isStoreTime = false;

                // Only a row whose end is after the store time gets this flag. Rows that have
                // already finished keep false.
                if (endDate.after(tempStoreTime)) {
                    isStoreTime = true;
                }

                // Switch between inside, outside and all transactions
                switch (mCheckType) {
                    // The check type is the same for every row, so this switch sets the same pair
                    // of flags on each pass.
                    case 64:
                        inside = true;
                        outside = false;
                        break;

                    case 65:
                        inside = false;
                        outside = true;
                        break;

                    default:
                        inside = false;
                        outside = false;
                        break;
                }

                // These stay null when no entry of that history type passes the filter, which is
                // different from a sum of zero.
                Double currentSales = null;
                Double forecastSales = null;

                // Add Check and Average values together of all transactions for hour row
                for ( int i = 0; i <
                        transTypeReport.getTransactionTypeTotals().get(row).getTransactionType().size(); i++ ) {

                    // For example, with check type 64 an entry on terminal 100 is skipped. With
                    // check type 65 only terminal 100 entries are counted.
                    int terminalIdRow = transTypeReport.getTransactionTypeTotals().get(row).getTransactionType().get(i).getTerminalID();

                    // If the terminal Id is 100 and selection is INSIDE, DON'T count the value
                    // If the terminal Id is NOT 100 and selection is OUTSIDE, DON'T count the value
                    // If the selection is not INSIDE or OUTSIDE and the terminal does not matter, count the value

                    if (inside && terminalIdRow == 100) {
                        continue;
                    }

                    if (outside && terminalIdRow != 100) {
                        continue;
                    }

                    // Sum of current counts or sum of four week averages

                    if ( transTypeReport.getTransactionTypeTotals().get(row).getTransactionType().get(i).getHistoryType() ==
                            Realtime.HistoryType.Current.getValue()) {

                        if (currentSales == null) {
                            currentSales = 0D;
                        }

                        // Current counts for the hour are summed across every terminal that passes
                        // the filter.
                        currentSales += transTypeReport.getTransactionTypeTotals().get(row).getTransactionType().get(i).getCount();
                    }

                    // This is a separate test, so an entry adds only to the sum that matches its
                    // history type.
                    if ( transTypeReport.getTransactionTypeTotals().get(row).getTransactionType().get(i).getHistoryType() ==
                            Realtime.HistoryType.AvgFourWeeks.getValue()) {

                        if (forecastSales == null) {
                            forecastSales = 0D;
                        }

                        forecastSales += transTypeReport.getTransactionTypeTotals().get(row).getTransactionType().get(i).getCount();
                    }
                }

                // percent stays null when current sales exist but there is no four-week average.
                // For example, a current sum of 12 with no average gives percent null and forecast
                // null.
                Double percent = null;

                // If both current sales and forecasted sales exist, compute the percentage difference
                if ((currentSales != null) && (forecastSales != null)) {
                    // Both sums are passed to NumberFormatter.calculatePercentChange together with
                    // true, and its result is stored on the row as the change from the average.
                    percent = NumberFormatter.calculatePercentChange(currentSales, forecastSales, true);
                }
                else if (currentSales == null){
                    // With no current entries, the row shows 0 and a 0 percent change even when a
                    // forecast exists. For example, no current entries with a forecast of 8 gives
                    // current 0, forecast 8 and percent 0.
                    currentSales = 0D;
                    percent = 0D;
                }

                // Each kept hour becomes one ByHourData row, which carries the times, display
                // strings, sums, percent and weather flag.
                ByHourData item = new ByHourData(
                        storeId,
                        isStoreTime,
                        startTime,
                        endTime,
                        date,
                        hourString,
                        timeString,
                        currentSales,
                        forecastSales,
                        percent,
                        flag);

                byHourData.add(item);

                // currentSales is never null at this point, because the null case was replaced
                // with 0 just above.
                transactionCount += currentSales;
            }
        }


        // Once convertion is complete, get the highest check value (not forecast value)
        // Record this value, when drawing or comparing the width of the bars representing the check values
        // it's a comparison with this global max value to determine the appropriate size of the bar
        for (int row = 0; row < byHourData.size(); row++) {
            // For example, current values of 4, 10 and 6 give a maxValue of 10. If every value is
            // 0 or null, maxValue stays 0.
            Double value = byHourData.get(row).getCurrentSales();
            if (value != null && value > maxValue) {
                maxValue = value;
            }
        }

        // All bar widths are worked out against maxValue only after every row exists, so each bar
        // is scaled against the largest hour of the day.
        calculateWidthForEachHour(byHourData, maxValue);
        updateTotalSalesLabel();
    }

    /**
     * Task type PC.REALTIME_CHECKS_BY_HOUR maps to the checks-by-hour request. Every other type,
     * including the check types from the arguments, falls back to the transaction type report.
     */
    private Tasks getCurrentTask(Integer taskType) {
        Tasks task = Tasks.REALTIME_TRANSACTION_TYPE_REPORT;

        // The switch unboxes taskType, so a null value would throw here.
        switch (taskType)
        {
            case PC.REALTIME_CHECKS_BY_HOUR:
                task = Tasks.REALTIME_CHECKS_BY_HOUR;
                break;
        }

        return task;
    }

    /**
     * Get Check data for a selected hour, associate with given hour string
     */
    private void getDataForSelectedHour() {

        // Defaults for the "all" case. The switch below sets exactly one of the three flags.
        boolean inside = false;
        boolean outside = false;
        boolean all = true;

        // Get the report from the data model and determine how many By Hour rows exist
        Checks checksByHour = RealTimeDataModel.getInstance().getChecksByHour();
        int rows = checksByHour.getChecks().size();
        // Checks from a previous hour or a previous request are dropped before the list is
        // refilled.
        itemSalesData.clear();

        DateTimeUtils dateTimeUtils = new DateTimeUtils();

        // Switch between inside, outside and all transactions
        switch(mCheckType) {
            case 64:
                inside = true;
                outside = false;
                all = false;
                break;

            case 65:
                inside = false;
                outside = true;
                all = false;
                break;

            default:
                inside = false;
                outside = false;
                all = true;
                break;
        }

        // The model may hold checks from several hours. Only those whose reporting hour matches
        // the selected hour are kept.
        for ( int row = 0; row < rows; row++ )
        {
            int id = checksByHour.getChecks().get(row).getId();
            int terminalId = checksByHour.getChecks().get(row).getTerminalId();
            String dateOfBusiness = checksByHour.getChecks().get(row).getDateOfBusiness();
            String reportingTime = checksByHour.getChecks().get(row).getReportingTime();

            // Date, hour and display time are all derived from the check's reporting time. The
            // hour string is what gets compared with selectedHourString.
            Date date = dateTimeUtils.getDateFromTimestamp(reportingTime);
            String hour = dateTimeUtils.getHourString(reportingTime);
            String timeString = dateTimeUtils.getTimeString(reportingTime);

            String cashierName = checksByHour.getChecks().get(row).getCashierName();
            Double total = checksByHour.getChecks().get(row).getTotal();
            Double requestTotal = checksByHour.getChecks().get(row).getRequestTotal();
            Double requestQuantity = checksByHour.getChecks().get(row).getRequestQuantity();
            int type = checksByHour.getChecks().get(row).getType();

            // The row is built before the terminal filter, so rejected checks are built and then
            // discarded.
            CheckData item = new CheckData();

            item.setData (
                    id,
                    terminalId,
                    dateOfBusiness,
                    reportingTime,
                    date,
                    timeString,
                    cashierName,
                    total,
                    requestTotal,
                    requestQuantity,
                    type);

            // If the terminal Id is 100 and selection is INSIDE, DON'T count the value
            // If the terminal Id is NOT 100 and selection is OUTSIDE, DON'T count the value
            // If the selection is not INSIDE or OUTSIDE and the terminal does not matter, count the value

            if (inside && (terminalId == 100)) {
               // With check type 64, checks from terminal 100 are left out of the hour's list.
               continue;
            }

            if (outside && (terminalId != 100)) {
               // With check type 65, only checks from terminal 100 stay in the list.
               continue;
            }

            // Organize the data to fit into the byHour ArrayList
            if ((inside || outside || all) && (hour.equals(selectedHourString)))
            {
                // Exactly one flag is true after the switch, so the hour string match is what
                // decides whether a check is kept.
                itemSalesData.add(item);
            }
        }
    }

    private int getHeaderId() {
        // setHeaderText looks this id up in mView to find the header that the stub inflated in
        // onCreateView.
        return R.id.realtime_item_sales_header;
    }

    // Variable layout, based on view
    private int getHeaderLayout() {
        return R.layout.realtime_item_sales_header;
    }

    // Variable layout, based on view
    private int getRowLayout(int currentState) {

        // Any state other than BY_HOUR, including values restored from a saved state, falls back
        // to the All Hours row layout.
        int result;

        switch ( currentState ) {

            case BY_HOUR:
                result = R.layout.realtime_checklist_row;
                break;

            case ALL_HOURS:
            default:
                result = R.layout.realtime_item_sales_row;
                break;
        }

        return result;
    }

    /**
     * Get parameter type for the task being queried
     */
    private RealTimeRequestHelper.ExtendedCheckListType getTaskParam(Integer taskType, long changeInMs) {

        // ExtendedCheckListType is created through a helper instance using the qualified new
        // syntax, which is how an inner class is constructed in Java.
        RealTimeRequestHelper helper = new RealTimeRequestHelper();
        RealTimeRequestHelper.ExtendedCheckListType param = helper.new ExtendedCheckListType();

        param.setStoreKey(String.valueOf(mStoreKey));
        param.setDateOfBusiness(mStorePeriod);
        param.setFilter(mCheckType);
        param.setReportingPeriodId(mReportingPeriod);
        // While All Hours is shown these times are null, so the report request carries no hour
        // range.
        param.setStartTime(selectedStartTime);
        param.setEndTime(selectedEndTime);
        param.setType(taskType);
        param.setItemGroup(mItemId);

        return param;
    }

    /**
     * Hides the progress spinner, displays the Transactions List.
     */
    private void hideProgress() {
        // The no-data view is left alone, so a no-data view shown earlier stays visible until
        // showListView runs.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call rebuilds the titles, arrows and click listeners for the current state, replacing
     * any listeners set before. This is why it runs again on every state change.
     */
    private void setHeader(ViewGroup view) {
        // Entries 0 to 3 hold the All Hours titles and entries 4 to 7 hold the By Hour titles, so
        // the array needs at least eight entries.
        String[] tempStringArray = getResources().getStringArray(R.array.realtime_transactions_header);

        final LinearLayout headerAllHours = (LinearLayout) view.findViewById(R.id.item_sales_by_day_header);
        final LinearLayout headerByHour = (LinearLayout) view.findViewById(R.id.item_sales_by_hour_header);

        if ( currentState == ALL_HOURS ) {

            // Show all hours headers
            headerAllHours.setVisibility(View.VISIBLE);
            headerByHour.setVisibility(View.GONE);

            // Get defined headers from xml, associate text views with header titles
            final TextView hourHeader = (TextView) view.findViewById(R.id.hour);
            final TextView itemsHeader = (TextView) view.findViewById(R.id.items);
            final TextView averageHeader = (TextView) view.findViewById(R.id.average);
            final TextView conditionsHeader = (TextView) view.findViewById(R.id.conditions);

            // Get header column layouts
            final LinearLayout headerLayoutColumn1 = (LinearLayout) view.findViewById(R.id.layout_hour);
            final LinearLayout headerLayoutColumn2 = (LinearLayout) view.findViewById(R.id.layout_items);
            final LinearLayout headerLayoutColumn3 = (LinearLayout) view.findViewById(R.id.layout_average);
            final LinearLayout headerLayoutColumn4 = (LinearLayout) view.findViewById(R.id.layout_conditions);

            // Set up header titles based on xml
            String hourHeaderTitle = tempStringArray[0];
            String itemsHeaderTitle = tempStringArray[1];
            String averageHeaderTitle = tempStringArray[2];
            String conditionsHeaderTitle = tempStringArray[3];

            hourHeader.setText(hourHeaderTitle);
            itemsHeader.setText(itemsHeaderTitle);
            averageHeader.setText(averageHeaderTitle);
            conditionsHeader.setText(conditionsHeaderTitle);

            // Set up header arrows
            Realtime.ListSortSelected tempListSortSelectedByDay = Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay);
            // The arrows are redrawn from the saved sort, so the selection stays on screen after
            // the header is rebuilt or the instance state is restored.
            setHeaderArrows(tempListSortSelectedByDay, hourHeader, itemsHeader, averageHeader, conditionsHeader);

            // Attach on click listeners, re-sort headers first and then the column group when clicked
            headerLayoutColumn1.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    // The current selection and this column's down value go
                                    // through ListSortSelected.toggle, and the result is stored as
                                    // an int. The arrows are then redrawn from that stored value.
                                    sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),Realtime.ListSortSelected.Column1DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hourHeader, itemsHeader, averageHeader, conditionsHeader);

                                    // With no rows or no adapter yet, only the arrows change. The
                                    // chosen sort is applied when the next report arrives.
                                    if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                                        hourData = sortAllHours(byHourData, sortSelectedByDay);
                                        // byDayAdapter is used directly here once it has been
                                        // created.
                                        byDayAdapter.UpdateData(hourData);
                                        byDayAdapter.notifyDataSetChanged();
                                    }
                                }
            });

            // Same as the first column, but toggling Column2DownSelected.
            headerLayoutColumn2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),Realtime.ListSortSelected.Column2DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hourHeader, itemsHeader, averageHeader, conditionsHeader);

                                    if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                                        hourData = sortAllHours(byHourData, sortSelectedByDay);
                                        byDayAdapter.UpdateData(hourData);
                                        byDayAdapter.notifyDataSetChanged();
                                    }
                                }
            });

            // Same as the first column, but toggling Column3DownSelected.
            headerLayoutColumn3.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),Realtime.ListSortSelected.Column3DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hourHeader, itemsHeader, averageHeader, conditionsHeader);

                                    if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                                        hourData = sortAllHours(byHourData, sortSelectedByDay);
                                        byDayAdapter.UpdateData(hourData);
                                        byDayAdapter.notifyDataSetChanged();
                                    }
                                }
            });

            // Same as the first column, but toggling Column4DownSelected.
            headerLayoutColumn4.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    sortSelectedByDay = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay),Realtime.ListSortSelected.Column4DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByDay), hourHeader, itemsHeader, averageHeader, conditionsHeader);

                                    if (!ListUtils.isEmpty(byHourData) && byDayAdapter != null) {
                                        hourData = sortAllHours(byHourData, sortSelectedByDay);
                                        byDayAdapter.UpdateData(hourData);
                                        byDayAdapter.notifyDataSetChanged();
                                    }
                                }
            });

        }
        else {
            // Show check data headers
            headerAllHours.setVisibility(View.GONE);
            headerByHour.setVisibility(View.VISIBLE);

            // The check columns reuse the same four sort values as the hour columns, but they
            // track them separately in sortSelectedByHour.
            final TextView col_1_text = (TextView) view.findViewById(R.id.header_check_number);
            final TextView col_2_text = (TextView) view.findViewById(R.id.header_server);
            final TextView col_3_text = (TextView) view.findViewById(R.id.header_check_amount);
            final TextView col_4_text = (TextView) view.findViewById(R.id.header_check_total);

            // Get row and column layouts for the various columns
            final LinearLayout checkNumberTextLayout = (LinearLayout) view.findViewById(R.id.layout_check_number);
            final LinearLayout serverTextLayout = (LinearLayout) view.findViewById(R.id.layout_server);
            final LinearLayout checkAmountTextLayout = (LinearLayout) view.findViewById(R.id.layout_check_amount);
            final LinearLayout checkTotalTextLayout = (LinearLayout) view.findViewById(R.id.layout_check_total);

            String col1_text_title;
            String col2_text_title;
            String col3_text_title;
            String col4_text_title;


            String empName = getString(R.string.employee_name);

            col1_text_title = tempStringArray[4];
            col2_text_title = tempStringArray[5];
            // When the model says to show employee names, the third column title switches to the
            // employee name string. The toggle broadcast calls this method again so the title
            // follows.
            if (RealTimeDataModel.getInstance().isShowEmployeeName()) {
                col3_text_title = empName;
            } else {
                col3_text_title = tempStringArray[6];
            }
            col4_text_title = tempStringArray[7];


            // Set up header and arrow titles
            col_1_text.setText(col1_text_title);
            col_2_text.setText(col2_text_title);
            col_3_text.setText(col3_text_title);
            col_4_text.setText(col4_text_title);

            // The arrows come from sortSelectedByHour, so the hour and check levels keep
            // independent sort selections.
            Realtime.ListSortSelected tempListSortSelectedByHour = Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour);

            setHeaderArrows(tempListSortSelectedByHour,
                    col_1_text,
                    col_2_text,
                    col_3_text,
                    col_4_text);

            // Attach on click listeners, re-sort headers first and then the column group when clicked
            checkNumberTextLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),Realtime.ListSortSelected.Column1DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), col_1_text, col_2_text, col_3_text, col_4_text);

                                    // itemSalesData is tested rather than the array, because
                                    // sortByHour rebuilds the array from this list.
                                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                                        sortByHour();
                                        byHourAdapter.UpdateData(itemSalesForHourData);
                                        byHourAdapter.notifyDataSetChanged();
                                    }
                                }
            });

            serverTextLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),Realtime.ListSortSelected.Column2DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), col_1_text, col_2_text, col_3_text, col_4_text);

                                    // Same as the check number column, but toggling
                                    // Column2DownSelected.
                                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                                        sortByHour();
                                        byHourAdapter.UpdateData(itemSalesForHourData);
                                        byHourAdapter.notifyDataSetChanged();
                                    }
                                }
            });

            checkAmountTextLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),Realtime.ListSortSelected.Column3DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), col_1_text, col_2_text, col_3_text, col_4_text);

                                    // Same as the check number column, but toggling
                                    // Column3DownSelected.
                                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                                        sortByHour();
                                        byHourAdapter.UpdateData(itemSalesForHourData);
                                        byHourAdapter.notifyDataSetChanged();
                                    }
                                }
            });

            checkTotalTextLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    sortSelectedByHour = Realtime.ListSortSelected.toggle(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour),Realtime.ListSortSelected.Column4DownSelected).getValue();
                                    setHeaderArrows(Realtime.ListSortSelected.getListSortSelected(sortSelectedByHour), col_1_text, col_2_text, col_3_text, col_4_text);

                                    // Same as the check number column, but toggling
                                    // Column4DownSelected.
                                    if (!ListUtils.isEmpty(itemSalesData) && byHourAdapter != null) {
                                        sortByHour();
                                        byHourAdapter.UpdateData(itemSalesForHourData);
                                        byHourAdapter.notifyDataSetChanged();
                                    }
                                }
            });
        }
    }

    private void setHeaderText() {
        // setHeader reads currentState, so this must run after any change to currentState for the
        // right set of columns to appear.
        setHeader((ViewGroup)mView.findViewById(getHeaderId()));
    }

    private void setLabels() {

        int stringId;
        String value = "";

        // Check types 3, 65 and 64 each select a label. Any other type leaves value empty, so the
        // label shows no text.
        if (mCheckType == 3) {
            stringId = R.string.transactions_label;
            value = getString(stringId);
        }
        else if (mCheckType == 65) {
            stringId = R.string.outside_transactions_label;
            value = getString(stringId);
        }
        else if (mCheckType == 64) {
            stringId = R.string.inside_transactions_label;
            value = getString(stringId);
        }

        // The label sits in mainHeader, so this must run after onResume has looked that header up.
        TextView checkTypeLabel = (TextView) mainHeader.findViewById(R.id.realtime_check_type);
        checkTypeLabel.setText(value);
    }

    private void setListClickListener() {
        // One listener serves both levels and branches on currentState at the moment of the tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (currentState == ALL_HOURS) {

                    // Get the times for start time and end time so that we can query the server for By Hour data
                    selectedHourString = hourData[position].getHourString();
                    selectedStartTime = hourData[position].getStartTime();
                    selectedEndTime = hourData[position].getEndTime();
                    // The state is switched before setHeaderText so that the check columns are the
                    // ones built.
                    currentState = BY_HOUR;

                    setHeaderText();
                    mShowPageHeaders = false;

                    showPageHeaders(mView, mShowPageHeaders);
                    // The list and the no-data view are hidden until the checks broadcast arrives.
                    showProgressBar();

                    // Query server for and store check data for selected hour
                    mTaskType = PC.REALTIME_CHECKS_BY_HOUR;
                    // Any running request is stopped first, so a slower report result cannot
                    // replace the new request.
                    stopTask();
                    startTask(PC.REALTIME_CHECKS_BY_HOUR);

                }

                else if (currentState == BY_HOUR) {

                    Bundle arguments = new Bundle();
                    // Integer.valueOf parses the key back to an int. It cannot fail here, because
                    // mStoreKey was produced from an int argument.
                    arguments.putInt("StoreKey", Integer.valueOf(mStoreKey));

                    ArrayList<String> list_ids_array = new ArrayList<String>();
                    ArrayList<String> list_dobs_array = new ArrayList<String>();
                    ArrayList<Integer> list_terminal_id_array = new ArrayList<Integer>();
                    ArrayList<Integer> list_check_type_array = new ArrayList<Integer>();

                    // These parallel arrays follow the current sorted order, so LIST_POSITION
                    // points at the tapped check in each of them.
                    for(CheckData item : itemSalesForHourData) {
                        list_ids_array.add(String.valueOf(item.getId()));
                        list_dobs_array.add(item.getBusinessDate());
                        list_terminal_id_array.add(item.getTerminalId());
                        list_check_type_array.add(item.getType());
                    }

                    // The host activity must be a FragmentActivityBase here and a
                    // ListFragmentCoordinator below, or these casts throw.
                    arguments.putString(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getActivity()).getCompany());
                    arguments.putString(PulseConstants.REGION_NAME,  ((FragmentActivityBase) getActivity()).getRegion());
                    arguments.putInt(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getActivity()).getRegionNumber());
                    arguments.putStringArrayList("LIST_IDS_ARRAY", list_ids_array);
                    arguments.putStringArrayList("LIST_DOBS_ARRAY", list_dobs_array);
                    arguments.putIntegerArrayList("REALTIME_TERNIMAL_ID_ARRAY", list_terminal_id_array);
                    arguments.putIntegerArrayList("REALTIME_CHECK_TYPE_ARRAY", list_check_type_array);
                    arguments.putInt("LIST_POSITION", position);
                    arguments.putString("CHECK_ID", String.valueOf(itemSalesForHourData[position].getId()));
                    arguments.putString("CHECK_DOB", itemSalesForHourData[position].getBusinessDate());
                    arguments.putInt("CHECK_FLAG", 0);
                    arguments.putString("STORE_PERIOD_KEY", mStorePeriod);

                    int actionType;

                    // For check type 3, ACTION_TYPE comes from the tapped check's own type: Voided
                    // gives 6, NoSale gives 5 and Refunded gives 7. Any other check type puts no
                    // ACTION_TYPE at all.
                    if (mCheckType == 3) {

                        int checkType = itemSalesForHourData[position].getType();

                        if (checkType == Realtime.CheckType.Voided.getValue()) {
                            actionType = 6;
                            arguments.putInt("ACTION_TYPE", actionType);
                        }
                        else if (checkType == Realtime.CheckType.NoSale.getValue()) {
                            actionType = 5;
                            arguments.putInt("ACTION_TYPE", actionType);
                        }
                        else if (checkType == Realtime.CheckType.Refunded.getValue()) {
                            actionType = 7;
                            arguments.putInt("ACTION_TYPE", actionType);
                        }
                    }
                    else  {
                        // For every other check type, the page's own check type is passed straight
                        // through as the action type.
                        actionType = mCheckType;
                        arguments.putInt("ACTION_TYPE", actionType);
                    }

                    // mItemId is 0 unless the page was opened with CHECK_ITEM_SALES.
                    arguments.putInt("itemID", mItemId);

                    ((ListFragmentCoordinator)getActivity()).onSelectedCheckChange(CheckDetailActivity.class,
                            R.id.realtimeCheckDetailFrag, false, arguments);
                }
            }
        });
    }

    /**
     * Call to show the list with data available
     */
    private void showListView() {
        // The progress bar fades out while the list fades in. The visibility changes below then
        // settle the final state, which also hides the no-data view.
        progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        listView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
    }

    /**
     * Shows empty list view.
     */
    private void showNoDataView() {
        // This is the counterpart of showListView: it fades in the no-data view and hides the
        // list.
        progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        noData.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        progressBar.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showProgress() {
        // Unlike showProgressBar, this leaves the list and the no-data view as they are, so the
        // spinner appears over the current content.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        // Used when the page switches level, so that stale rows and the no-data view are hidden
        // while the next request runs.
        progressBar.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void sortByHour() {

        // Set-up views with sorted array of items
        itemSalesForHourData = ListUtils.getArray(itemSalesData, CheckData.class);
        // A new comparator is made on each call, so the latest sortSelectedByHour, check type and
        // value type all apply.
        CheckListComparator comparator = new CheckListComparator(sortSelectedByHour, mCheckType, mValueType);

        // Arrays.sort on objects is a stable merge sort, so checks that compare equal keep the
        // order in which they were added.
        Arrays.sort(itemSalesForHourData, comparator );
    }

    private void startTask(Integer taskType) {

        PulseLog.getInstance().enter(TAG, String.format("type = %d", taskType));

        try {
            // Only PC.REALTIME_CHECKS_BY_HOUR maps to a different task. Every check type falls
            // back to the report task.
            Tasks task = getCurrentTask(taskType);

            try {
                // setParameters returns the task that is then run. Its parameters are built from
                // the fields at the moment of the call.
                task = task.setParameters(getActivity(),getTaskParam(taskType, 0));
                TaskManager.getInstance().run(getActivity(), task);
            } catch (PulseException e) {
                // A PulseException is only logged, so a failed start leaves the spinner showing
                // and raises no error to the caller.
                PulseLog.getInstance().e(TAG, "Error starting task", e);
            }
        } finally {
            // The finally block always pairs the log exit with the enter above, even when the task
            // fails to start.
            PulseLog.getInstance().exit(TAG);
        }
    }

    private void stopTask() {
        try {
            // TaskManager stops by activity rather than by task, and a failure is only logged.
            TaskManager.getInstance().stop(getActivity());
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Error stopping task", e);
        }
    }

    private void updateTotalSalesLabel() {

        View layoutSales = mainHeader.findViewById(R.id.realtime_check_sales);
        // The sales section of the header is hidden every time, so only the transaction count
        // shows.
        layoutSales.setVisibility(View.GONE);

        TextView textSales = (TextView)mainHeader.findViewById(R.id.realtime_check_count);

        // The count is formatted with the store's locale from the model. It reflects the filtered
        // rows summed in getAllHoursTransactionData.
        String currentSales = NumberFormatter.formatNumber(transactionCount, 0,
                RealTimeDataModel.getInstance().getStoreLocale());
        textSales.setText(currentSales);
    }

    /* ********************************************************************** */
    /* Fragment Override
    /* ********************************************************************** */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize ArrayList for By Hour data
        byHourData = new ArrayList<ByHourData>();
        // onViewStateRestored runs after this and can replace byHourData with the saved list.
        // itemSalesData always starts empty until the next checks broadcast.
        itemSalesData = new ArrayList<CheckData>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The log enter here pairs with the exit at the end of onCreate.
        PulseLog.getInstance().enter(TAG);

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The fragment must be created with arguments, because getInt on a null bundle would
        // throw.
        Bundle args = getArguments();
        mCheckType = -1;
        mShowPageHeaders = true;
        mStoreKey = String.valueOf(args.getInt("StoreKey"));
        // Both fields start from ACTION_TYPE, so the first onResume requests the report for this
        // check type.
        mTaskType = mCheckType = args.getInt("ACTION_TYPE");
        mStorePeriod = args.getString("STORE_PERIOD_KEY");
        // The reporting period is read once here and refreshed on each reporting period change
        // broadcast.
        mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();

        // Item id and value type come from the arguments only for check type CHECK_ITEM_SALES.
        // Otherwise they stay 0.
        if (mCheckType == PC.CHECK_ITEM_SALES) {
            // For example, a CHECK_ITEM_SALES page opened with itemID 12 sends item group 12 with
            // every request.
            mItemId = args.getInt("itemID");
            mValueType = args.getInt("valueType");
        }

        // Set up arrow drawables
        int upArrowWidth_dp = 12;
        int upArrowHeight_dp = 20;

        // scaledDensity includes the user's font scale. For example, a scale of 2.0 gives arrows
        // of 24 by 40 pixels.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        int upArrowWidth_px = (int) (upArrowWidth_dp * scale);
        int upArrowHeight_px = (int) (upArrowHeight_dp * scale);

        setUpArrowDrawables(upArrowWidth_px, upArrowHeight_px);

        // Initialize sort status for header columns
        Realtime.ListSortSelected tempListSortSelected = Realtime.ListSortSelected.Column1DownSelected;

        // Both levels start sorted by the first column, descending, and this value is replaced by
        // the restored state when one exists.
        sortSelectedByDay = tempListSortSelected.getValue();
        sortSelectedByHour = tempListSortSelected.getValue();

        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it, so the fragment manager adds it to the
        // container.
        mView = inflater.inflate(R.layout.realtime_check_totallist_content, container, false);

        // Handle a back button being pressed, if we are on By Hour page (currentState=BY_HOUR)
        // Go back to the All Hours page (currentState=ALL_HOURS)
        mView.setFocusableInTouchMode(true);
        // The view takes focus so that its key listener receives the back key.
        mView.requestFocus();
        mView.setOnKeyListener(
                new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey( View v, int keyCode, KeyEvent event )
                    {
                        PulseLog.getInstance().i(TAG, "keyCode: " + keyCode);

                        if( keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            // Returning false on All Hours lets the activity handle back as usual.
                            if (currentState == ALL_HOURS) {
                                return false;
                            }
                            else if (currentState == BY_HOUR)
                            {
                                // Going back clears the selected hour and restores the report as
                                // the task that onResume restarts.
                                currentState = ALL_HOURS;
                                mTaskType = mCheckType;
                                selectedStartTime = null;
                                selectedEndTime = null;
                                setHeaderText();

                                // hourData is re-sorted with the current All Hours selection
                                // before the list shows it again.
                                hourData = sortAllHours(byHourData, sortSelectedByDay);

                                // The adapter can be null if no report had arrived before the hour
                                // was opened, for example after a restore.
                                if ( byDayAdapter == null ) {
                                    byDayAdapter = new TransactionsByDayAdapter(mView.getContext(), getRowLayout(currentState), hourData);
                                }

                                byDayAdapter.UpdateData(hourData);
                                byDayAdapter.notifyDataSetChanged();
                                // The day adapter is set back on the list, replacing the checks
                                // adapter that was showing the hour.
                                listView.setAdapter(byDayAdapter);
                                mShowPageHeaders = true;
                                showPageHeaders(mView, mShowPageHeaders);
                                showListView();
                            }
                            // Returning true consumes the key, so the activity does not also go
                            // back.
                            return true;
                        }
                        // Keys other than back are not consumed.
                        return false;
                    }
                } );

        // Store references to on-screen elements
        listView = (ListView) mView.findViewById(R.id.check_total_list);
        // Must follow the lookup above, because the listener is attached to listView.
        setListClickListener();
        noData = (TextView) mView.findViewById(R.id.check_total_list_no_data);
        progressBar = (ProgressBar) mView.findViewById(R.id.check_total_list_progress_bar);

        // Set initial visibility for list view
        listView.setVisibility(View.GONE);
        // Only the progress bar stays visible until the first broadcast decides between the list
        // and the no-data view.
        noData.setVisibility(View.GONE);

        // Current state default is all hours
        currentState = ALL_HOURS;

        // Set up headers
        ViewStub headerStub = (ViewStub) mView.findViewById(R.id.realtime_checklist_header_stub);
        headerStub.setLayoutResource(getHeaderLayout());
        // Inflating the stub creates the header that setHeaderText later finds through
        // getHeaderId.
        headerStub.inflate();

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregisters the receiver registered in onResume, so broadcasts are ignored while
        // the page is paused.
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        super.onResume();

        // All four actions go to the same receiver, which branches on the action string.
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_TRANSACTION_TYPE_REPORT");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECKS_BY_HOUR");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");

        // The current task is restarted on every resume, so data is requested again after
        // returning from the detail screen or after a restore.
        if (mTaskType != -1) {
            stopTask();
            startTask(mTaskType);
        }

        // The header and page headers are rebuilt from the possibly restored currentState and
        // mShowPageHeaders.
        setHeaderText();
        showPageHeaders(mView, mShowPageHeaders);

        mainHeader =
                (RelativeLayout) mView.findViewById(
                        R.id.realtime_checklist_main_header);

        // setLabels and updateTotalSalesLabel need mainHeader, so they must come after the lookup
        // above.
        setLabels();
        updateTotalSalesLabel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (outState != null) {

            // The store key, store period and item id are not saved here, because onCreate reads
            // them from the arguments again.
            outState.putInt("CHECK_TYPE", mCheckType);
            outState.putInt("VALUE_TYPE", mValueType);
            outState.putInt("TASK_TYPE", mTaskType);
            outState.putString("START_TIME", selectedStartTime);
            outState.putString("END_TIME", selectedEndTime);
            outState.putInt("CURRENT_STATE", currentState);
            // The whole list is stored with putSerializable, which only works when ByHourData is
            // Serializable. hourData and the check lists are rebuilt later instead of being saved.
            outState.putSerializable("BY_HOUR_DATA", byHourData);
            outState.putString("SELECTED_HOUR_STRING", selectedHourString);
            outState.putInt("SORT_SELECTED_BY_DAY", sortSelectedByDay);
            outState.putInt("SORT_SELECTED_BY_HOUR", sortSelectedByHour);
            outState.putBoolean("SHOW_PAGE_HEADERS", mShowPageHeaders);
        }

        // The superclass call comes last, after the fragment's own keys are in the bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the page state saved in onSaveInstanceState
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs after onCreateView, so the restored currentState and sorts override the
        // defaults set there before onResume rebuilds the headers.
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {

            mCheckType = savedInstanceState.getInt("CHECK_TYPE");
            mValueType = savedInstanceState.getInt("VALUE_TYPE");
            // The restored task type decides which request onResume restarts, so an open hour asks
            // for its checks again.
            mTaskType = savedInstanceState.getInt("TASK_TYPE");
            selectedStartTime = savedInstanceState.getString("START_TIME");
            selectedEndTime = savedInstanceState.getString("END_TIME");
            currentState = savedInstanceState.getInt("CURRENT_STATE");
            // The cast is unchecked and relies on the value saved under "BY_HOUR_DATA" in
            // onSaveInstanceState.
            byHourData = (ArrayList<ByHourData>) savedInstanceState.getSerializable("BY_HOUR_DATA");
            selectedHourString = savedInstanceState.getString("SELECTED_HOUR_STRING");
            sortSelectedByDay = savedInstanceState.getInt("SORT_SELECTED_BY_DAY");
            sortSelectedByHour = savedInstanceState.getInt("SORT_SELECTED_BY_HOUR");
            // The flag is restored so that onResume shows or hides the page headers to match the
            // level that was open.
            mShowPageHeaders = savedInstanceState.getBoolean("SHOW_PAGE_HEADERS");
        }
    }
}

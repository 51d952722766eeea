/*
 * Shows one page of real-time check rows for a store, loaded through a background task and
 * delivered back by broadcast. onCreate reads the store, check type, page and period from the
 * fragment arguments. onResume registers the receiver and starts the request. The receiver turns
 * the model's checks into a CheckData array, either directly or by merging two chained responses,
 * sorts it and hands it to the list adapter. The header column taps change the shared sort state
 * and re-sort that same array in place. Row taps pass the whole visible order to the check detail
 * screen.
 */
package com.norsarel.hsr.pulse.realtime.checklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.AbstractTile;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.fragments.BasePageFragment;
import com.norsarel.pcr.pulse.realtime.model.CheckData;
import com.norsarel.pcr.pulse.realtime.model.CheckListAdapter;
import com.norsarel.pcr.pulse.realtime.model.CheckListComparator;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Check;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Checks;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The check list fragment
 */
public class CheckListPageFragment extends BasePageFragment {
  // The class name
  private static final String TAG = CheckListPageFragment.class.getName();
  /**
   * Store key kept as the decimal string of the "StoreKey" int argument; it is sent as text in the
   * request and turned back into an int for the detail screen.
   */
  private String mStoreKey;
  /**
   * Page index within the pager; only page 0 issues server requests in startTask.
   */
  private int mCurrentPage = 0;
  private int mCheckType = 0;
  private String mStorePeriod;
  /**
   * Reporting period id sent with every request; re-read from GlobalCalendar when a
   * reporting-period-change broadcast arrives.
   */
  private Integer mReportingPeriod;
  private ProgressBar progressBar;
  private TextView noData;
  private View mView;
  /**
   * Current sort mode, one of the Realtime.ListSortSelected values; read by sortData and toggled
   * by the header click listeners.
   */
  private int sortSelected;
  private CheckListAdapter dataAdapter;
  /**
   * Rows currently shown, in display order; sortData sorts this array in place and the row click
   * listener indexes it by list position, so it must match what the adapter holds.
   */
  private CheckData[] checksData;
  /**
   * Checks from the first response of a two-step load, kept so that the second response can be
   * merged onto them in combineData.
   */
  private List<Check> savedChecks = null;
  private ListView listView;
  /**
   * Both stay 0 unless the check type is item sales; mItemId is sent as the request's item group
   * either way.
   */
  private int mItemId, mValueType;

//------------------------------------------------------------------------------

//------------------------------------------------------------------------------

  @Override
  public void onActivityCreated(Bundle bundle) {
    // Logs entry before the type hook and the base class setup, and logs exit after them.
    PulseLog.getInstance().enter(TAG);

    // Determine the page action type.
    getActionType(mCheckType);

    super.onActivityCreated(bundle);

    PulseLog.getInstance().exit(TAG);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Get values from the fragment arguments.
    Bundle args = getArguments();
    // getArguments() must be non-null here; a fragment created without arguments fails on this
    // line.
    mStoreKey = String.valueOf(args.getInt("StoreKey"));
    mCheckType = args.getInt("ACTION_TYPE");
    mCurrentPage = args.getInt("PAGE_NUMBER");
    mStorePeriod = args.getString("STORE_PERIOD_KEY");
    // The reporting period comes from the shared calendar rather than the arguments, so every page
    // starts with the period that is globally selected.
    mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
    // Type CHECK_ITEM_SALES is the item-based list. Only it reads the item id and value type,
    // which later choose the last header and the page title.
    if (mCheckType == PC.CHECK_ITEM_SALES) {
      mItemId = args.getInt("itemID");
      mValueType = args.getInt("valueType");
    }
    // Arrow drawables are sized from the font scale, 12 and 20 scaled pixels; with scaledDensity
    // 2.0 the sizes are 24 and 40, and fractions are truncated by the int cast.
    setUpArrowDrawables((int) (getResources().getDisplayMetrics().scaledDensity * 12), (int) (getResources().getDisplayMetrics().scaledDensity * 20));

    // The default sort is column 1 descending, which matches the down arrow that setHeader draws
    // on column 1.
    sortSelected = Realtime.ListSortSelected.Column1DownSelected.getValue();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle bundle) {
    // Init the view.
    mView = inflater.inflate(R.layout.realtime_check_totallist_content,
        container,
        false);

    // In case any of the text views end up with focus
    mView.setFocusableInTouchMode(true);
    // Requesting focus on the root keeps the initial focus off any text view in the layout.
    mView.requestFocus();

    listView = (ListView) mView.findViewById(R.id.check_total_list);
    setListClickListener();

    //set backgrounds for empty views
    noData = (TextView) mView
        .findViewById(R.id.check_total_list_no_data);
    progressBar = (ProgressBar) mView
        .findViewById(R.id.check_total_list_progress_bar);

    // List and empty views both start hidden; one of them is revealed only after a check-list
    // broadcast arrives.
    listView.setVisibility(View.GONE);
    noData.setVisibility(View.GONE);

    //Inflate header
    ViewStub stub = (ViewStub) mView.findViewById(R.id.realtime_checklist_header_stub);
    // The stub must be inflated before setHeaderText, since setHeader looks up the header columns
    // inside the inflated layout.
    stub.setLayoutResource(getHeaderLayout());
    stub.inflate();

    setHeaderText();
    setLabels((ViewGroup) mView.findViewById(R.id.realtime_checklist_main_header), mCurrentPage);
    // The page-level header gets its label from setLabels but stays hidden; only the column header
    // row is visible.
    showPageHeaders(false);
    return mView;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistering in onPause pairs with the registration in onResume, so broadcasts are only
    // handled while the fragment is resumed.
    ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");

  }


  @Override
  public void onResume() {
    super.onResume();

    // The same receiver handles three actions: employee-name toggle, check-list results and
    // reporting-period change.
    register(getActivity(),
        onBroadcast,
        "com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE");

    register(getActivity(),
        onBroadcast,
        "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_LIST");
    // After registering, the request is started, so the result broadcast cannot arrive before the
    // receiver is listening.
    register(getActivity(),
    onBroadcast,
    "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");

    // Update from server.
    startTask(mCheckType);
  }

  //------------------------------------------------------------------------------

//------------------------------------------------------------------------------

  /**
   * Loads the data in the fragment from a given intent. This is implemented as a
   * listener for notification.
   */
  private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

      // Each action is dispatched by string; actions not listed here are ignored.
      switch (intent.getAction()) {
        // A new period invalidates the rows, so the request is re-sent with the new period and the
        // progress bar is shown until the result broadcast comes back.
        case "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE":
          //when reporting period change, need to call service to update
          mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
          startTask(mCheckType);
          progressBar.setVisibility(View.VISIBLE);
          break;
        case "com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE":
          // Rebuilding the header switches column 3 between the employee-name label and the
          // default label; it also resets the sort to column 1 descending without re-sorting the
          // current rows.
          setHeader((ViewGroup) mView.findViewById(getHeaderId()), false);
          if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
          }
          break;
        case "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_LIST":
          // A missing or false "success" extra always ends in the empty view.
          if (intent.hasExtra("success") && intent.getExtras().getBoolean("success")) {
            // Types 6, 20, 22, 11 and 13 are the first step of a two-step load: the first result
            // is stashed in savedChecks and a second request is started for the paired type (6→2,
            // 20→21, 22→23, 11→12, 13→14); nothing is shown yet.
            if (isType(intent, "check_type", 6)) {
              savedChecks = RealTimeDataModel.getInstance().getCheckList().getChecks();
              startTask(2);
            } else if (isType(intent, "check_type", 20)) {
              savedChecks = RealTimeDataModel.getInstance().getCheckList().getChecks();
              startTask(21);
            } else if (isType(intent, "check_type", 22)) {
              savedChecks = RealTimeDataModel.getInstance().getCheckList().getChecks();
              startTask(23);
            } else if (isType(intent, "check_type", 11)) {
              savedChecks = RealTimeDataModel.getInstance().getCheckList().getChecks();
              startTask(12);
            } else if (intent.hasExtra("check_type") &&
                intent.getExtras().getInt("check_type") == 13) {
              // The list returned by the model is stored, not copied here, so it is the model's
              // list for this step.
              savedChecks = RealTimeDataModel.getInstance().getCheckList().getChecks();
              startTask(14);
            } else if (savedChecks != null && intent.hasExtra("check_type") &&
                (intent.getExtras().getInt("check_type") == 2
                || intent.getExtras().getInt("check_type") == 21
                || intent.getExtras().getInt("check_type") == 23
                || intent.getExtras().getInt("check_type") == 12
                || intent.getExtras().getInt("check_type") == 14)) {
              //Combine previous data and new data
              combineData();
              // The merged array may be empty when both responses were empty, which leads to the
              // no-data view.
              if (checksData != null && checksData.length > 0) {
                //Sort checksData
                sortData();

                // The adapter is created on the first successful load and reused afterwards; later
                // loads only swap its data.
                if (dataAdapter != null) {
                  dataAdapter.UpdateData(checksData);
                  dataAdapter.notifyDataSetChanged();
                } else {
                  // The adapter gets the page's check type and value type so its rows can format
                  // the last column to match the header.
                  dataAdapter = new CheckListAdapter(mView.getContext(), getRowLayout(), checksData, mCheckType, mValueType);
                  listView.setAdapter(dataAdapter);
                }
                showListView();
              } else {
                showNoDataView();
              }
            } else if (RealTimeDataModel.getInstance().getCheckList().getChecks().size() > 0) {
              // This branch handles single-step types, and paired second-step results that arrive
              // with no saved first step, by converting the model list as it is. An empty model
              // list leads to the no-data view below.
              getData();
              if (checksData != null && checksData.length > 0) {
                //Sort checksData
                sortData();

                if (dataAdapter != null) {
                  dataAdapter.UpdateData(checksData);
                  dataAdapter.notifyDataSetChanged();
                } else {
                  dataAdapter = new CheckListAdapter(mView.getContext(), getRowLayout(), checksData, mCheckType, mValueType);
                  listView.setAdapter(dataAdapter);
                }
                showListView();
              }
            }
            else if (RealTimeDataModel.getInstance().getCheckList().getChecks().isEmpty())
              showNoDataView();
          }
          else
            showNoDataView();
          // The reporting-period and employee-toggle cases never touch the list or empty views;
          // only this case does.
          break;
      }
    }
  };

//------------------------------------------------------------------------------

  /**
   * Hook for action type specific handling; currently does nothing.
   * @param checkType
   */
  private void getActionType(Integer checkType) {
    //nothing to do

  }

  /**
   * Obtains the current task for a given check type.
   *
   * @param checkType
   * @return Tasks
   */
  private Tasks getCurrentTask(Integer checkType) {
    // Every check type maps to the same task; the type only changes the request parameter built in
    // getTaskParam.
    return Tasks.CHECKLIST_REAL_TIME;
  }

//------------------------------------------------------------------------------

  /**
   * Assigns the list data to real time checklist data.
   */
  private void getData() {
    // pos always equals index here, so the array keeps the model's order until sortData runs.
    int pos = 0;
    Checks checklist = RealTimeDataModel.getInstance().getCheckList();
    int len = checklist.getChecks().size();
    // The array is replaced, not appended to, so any rows from an earlier load are dropped.
    checksData = new CheckData[len];
    //obtain selected checks
    for (int index = 0; index < len; index++) {
      int id = checklist.getChecks().get(index).getId();
      int terminalID = checklist.getChecks().get(index).getTerminalId();
      String businessDate = checklist.getChecks().get(index).getDateOfBusiness();
      String timeStamp = checklist.getChecks().get(index).getReportingTime();
      Date transDate = getDateFromTimestamp(timeStamp);
      String dateString = getTimeString(timeStamp);
      String cashier = checklist.getChecks().get(index).getCashierName();
      Double total = checklist.getChecks().get(index).getTotal();
      Double checkTotal = checklist.getChecks().get(index).getRequestTotal();
      Double itemQuantity = checklist.getChecks().get(index).getRequestQuantity();
      int checkType = checklist.getChecks().get(index).getType();
      CheckData checkdataObj = new CheckData();
      checkdataObj.setData(id,
          terminalID,
          businessDate,
          timeStamp,
          transDate,
          dateString,
          cashier,
          total,
          checkTotal,
          itemQuantity,
          checkType);
      checksData[pos] = checkdataObj;
      pos++;
    }
  }

  /**
   * Builds one row per saved check, then folds in each new check by id. On a match, the new
   * request total and quantity are added to the first row with that id. Otherwise the new check
   * becomes a row of its own. Example: saved id 7 with total 5.0 and quantity 1, plus new id 7
   * with 3.0 and 2, gives one row with 8.0 and 3. Saved rows come first, then the unmatched new
   * ones.
   */
  private void combineData() {
    //You will refill checks via the checksData variable.
    //traverse through the saved checks
    int len1 = savedChecks.size();
    Checks checklist = RealTimeDataModel.getInstance().getCheckList();
    int len2 = checklist.getChecks().size();
    List<CheckData> list = new ArrayList<>();
    // Saved checks are copied as they are, with their own totals and quantities as the starting
    // values of the merge.
    for (int i = 0; i < len1; i++) {
      int id = savedChecks.get(i).getId();
      int terminalID = savedChecks.get(i).getTerminalId();
      String businessDate = savedChecks.get(i).getDateOfBusiness();
      String timeStamp = savedChecks.get(i).getReportingTime();
      Date transDate = getDateFromTimestamp(timeStamp);
      String dateString = getTimeString(timeStamp);
      String cashier = savedChecks.get(i).getCashierName();
      Double total = savedChecks.get(i).getTotal();
      Double checkTotal = savedChecks.get(i).getRequestTotal();
      Double itemQuantity = savedChecks.get(i).getRequestQuantity();
      int checkType = savedChecks.get(i).getType();
      CheckData checkdataObj = new CheckData();
      checkdataObj.setData(id,
          terminalID,
          businessDate,
          timeStamp,
          transDate,
          dateString,
          cashier,
          total,
          checkTotal,
          itemQuantity,
          checkType);
      list.add(checkdataObj);
    }
    //new Data
    for (int j = 0; j < len2; j++) {
      // Only the id, request total and quantity are read up front; the other fields are read only
      // if the check needs a new row.
      int id = checklist.getChecks().get(j).getId();
      Double checkTotal = checklist.getChecks().get(j).getRequestTotal();
      Double itemQuantity = checklist.getChecks().get(j).getRequestQuantity();
      boolean foundMatch = false;
      // The search is linear over all rows built so far, so the merge costs about len1 × len2
      // comparisons.
      for (CheckData checkData : list) {
        if (checkData.getId() == id) {
          // Both values are unboxed for the addition, so a null request total or quantity on
          // either side throws here.
          checkData.setRequestTotal(checkData.getRequestTotal() + checkTotal);
          checkData.setRequestQuantity(checkData.getRequestQuantity() + itemQuantity);
          foundMatch = true;
          break;
        }
      }
      // Only new checks without an id already in the list are appended, and their values are used
      // as they are.
      if (foundMatch == false) {
        int terminalID = checklist.getChecks().get(j).getTerminalId();
        String businessDate = checklist.getChecks().get(j).getDateOfBusiness();
        String timeStamp = checklist.getChecks().get(j).getReportingTime();
        Date transDate = getDateFromTimestamp(timeStamp);
        String dateString = getTimeString(timeStamp);
        String cashier = checklist.getChecks().get(j).getCashierName();
        Double total = checklist.getChecks().get(j).getTotal();
        int checkType = checklist.getChecks().get(j).getType();
        CheckData checkdataObj = new CheckData();
        checkdataObj.setData(id,
            terminalID,
            businessDate,
            timeStamp,
            transDate,
            dateString,
            cashier,
            total,
            checkTotal,
            itemQuantity,
            checkType);
        list.add(checkdataObj);
      }
    }
    // The result replaces checksData in the saved-then-new order; the caller sorts it afterwards.
    checksData = list.toArray(new CheckData[list.size()]);
  }

//------------------------------------------------------------------------------

  /**
   * Parses a given time stamp into a date object.
   *
   * @param timeStamp
   * @return date
   */
  private Date getDateFromTimestamp(String timeStamp) {
    // Both formats are built on each call with the default locale and time zone; they are local to
    // the call, so no formatter is shared between threads.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
    SimpleDateFormat sdf_no_fraction = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    Date date = null;
    // A null timestamp gives a null date, which later makes getTimeString fall back to its input.
    if (timeStamp == null) {
      return null;
    }
    try {
      // The pattern without fractions is tried first; parse(String) may stop before the end of the
      // text, so a timestamp that ends in ".5" after the seconds still parses here and the
      // fraction is ignored.
      date = sdf_no_fraction.parse(timeStamp);
    } catch (ParseException ex) {
      PulseLog.getInstance().e(TAG, "Error parsing date, trying old SDF");
      try {
        // Second attempt, with a fractional-second field; if it also fails the error is logged and
        // null is returned.
        date = sdf.parse(timeStamp);
      } catch (ParseException ex2) {
        PulseLog.getInstance().e(TAG, "Error parsing old SDF", ex2);
      }
    }

    // The result is null for null input or when neither pattern matches, and callers store it as
    // the row's date.
    return date;
  }

  private int getHeaderId() {
    return R.id.realtime_checklist_header;
  }

  private int getHeaderLayout() {
    return R.layout.realtime_checklist_header;
  }

  private int getRowLayout() {
    return R.layout.realtime_checklist_row;
  }

  //------------------------------------------------------------------------------

  /**
   * Obtains the task parameter
   *
   * @param checkType
   * @return params
   */
  private RealTimeRequestHelper.ExtendedCheckListType getTaskParam(Integer checkType, long period) {
    // ExtendedCheckListType is an inner class, so it needs a RealTimeRequestHelper instance to be
    // created.
    RealTimeRequestHelper helper = new RealTimeRequestHelper();
    RealTimeRequestHelper.ExtendedCheckListType s = helper.new ExtendedCheckListType();
    s.setStoreKey(String.valueOf(mStoreKey));
    s.setDateOfBusiness(mStorePeriod);
    s.setReportingPeriodId(mReportingPeriod);
    // The type sent to the server is the argument, not mCheckType, which lets the second step of a
    // two-step load ask for the paired type.
    s.setType(checkType);
    // The item group is sent for every type; outside item sales it is 0.
    s.setItemGroup(mItemId);
    PulseLog.getInstance().exit(TAG);
    return s;
  }
  //------------------------------------------------------------------------------

  /**
   * Obtains a time string.
   *
   * @param timeStamp
   * @return time string
   */
  private String getTimeString(String timeStamp) {
    // "E HH:mm" gives the abbreviated weekday and 24-hour time in the default locale, for example
    // "Tue 14:05".
    SimpleDateFormat sdf = new SimpleDateFormat("E HH:mm");
    Date date = getDateFromTimestamp(timeStamp);
    // When the timestamp could not be parsed the date is null and formatting throws; the catch
    // then leaves the raw timestamp string as the result.
    try {
      timeStamp = sdf.format(date);
    } catch (Exception ex) {
      PulseLog.getInstance().e(TAG, "Error parsing SDF, returning timestamp parameter", ex);
    }
    // The result is either the formatted time or the unchanged input, which can be null.
    return timeStamp;
  }

  /**
   * Sets a header on the called view depending on the view type
   *
   * @param rootView
   */
  private void setHeader(ViewGroup rootView, Boolean plu) {
    String[] headers;
    // Stays empty for types with no case below, so the fourth column then has no label.
    String lastHeader = "";
    // The check type picks the header string array and the label of the fourth column; paired
    // request types, such as 11 and 20 or 12 and 21, share a label so both steps of a two-step
    // load look the same.
    switch (mCheckType) {
      // Type 1 is the only one that uses the comps header array, and it also hides the amount
      // column header.
      case 1:
        headers = getResources().getStringArray(R.array.realtime_checks_comps_group);
        // hide amount header
        rootView.findViewById(R.id.header_check_amount)
            .setVisibility(View.GONE);
        break;

      case 3:
      case 18:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.total);
        break;
      case 13:
      case 14:
      case 22:
      case 23:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.winners);
        break;

      case 6:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.void_total);
        break;
      case 15:
      case 17:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.driveoff_total);
        break;

      case 61:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.penny_sales_2line);
        break;

      case 5:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.nosales_total);
        break;

      case 59:
      case 60:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.price_override_2line);
        break;

      case 66:
      case 67:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.unknown_item_sales_2line);
        break;

      case 73:
      case 74:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.price_promotion_2line);
        break;

      case 62:
      case 63:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.department_sales_2line);
        break;

      case 69:
      case 70:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.offline_approvals_2line);
        break;

      case 7:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.refund_total);
        break;

      case 8:
      case 19:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.giftcard_sales);
        break;

      case 11:
      case 20:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.lottery_total);
        break;

      case 12:
      case 21:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.lotto_total);
        break;

      case 4:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.fuel_label) + " " + CountrySettings.getFuelUnitToDisplay(mView.getContext(), null, false);
        break;

      case 10:
      case 24:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.mo_total);
        break;
      case 9:
      case 71:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = getString(R.string.carwash_total);
        break;
      // For item sales the last column shows item counts when the value type is Count, and sales
      // otherwise.
      case PC.CHECK_ITEM_SALES:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
        lastHeader = (mValueType == AbstractTile.ValueType.Count.getValue() ?
            getString(R.string.total_items) : getString(R.string.items_sales));
        break;
      // Other types get the default header array and an empty fourth label.
      default:
        headers = getResources().getStringArray(R.array.realtime_checks_group);
    }

    TextView col1 = (TextView) rootView.findViewById(R.id.header_check_number);
    TextView col2 = (TextView) rootView.findViewById(R.id.header_server);
    TextView col3 = (TextView) rootView.findViewById(R.id.header_check_amount);
    LinearLayout layout4 = rootView.findViewById(R.id.layout_check_number);
    LinearLayout layout5 = rootView.findViewById(R.id.layout_server);
    LinearLayout layout6 = rootView.findViewById(R.id.layout_check_amount);
    LinearLayout layout7 = rootView.findViewById(R.id.layout_check_total);
    final TextView col4 = (TextView) rootView.findViewById(R.id.header_check_total);
    String col3String = getString(R.string.employee_name);

    // The chosen array must hold at least three entries, because columns 1 to 3 are read by index.
    col1.setText(headers[0]);
    col2.setText(headers[1]);
    // Column 3 shows the employee name label instead of headers[2] while the model's
    // show-employee-name flag is on, which the toggle broadcast flips.
    col3.setText(RealTimeDataModel.getInstance().isShowEmployeeName() ? col3String : headers[2]);
    col4.setText(lastHeader);

    //set arrows
    col1.setCompoundDrawables(null, null, getDownArrow(), null);
    // Only column 1 gets an arrow; the other columns get the unselected marker, which matches the
    // Column1DownSelected state set just below.
    col2.setCompoundDrawables(null, null, getUnselected(), null);
    col3.setCompoundDrawables(null, null, getUnselected(), null);
    col4.setCompoundDrawables(null, null, getUnselected(), null);
    col1.setCompoundDrawablePadding(5);
    col2.setCompoundDrawablePadding(5);
    col3.setCompoundDrawablePadding(5);
    col4.setCompoundDrawablePadding(5);

    //set handler on header click
    sortSelected = Realtime.ListSortSelected.Column1DownSelected.getValue();

    // Column 1 taps toggle between descending and ascending. Because the initial state is column 1
    // descending, the first tap gives ascending.
    layout4.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (sortSelected == Realtime.ListSortSelected.Column1DownSelected.getValue()) {
          sortSelected = (Realtime.ListSortSelected.Column1UpSelected.getValue());
          col1.setCompoundDrawables(null, null, getUpArrow(), null);
        } else {
          sortSelected = Realtime.ListSortSelected.Column1DownSelected.getValue();
          col1.setCompoundDrawables(null, null, getDownArrow(), null);

        }
        col2.setCompoundDrawables(null, null, getUnselected(), null);
        col3.setCompoundDrawables(null, null, getUnselected(), null);
        col4.setCompoundDrawables(null, null, getUnselected(), null);

        // checksData is non-empty only after the receiver has built the adapter, so the adapter is
        // not null when this runs.
        if (checksData != null && checksData.length > 0) {
          //Sort checksData
          sortData();
          dataAdapter.UpdateData(checksData);
          dataAdapter.notifyDataSetChanged();
        }
      }
    });

    layout5.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Columns 2 and 4 start descending on their first tap and then toggle; the other columns'
        // arrows are cleared.
        if (sortSelected == Realtime.ListSortSelected.Column2DownSelected.getValue()) {
          sortSelected = (Realtime.ListSortSelected.Column2UpSelected.getValue());
          col1.setCompoundDrawables(null, null, getUnselected(), null);
          col2.setCompoundDrawables(null, null, getUpArrow(), null);
        } else {
          sortSelected = Realtime.ListSortSelected.Column2DownSelected.getValue();
          col1.setCompoundDrawables(null, null, getUnselected(), null);
          col2.setCompoundDrawables(null, null, getDownArrow(), null);
        }
        col3.setCompoundDrawables(null, null, getUnselected(), null);
        col4.setCompoundDrawables(null, null, getUnselected(), null);


        if (checksData != null && checksData.length > 0) {
          //Sort checksData
          sortData();
          dataAdapter.UpdateData(checksData);
          dataAdapter.notifyDataSetChanged();
        }
      }
    });

    layout6.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Column 3 works the other way round: its first tap gives ascending, the next tap
        // descending.
        if (sortSelected == Realtime.ListSortSelected.Column3UpSelected.getValue()) {
          sortSelected = (Realtime.ListSortSelected.Column3DownSelected.getValue());
          col1.setCompoundDrawables(null, null, getUnselected(), null);
          col2.setCompoundDrawables(null, null, getUnselected(), null);
          col3.setCompoundDrawables(null, null, getDownArrow(), null);
        } else {
          sortSelected = Realtime.ListSortSelected.Column3UpSelected.getValue();
          col1.setCompoundDrawables(null, null, getUnselected(), null);
          col2.setCompoundDrawables(null, null, getUnselected(), null);
          col3.setCompoundDrawables(null, null, getUpArrow(), null);
        }
        col4.setCompoundDrawables(null, null, getUnselected(), null);

        if (checksData != null && checksData.length > 0) {
          //Sort checksData
          sortData();
          dataAdapter.UpdateData(checksData);
          dataAdapter.notifyDataSetChanged();
        }
      }
    });

    layout7.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Column 4 follows the same pattern as column 2: descending first, then ascending.
        if (sortSelected == Realtime.ListSortSelected.Column4DownSelected.getValue()) {
          sortSelected = (Realtime.ListSortSelected.Column4UpSelected.getValue());
          col1.setCompoundDrawables(null, null, getUnselected(), null);
          col2.setCompoundDrawables(null, null, getUnselected(), null);
          col3.setCompoundDrawables(null, null, getUnselected(), null);
          col4.setCompoundDrawables(null, null, getUpArrow(), null);
        } else {
          sortSelected = Realtime.ListSortSelected.Column4DownSelected.getValue();
          col1.setCompoundDrawables(null, null, getUnselected(), null);
          col2.setCompoundDrawables(null, null, getUnselected(), null);
          col3.setCompoundDrawables(null, null, getUnselected(), null);
          col4.setCompoundDrawables(null, null, getDownArrow(), null);
        }
        // Each tap re-sorts the shared array in place with the new sortSelected and refreshes the
        // adapter; with no data only the arrows change.
        if (checksData != null && checksData.length > 0) {
          //Sort checksData
          sortData();
          dataAdapter.UpdateData(checksData);
          dataAdapter.notifyDataSetChanged();
        }
      }
    });

  }

  /**
   * Sets the column header texts of the list.
   */
  private void setHeaderText() {
    // Uses the header that onCreateView inflated from the stub; before that inflation this lookup
    // finds nothing.
    ViewGroup rootView = (ViewGroup) mView.findViewById(getHeaderId());
    setHeader(rootView, false);
  }

  /**
   * Sets the check type label of the page header.
   *
   * @param rootView
   * @param currentPage
   */
  private void setLabels(ViewGroup rootView, int currentPage) {
    // Only item sales gets its own title; every other type uses the generic transactions label.
    String title = getString(mCheckType == PC.CHECK_ITEM_SALES ?
        R.string.total_items : R.string.realtime_pcr_total_transaction_2);

    TextView tv = (TextView) rootView.findViewById(R.id
        .realtime_check_type);
    tv.setText(title);
  }

//------------------------------------------------------------------------------

  /**
   * Opens the check detail for the tapped list row.
   */
  private void setListClickListener() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bundle carries every visible row, not just the tapped one, so the detail screen can
        // move through the list in the order shown.
        Bundle bundle = new Bundle();
        bundle.putInt("StoreKey", Integer.valueOf(mStoreKey));
        ArrayList<String> idArray = new ArrayList<String>();
        ArrayList<String> dobArray = new ArrayList<String>();
        ArrayList<Integer> terminalIDArray = new ArrayList<Integer>();
        ArrayList<Integer> checkArray = new ArrayList<Integer>();
        // The four lists are parallel: index i of each describes checksData[i] in its current sort
        // order.
        for (int index = 0; index < checksData.length; index++) {
          idArray.add(String.valueOf(checksData[index].getId()));
          dobArray.add(checksData[index].getBusinessDate());
          terminalIDArray.add(checksData[index].getTerminalId());
          checkArray.add(checksData[index].getType());
        }

        // These casts require the host activity to be a FragmentActivityBase, and the call below
        // requires it to be a ListFragmentCoordinator.
        bundle.putString(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getActivity()).getCompany());
        bundle.putString(PulseConstants.REGION_NAME, ((FragmentActivityBase) getActivity()).getRegion());
        bundle.putInt(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getActivity()).getRegionNumber());
        bundle.putStringArrayList("LIST_IDS_ARRAY", idArray);
        bundle.putStringArrayList("LIST_DOBS_ARRAY", dobArray);
        bundle.putIntegerArrayList("REALTIME_TERNIMAL_ID_ARRAY", terminalIDArray);
        bundle.putIntegerArrayList("REALTIME_CHECK_TYPE_ARRAY", checkArray);
        // The position indexes both the parallel lists and checksData, which is valid only while
        // the adapter shows that same array.
        bundle.putInt("LIST_POSITION", position);
        bundle.putString("CHECK_ID", String.valueOf(checksData[position].getId()));
        bundle.putString("CHECK_DOB", checksData[position].getBusinessDate());
        bundle.putInt("CHECK_FLAG", 0);
        bundle.putString("STORE_PERIOD_KEY", mStorePeriod);
        // For type 3 the detail type comes from the tapped row: Voided gives 6, NoSale gives 5 and
        // Refunded gives 7; any other row type sends no ACTION_TYPE.
        if (mCheckType == 3) {
          int checkType = checksData[position].getType();
          if (checkType == Realtime.CheckType.Voided.getValue()) {
            bundle.putInt("ACTION_TYPE", 6);
          } else if (checkType == Realtime.CheckType.NoSale.getValue()) {
            bundle.putInt("ACTION_TYPE", 5);
          } else if (checkType == Realtime.CheckType.Refunded.getValue()) {
            bundle.putInt("ACTION_TYPE", 7);
          }
        } else {
          bundle.putInt("ACTION_TYPE", mCheckType);
        }
        // The item id is passed through so the detail screen can use the same item group as this
        // list.
        bundle.putInt("itemID", mItemId);
        ((ListFragmentCoordinator) getActivity()).onSelectedCheckChange(CheckDetailActivity.class, R.id.realtimeCheckDetailFrag, false,
            bundle);
      }
    });
  }

//------------------------------------------------------------------------------

  private void showListView() {
    // The progress bar fades out and the list fades in; the visibility changes after the
    // animations are started make the final state take effect.
    progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
    listView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    progressBar.setVisibility(View.GONE);
    listView.setVisibility(View.VISIBLE);
    noData.setVisibility(View.GONE);
  }

  private void showNoDataView() {
    // Same transition as showListView, but the empty-state text is revealed and the list is
    // hidden.
    progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
    noData.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    progressBar.setVisibility(View.GONE);
    noData.setVisibility(View.VISIBLE);
    listView.setVisibility(View.GONE);
  }

  /**
   * Hides or shows the page-level header that carries the check type title.
   */
  private void showPageHeaders(boolean show) {
    ((ViewGroup) mView.findViewById(R.id
        .realtime_checklist_main_header)).setVisibility(show ? View.VISIBLE : View.GONE);
  }

//------------------------------------------------------------------------------

  /**
   * Sort the data.
   */
  private void sortData() {
    // The comparator is built from the current sort mode, check type and value type, so the same
    // mode can compare different fields depending on the page.
    CheckListComparator comparator = new CheckListComparator(sortSelected, mCheckType, mValueType);
    // Sorts in place; the adapter sees the new order only after UpdateData and
    // notifyDataSetChanged.
    Arrays.sort(checksData, comparator);
  }

//------------------------------------------------------------------------------

  /**
   * Loads data in background. The fragment will be empty until data is retrieved.
   *
   * @param checkType
   */
  private void startTask(Integer checkType) {

    //Log at method entry.
    PulseLog.getInstance().enter(TAG);

    try {
      // Resolved before the page check, though only page 0 uses it.
      Tasks currentTask = getCurrentTask(checkType);

      // Only the first page runs the task
      if (mCurrentPage == 0) {
        // Running tasks for this activity are stopped before the new one starts, so a newer
        // request replaces any older one still in flight.
        TaskManager.getInstance().stop(getActivity());
        TaskManager.getInstance().run((FragmentActivityBase) getActivity(),
            currentTask.setParameters(getActivity(),
                getTaskParam(checkType, 0)));
      }
    } catch (PulseException ex) {
      // A failure to set up the task is logged only; the view stays in its current state, for
      // example with the progress bar still showing.
      PulseLog.getInstance().e(TAG, "Error starting a task", ex);
    } finally {
      PulseLog.getInstance().exit(TAG);
    }
  }

  /**
   * Returns true only when the intent and its extras exist, the key is present and its int value
   * equals the expected one.
   */
  public boolean isType(Intent intent, String name, int ecpected_value) {
    if (intent != null && intent.getExtras() != null &&
        intent.hasExtra(name) &&
        intent.getExtras().getInt(name) == ecpected_value)
      return true;
    else
      return false;
  }

}

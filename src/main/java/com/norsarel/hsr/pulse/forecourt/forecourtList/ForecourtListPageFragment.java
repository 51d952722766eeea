/*
 * Shows one forecourt list, detail dialog or flow-rate graph inside a ForecourtBaseActivity. The
 * ACTION_TYPE and FORECOURT_STORE_SCREEN arguments choose the row layout, header, data builder and
 * background request. The lifecycle drives the flow: onCreate reads the arguments, onCreateView
 * inflates the list and header, and onActivityCreated either builds rows from the shared
 * ForecourtDataModel or starts a task. onResume then registers the receiver, and each broadcast
 * turns model data into a row array for a lazily created adapter. Header taps change the shared
 * sortSelected value and rebuild rows, and row taps open a further list screen or a dialog.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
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
import androidx.fragment.app.Fragment;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtBaseErrorData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCardReadErrorData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFlowRateGraphData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelFlowRateData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTankLevelData;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtFuelFlowRateUtils;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtFuelSummaryUtils;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtPumpStatusUtils;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtTankUtils;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtAbandonedFuelSaleComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtAbandonedFuelSaleDetailComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtCustomerTransactionEventDetailEvent;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventDetailEvent;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFlowRateDetailComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelFlowGraphDataComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSaleDetail;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtPumpEventDetailComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtCardReadErrorsUtils;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtDataModelUtilsBase;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtStoreDetailsUtils;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

/**
 * Implements the custom pump status click callback; the pump/printer status adapter is handed this
 * fragment as its listener, so taps inside a pump row come back through OnCustomClick instead of
 * the list's item listener.
 */
public class ForecourtListPageFragment extends Fragment implements ForecourtCustomPumpStatusClickListener{

	/**
	 * Fully qualified class name, used as the log tag for every PulseLog call in the fragment.
	 */
	private static final String TAG = ForecourtListPageFragment.class.getName();

	/**
	 * Screen within the store, read from FORECOURT_STORE_SCREEN in onCreate. It chooses between
	 * variants of one action type: summary by hour or by pump, flow-rate list or graph, and pump,
	 * ICR or printer status.
	 */
	private int mCurrentPage=0;
	/**
	 * Last fuel summary broadcast action that carried data. Sort taps on the by-hour and by-pump
	 * headers pass it back to getFuelSummaryData as the header argument. It starts empty, the same
	 * value the plain FUEL_SUMMARY broadcast passes.
	 */
	private String mCurrentAction="";
	/**
	 * Root view inflated in onCreateView. Adapters, comparators, dialogs and the graph all take
	 * their context from it, so broadcasts and taps rely on onCreateView having run first.
	 */
	private View mView;

	/**
	 * Request parameters read from the arguments in onCreate. getTaskParam copies into the task
	 * request only the subset each action type needs. Row taps forward some of them to the next
	 * screen through addStoreData.
	 */
	private int mStoreKey;
	private int mDeviceAddress;
	private int mDeviceType;
	private int mFuelingPointNumber;
	private long mFuelingHourTime;
	private int mHoseNumber;
	private int mActionType;
	private String mDataValue="";
	private String mStartTime;
	private String mEndTime;
	private String mProductName;
	private int mTerminalID;
    /**
     * Offset in milliseconds carried by the last reporting-period-change broadcast. refreshData
     * adds it to the fueling hour and, on status detail pages, to the start and end times. It is
     * then set back to zero so one offset is applied only once.
     */
    private long mReportingPeriodChange;
    /**
     * Reporting period this page last loaded for. refreshData reloads only when GlobalCalendar
     * reports a different value. It is an Integer, so compareTo in refreshData and the unboxing in
     * addStoreData need it to be non-null.
     */
    private Integer mReportingPeriod;

    /**
     * Views from forecourt_forecourtlist_content. showListView, showGraphView and showNoDataView
     * each leave exactly one of the list, the no-data text and the graph layout visible, and each
     * hides the progress bar.
     */
    private TextView noData;
    private ListView listView;
	private ViewStub listHeader;
    private ProgressBar progressBar;
	private LinearLayout graphLayout;


	/**
	 * Sort indicators drawn to the right of the header column titles. onCreate gives each one its
	 * bounds, because setCompoundDrawables draws a drawable with the bounds already set on it.
	 */
	private Drawable upArrow;
	private Drawable downArrow;
	private Drawable unselected;
	/**
	 * Current sort column and direction, as a Forecourt.ListSortSelected value. setHeader sets the
	 * default for the action type and the header taps change it. Every row builder reads it, so
	 * the default set during onCreateView is what the first data broadcast uses.
	 */
	private int sortSelected=Forecourt.ListSortSelected.Default.getValue();

    /**
     * Graph axis values in time order, filled by getGraphData. showGraph wraps them in the plotted
     * series, so getGraphData must run before the series is built.
     */
    private Number[] graphXValues;
    private Number[] graphYValues;
	/**
	 * Set by showGraph. Once it is true, later fuel-sale-detail broadcasts on the graph page no
	 * longer stop the running task and restart the flow-rate data request.
	 */
	private boolean isGraphDataLoaded;
	/**
	 * Saved in onSaveInstanceState and restored in onCreateView, where a missing saved state
	 * counts as a first load.
	 */
	private boolean mFirstTaskLoad;

    /**
     * Row arrays behind the current adapter. The item click listener indexes them by list
     * position, so each must hold exactly the rows its adapter shows. Pump and car wash pages
     * share one adapter but keep separate arrays, and the tap reads the one for mActionType.
     */
    private ForecourtPumpStatusData[] carWashStatusData;
    private ForecourtPumpStatusData[] pumpStatusData;
    private ForecourtEventDetailData[] deviceStatusDetailData;
    private ForecourtPumpPrinterStatusData[] pumpPrinterStatusData;
    private ForecourtTankLevelData[] tankLevelData;
    private ForecourtFuelFlowRateData[] fuelFlowRateData;
    private ForecourtCardReadErrorData[] cardReadErrorData;
	private ForecourtAbandonedFuelSaleData[] abandonedSaleData;
	private ForecourtEventDetailData[] eventDetailData;
	private ForecourtFuelSummaryData[] fuelSummaryData;
	private ForecourtFuelSaleDetailData[] fuelSaleDetailData;
	/**
	 * Number of fueling points in the store topology, read once in onCreateView. The pump/printer,
	 * abandoned-sale and card-read-error builders receive it. On pump and printer down pages a
	 * count of zero or less shows the no-data view instead of rows.
	 */
	private int numOfPumps;




	/**
	 * Each adapter is created the first time its data arrives, set on the list and then reused.
	 * Later data goes through UpdateData and notifyDataSetChanged, and callers pass true to
	 * showListView only on that first fill, so only the first fill fades in.
	 */
	private ForecourtPumpStatusAdapter deviceStatusAdapter;
	private ForecourtPumpStatusDetailAdapter deviceStatusDetailAdapter;
	private ForecourtPumpPrinterStatusAdapter ppsAdapter;
	private ForecourtTankLevelAdapter tankLevelAdapter;
	private ForecourtFuelFlowRateAdapter ffrAdapter;
	private ForecourtCardReadErrorAdapter creAdapter;
	private ForecourtCardReadErrorDetailAdapter eventDetailAdapter;
	private ForecourtAbandonedSaleAdapter abandonedSaleAdapter;
	private ForecourtFuelSummaryAdapter fuelSummaryAdapter;
	private ForecourtFuelSaleDetailAdapter fsdAdapter;


    /**
     * Receives the forecourt data broadcasts and fills the list with the matching adapter.
     */
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        // Runs for each action registered in onResume, on the main thread, only between onResume
        // and onPause. The host's progress indicator is hidden first, whatever the action, so the
        // host must be a ForecourtBaseActivity. Each case reads the shared ForecourtDataModel and
        // builds rows with the current sortSelected. It then creates or updates the adapter and
        // ends with either the list or the no-data view showing.
        @Override
        public void onReceive(Context context, Intent intent) {
            ((ForecourtBaseActivity) getActivity()).hideProgress();
            // The switch is on the broadcast action string. Actions without a case reach the
            // default and change nothing beyond the progress indicator hidden above.
            String action = intent.getAction();
            switch (action) {
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_FLOW_RATE":
                    // Flow-rate rows come from ForecourtFuelFlowRateUtils for mActionType. This is
                    // the only adapter that is also given the header layout and the action type.
                    // getHeaderVisibility hides the page header for these types, and header rows
                    // flagged by isHeader sit inside the list itself.
                    fuelFlowRateData = getFuelFlowRateData();
                    if (ffrAdapter == null) {
                        ffrAdapter = new ForecourtFuelFlowRateAdapter(mView.getContext(), getRowLayout(),
                                getHeaderLayout(), mActionType, fuelFlowRateData);
                        listView.setAdapter(ffrAdapter);
                        showListView(true);
                    } else {
                        ffrAdapter.UpdateData(fuelFlowRateData);
                        ffrAdapter.notifyDataSetChanged();
                        showListView(false);
                    }
                    // The stub header is hidden whenever flow-rate data arrives and is shown again
                    // only for an empty result. Its height is then set to 60 dp converted to
                    // pixels, e.g. 60 × 2.0 = 120 px at density 2.0, so a band stays above the
                    // no-data text.
                    listHeader.setVisibility(View.GONE);
                    if (fuelFlowRateData.length == 0) {
                        showNoDataView();
                        int height = (int) (60 * mView.getResources().getDisplayMetrics().density);
                        listHeader.getLayoutParams().height = height;
                        listHeader.invalidate();
                        listHeader.setVisibility(View.VISIBLE);
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR":
                    // Only a non-empty hour summary replaces the rows; an empty one falls through
                    // to the no-data view. The action is stored in mCurrentAction so that header
                    // sort taps rebuild the list with the same header argument.
                    if (!ForecourtDataModel.getInstance().getForecourtFuelByHour().getForecourtHourDetails().isEmpty()) {
                        PulseLog.getInstance().i(TAG, "Got fuel summary data by hour");
                        mCurrentAction = action;
                        fuelSummaryData = getFuelSummaryData(sortSelected, mCurrentAction);
                        if (fuelSummaryAdapter == null) {
                            fuelSummaryAdapter = new ForecourtFuelSummaryAdapter(mView.getContext(),
                                    getRowLayout(), fuelSummaryData, PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR);
                            listView.setAdapter(fuelSummaryAdapter);
                            showListView(true);
                        } else {
                            fuelSummaryAdapter.UpdateData(fuelSummaryData);
                            fuelSummaryAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_PUMP":
                    // Mirrors the by-hour case for the by-pump summary. Both cases share
                    // fuelSummaryAdapter, so whichever list arrives first fixes the page constant
                    // the adapter was built with; later updates only replace its data.
                    if (!ForecourtDataModel.getInstance().getForecourtFuelByPump().getForecourtPumpDetails().isEmpty()) {
                        PulseLog.getInstance().i(TAG, "Got fuel summary data by pump");
                        mCurrentAction = action;
                        fuelSummaryData = getFuelSummaryData(sortSelected, mCurrentAction);
                        if (fuelSummaryAdapter == null) {
                            fuelSummaryAdapter = new ForecourtFuelSummaryAdapter(mView.getContext(),
                                    getRowLayout(), fuelSummaryData, PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP);
                            listView.setAdapter(fuelSummaryAdapter);
                            showListView(true);
                        } else {
                            fuelSummaryAdapter.UpdateData(fuelSummaryData);
                            fuelSummaryAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_DETAIL":
                    PulseLog.getInstance().i(TAG, "Got car wash detail");
                    // getDeviceStatusData switches to the car wash controller device type when
                    // mActionType is the car wash status action. The rows are kept in
                    // carWashStatusData because the row tap for that action reads from it.
                    carWashStatusData = getDeviceStatusData();
                    if (deviceStatusAdapter == null) {
                        deviceStatusAdapter = new ForecourtPumpStatusAdapter(mView.getContext(), getRowLayout(), carWashStatusData);
                        listView.setAdapter(deviceStatusAdapter);
                        showListView(true);
                    } else {
                        deviceStatusAdapter.UpdateData(carWashStatusData);
                        deviceStatusAdapter.notifyDataSetChanged();
                        showListView(false);
                    }
                    // The adapter is updated even when the result is empty; the no-data view then
                    // replaces the list.
                    if (carWashStatusData.length != 0) {
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_DETAIL":
                    PulseLog.getInstance().i(TAG, "Got pump detail");
                    // Pump, ICR or printer rows, chosen from mCurrentPage inside
                    // getDeviceStatusData. They are stored in pumpStatusData, which the
                    // pump-status row tap indexes.
                    pumpStatusData = getDeviceStatusData();
                    if (deviceStatusAdapter == null) {
                        deviceStatusAdapter = new ForecourtPumpStatusAdapter(mView.getContext(), getRowLayout(), pumpStatusData);
                        listView.setAdapter(deviceStatusAdapter);
                        showListView(true);
                    } else {
                        deviceStatusAdapter.UpdateData(pumpStatusData);
                        deviceStatusAdapter.notifyDataSetChanged();
                        showListView(false);
                    }
                    if (pumpStatusData.length != 0) {
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR_DETAIL":
                    PulseLog.getInstance().i(TAG, "Got previous card read error detail data");
                    // Rows are built only from a non-empty device event list. An empty model and
                    // an empty result both fall through to the no-data view below.
                    if (!ForecourtDataModel.getInstance().getForecourtDeviceEventDetail().getForecourtDeviceEventDetailEvent().isEmpty()) {
                        eventDetailData = getCardReadErrorDetailData(sortSelected);
                        if (eventDetailAdapter == null) {
                            eventDetailAdapter = new ForecourtCardReadErrorDetailAdapter(mView.getContext(), getRowLayout(), eventDetailData);
                            listView.setAdapter(eventDetailAdapter);
                            showListView(true);
                        } else {
                            eventDetailAdapter.UpdateData(eventDetailData);
                            eventDetailAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        if (eventDetailData.length != 0) {
                            break;
                        }
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY":
                    // Plain fuel summary broadcast, where mCurrentPage picks the layout and the
                    // header argument is empty. Each page check rebuilds on its own. A page that
                    // is neither by hour nor by pump ignores this broadcast.
                    if (mCurrentPage == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR) {
                        fuelSummaryData = getFuelSummaryData(sortSelected, "");
                        if (fuelSummaryAdapter == null) {
                            fuelSummaryAdapter = new ForecourtFuelSummaryAdapter(mView.getContext(), getRowLayout(), fuelSummaryData, mCurrentPage);
                            listView.setAdapter(fuelSummaryAdapter);
                            showListView(true);
                        } else {
                            fuelSummaryAdapter.UpdateData(fuelSummaryData);
                            fuelSummaryAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        if (fuelSummaryData.length == 0) {
                            showNoDataView();
                        }
                    }
                    if (mCurrentPage == PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP) {
                        fuelSummaryData = getFuelSummaryData(sortSelected, "");
                        if (fuelSummaryAdapter == null) {
                            fuelSummaryAdapter = new ForecourtFuelSummaryAdapter(mView.getContext(), getRowLayout(), fuelSummaryData, mCurrentPage);
                            listView.setAdapter(fuelSummaryAdapter);
                            showListView(true);
                        } else {
                            fuelSummaryAdapter.UpdateData(fuelSummaryData);
                            fuelSummaryAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        if (fuelSummaryData.length != 0) {
                            break;
                        }
                        showNoDataView();
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR":
                    // Card read error rows are built by ForecourtCardReadErrorsUtils from the
                    // current errors, the store detail, numOfPumps and the active sort. The array
                    // is kept because the row tap reads the device address from it.
                    cardReadErrorData = ForecourtCardReadErrorsUtils.getCardReadErrorData(ForecourtDataModel.getInstance().getForecourtCardReadErrorCurrent(),
                            ForecourtDataModel.getInstance().getForecourtStoreDetail(), numOfPumps, sortSelected);
                    if (creAdapter == null) {
                        creAdapter = new ForecourtCardReadErrorAdapter(mView.getContext(), getRowLayout(), cardReadErrorData);
                        listView.setAdapter(creAdapter);
                        showListView(true);
                    } else {
                        creAdapter.UpdateData(cardReadErrorData);
                        creAdapter.notifyDataSetChanged();
                        showListView(false);
                    }
                    if (cardReadErrorData.length != 0) {
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT_DETAIL":
                    // Abandoned and failed sale events for one device reuse the card-read-error
                    // detail adapter, which shows two columns of time and description. When the
                    // model list is empty this case leaves the view as it was instead of showing
                    // no data.
                    if (!ForecourtDataModel.getInstance().getForecourtCustomerTransactionEventDetail().
                            getForecourtCustomerTransactionEventDetailEvent().isEmpty()) {
                        eventDetailData = getAbandonedFuelSalesDetailData(sortSelected);
                        if (eventDetailAdapter == null) {
                            eventDetailAdapter = new ForecourtCardReadErrorDetailAdapter(mView.getContext(), getRowLayout(), eventDetailData);
                            listView.setAdapter(eventDetailAdapter);
                            showListView(true);
                        } else {
                            eventDetailAdapter.UpdateData(eventDetailData);
                            eventDetailAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        if (eventDetailData.length == 0) {
                            showNoDataView();
                        }
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT":
                    // Per-pump abandoned sale totals. An empty transaction summary gives a
                    // zero-length array, and the no-data view follows.
                    abandonedSaleData = getAbandonedSaleData(sortSelected);
                    if (abandonedSaleAdapter == null) {
                        abandonedSaleAdapter = new ForecourtAbandonedSaleAdapter(mView.getContext(), getRowLayout(), abandonedSaleData);
                        listView.setAdapter(abandonedSaleAdapter);
                        showListView(true);
                    } else {
                        abandonedSaleAdapter.UpdateData(abandonedSaleData);
                        abandonedSaleAdapter.notifyDataSetChanged();
                        showListView(false);
                    }
                    if (abandonedSaleData.length != 0) {
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE":
                    // The offset defaults to 0 when the extra is missing. refreshData applies it
                    // only if GlobalCalendar already reports a period different from
                    // mReportingPeriod.
                    mReportingPeriodChange = intent.getLongExtra("REPORTING_PERIOD_CHANGE", 0);
                    refreshData();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_GRAPH_DATA":
                    // The graph is drawn only on the graph page and only when graph detail has
                    // entries. On other pages this action does nothing, even when the data is
                    // empty.
                    if (!ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().isEmpty()) {
                        if (mCurrentPage == PC.FORECOURT_GALLONS_FUEL_GRAPH) {
                            showGraph();
                        }
                        break;
                    }
                    if (mCurrentPage == PC.FORECOURT_GALLONS_FUEL_GRAPH) {
                        showNoDataView();
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SALE_DETAIL":
                    PulseLog.getInstance().i(TAG, "Got fuel sale detail");
                    // Load the detail list, or start the graph task once the store time is known
                    if (mCurrentPage == PC.FORECOURT_GALLONS_FUEL_FLOW_RATE) {
                        // Flow-rate page: the fuel sale detail list is sized from the model,
                        // ordered by sortSelected and shown in the two-column list.
                        if (ForecourtDataModel.getInstance().getForecourtFuelSaleDetail().getForecourtFuelSaleDetailFuelSale().isEmpty()) {
                            showNoDataView();
                            break;
                        } else {
                            int size = ForecourtDataModel.getInstance().getForecourtFuelSaleDetail().getForecourtFuelSaleDetailFuelSale().size();
                            fuelSaleDetailData = getFuelSaleDetailData(size, sortSelected);
                            if (fsdAdapter == null) {
                                fsdAdapter = new ForecourtFuelSaleDetailAdapter(mView.getContext(), getRowLayout(), fuelSaleDetailData);
                                listView.setAdapter(fsdAdapter);
                                showListView(true);
                            } else {
                                fsdAdapter.UpdateData(fuelSaleDetailData);
                                fsdAdapter.notifyDataSetChanged();
                                showListView(false);
                            }
                        }
                    } else if (mCurrentPage == PC.FORECOURT_GALLONS_FUEL_GRAPH) {
                        // Graph page: here this broadcast only supplies the store time. The end
                        // time becomes the store's serialized time and the start is one week
                        // earlier. getTaskParam sends both with the FORECOURT_HOSES_FLOW_RATE_DATA
                        // request, and the graph is drawn when ACTION_FORECOURT_FUEL_GRAPH_DATA
                        // arrives with entries.
                        if (!isGraphDataLoaded) {
                            ForecourtStoreDetail storeDetail = ForecourtDataModel.getInstance().getForecourtStoreDetail();
                            mEndTime = storeDetail.getStoreTimeSerialized();
                            mStartTime = geStartTime(mEndTime);
                            PulseLog.getInstance().d(TAG, "Starting task from onBroadcastReceiver()");
                            // Any running task is stopped before the FORECOURT_HOSES_FLOW_RATE_DATA task is
                            // started, so only one forecourt task runs at a time.
                            stopTask();
                            startForecourtTask(PC.FORECOURT_HOSES_FLOW_RATE_DATA);
                        }
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_STATUS_DETAIL":
                    // The event count is passed in so getPumpStatusDetailData can read the first
                    // and last entries. That method needs a non-empty list, which this check
                    // ensures.
                    if (!ForecourtDataModel.getInstance().getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().isEmpty()) {
                        PulseLog.getInstance().i(TAG, "Got pump status detail data");
                        int size = ForecourtDataModel.getInstance().getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().size();
                        deviceStatusDetailData = getPumpStatusDetailData(size, sortSelected);
                        if (deviceStatusDetailAdapter == null) {
                            deviceStatusDetailAdapter = new ForecourtPumpStatusDetailAdapter(mView.getContext(), getRowLayout(), deviceStatusDetailData);
                            listView.setAdapter(deviceStatusDetailAdapter);
                            showListView(true);
                        } else {
                            deviceStatusDetailAdapter.UpdateData(deviceStatusDetailData);
                            deviceStatusDetailAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_EVENT_DETAILS":
                    // Car wash event details use the same model list, builder and adapter as pump
                    // event details. getPumpStatusDetailData leaves out the device-type prefix for
                    // car wash controller events.
                    if (!ForecourtDataModel.getInstance().getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().isEmpty()) {
                        PulseLog.getInstance().i(TAG, "Got car wash event detail data");
                        int size = ForecourtDataModel.getInstance().getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().size();
                        deviceStatusDetailData = getPumpStatusDetailData(size, sortSelected);
                        if (deviceStatusDetailAdapter == null) {
                            deviceStatusDetailAdapter = new ForecourtPumpStatusDetailAdapter(mView.getContext(), getRowLayout(), deviceStatusDetailData);
                            listView.setAdapter(deviceStatusDetailAdapter);
                            showListView(true);
                        } else {
                            deviceStatusDetailAdapter.UpdateData(deviceStatusDetailData);
                            deviceStatusDetailAdapter.notifyDataSetChanged();
                            showListView(false);
                        }
                        break;
                    }
                    showNoDataView();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Add company and region to the bundle
     *
     * @param bundle
     *            the bundle to add the data to
     */
    private void addCompanyAndRegion(final Bundle bundle) {
        // Values come from the hosting activity, which must be a FragmentActivityBase. Every row
        // tap that opens a new screen calls this before addStoreData.
        bundle.putString(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getActivity()).getCompany());
        bundle.putString(PulseConstants.REGION_NAME, ((FragmentActivityBase) getActivity()).getRegion());
        bundle.putInt(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getActivity()).getRegionNumber());
    }

    /**
     * Add identifier for this forecourt list page to the bundle
     *
     * @param bundle
     *            the bundle to add the data to
     * @param actionType
     *            an action to perform when forecourt detail page starts
     */
    private void addForecourtActionType(final Bundle bundle, final int actionType) {
        // ACTION_TYPE is the key onCreate reads back, so the opened screen's fragment takes its
        // list type from this value.
        bundle.putInt("ACTION_TYPE", actionType);
    }

    /**
     * Add store data to the bundle
     *
     * @param bundle
     *            the bundle to add the store data to
     */
    private void addStoreData(final Bundle bundle, final int actionType) {
        // Add store details
        bundle.putInt("ForecourtStoreKey", mStoreKey);
        // The store key and tile data use the keys onCreate reads, so the next screen keeps the
        // same store context. The reporting period is unboxed from mReportingPeriod here.
        bundle.putString("STORE_TILE_DATA", mDataValue);
        bundle.putInt("REPORTING_PERIOD_ID", mReportingPeriod);
        addForecourtActionType(bundle, actionType);
    }

    /**
     * Create and start a new activity
     *
     * @param bundle
     *            the bundle to add to the activity
     * @param className
     *            the class to create
     */
    private void createAndStartNewActivity(final Bundle bundle, final String className) {
        try {
            // The class is found by name at run time. A name that does not resolve is logged and
            // no screen opens; the tap otherwise does nothing.
            final Intent activityIntent = new Intent(this.getActivity(), Class.forName(className));
            activityIntent.putExtras(bundle);
            startActivity(activityIntent);
        } catch (final ClassNotFoundException exception) {
            PulseLog.getInstance().e(TAG, "Error creating the activity class", exception);
        }
    }

    /**
     * Get the start time for the page
     *
     * @param currTimeStamp
     *            the current timestamp that needs to be converted
     * @return start time
     */
    private String geStartTime(final String currTimeStamp) {
        // Parses with fractional seconds first and falls back to whole seconds. A successful
        // result is written with the fractional-seconds pattern. Example: end time T gives T −
        // 604800000 ms (7 × 24 × 3600 × 1000), seven days earlier. If neither pattern parses, the
        // date stays null, the catch below returns the input unchanged, and start equals end.
        String startTime;

        // Create formats with and without milliseconds
        final DateFormat configFormatMilliseconds = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        final DateFormat configFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date currentTimeStamp = null;
        try {
            currentTimeStamp = configFormatMilliseconds.parse(currTimeStamp);
        } catch (final ParseException e) {
            PulseLog.getInstance().w(TAG, String.format("Unable to parse: %s", currTimeStamp));

            try {
                // Wasn't able to parse timestamp with milliseconds, try without
                currentTimeStamp = configFormat.parse(currTimeStamp);
            } catch (final ParseException e1) {
                PulseLog.getInstance().e(TAG, "Error parsing timestamp", e1);
            }
        }

        try {
            // get the current date to find the default time for the page
            final long toUnixTime = currentTimeStamp.getTime();

            // start time is one week before the current timestamp
            final Date fromDate = new Date(toUnixTime - 604800000L);

            startTime = configFormatMilliseconds.format(fromDate);
        } catch (final Exception ex) {
            startTime = currTimeStamp;
            PulseLog.getInstance().e(TAG, "Error parsing timestamp", ex);
        }

        return startTime;
    }

    /**
     * Get Abandoned And Failed Sales Detail data
     *
     * @param sortSelection
     *            sort selection of the column
     */
    private ForecourtEventDetailData[] getAbandonedFuelSalesDetailData(final int sortSelection) {
        // Keeps only the events whose status differs from the success value, in model order. The
        // description is the related status text unless it is the literal "None". In that case the
        // status indexes the localized status titles, so status values must lie inside that array.
        // Example: three events, one of them successful, give two rows.
        PulseLog.getInstance().enter(TAG);
        // collect the events that did not end in a successful transaction
        final List<ForecourtCustomerTransactionEventDetailEvent> eventList = ForecourtDataModel.getInstance()
                        .getForecourtCustomerTransactionEventDetail().getForecourtCustomerTransactionEventDetailEvent();
        final int arrayLength = eventList.size();
        // transaction status titles
        final String[] statusTitles = this.getResources().getStringArray(R.array.forecourt_customer_transaction_status_types);
        final List<ForecourtEventDetailData> allDataList = new ArrayList<ForecourtEventDetailData>();
        int k = 0;
        for (int i = 0; i < arrayLength; i++) {
            k = eventList.get(i).getStatus();
            if (k != Forecourt.CustomerTransactionStatusType.CustomerTransactionStatus_Success.getValue()) {
                final String timeStamp = getFormattedDate(eventList.get(i).getEventTimestamp(), 2);
                final String relatedStatus = eventList.get(i).getRelatedStatus();
                final ForecourtEventDetailData data = new ForecourtEventDetailData();
                if (!relatedStatus.equals("None")) {
                    data.setData(timeStamp, relatedStatus);
                } else {
                    data.setData(timeStamp, statusTitles[k]);
                }
                allDataList.add(data);
            }
        }

        // The filtered list is copied into an array so it can be reversed and sorted in place.
        final ForecourtEventDetailData[] abandonedArray = new ForecourtEventDetailData[allDataList.size()];
        for (int i = 0; i < allDataList.size(); i++) {
            abandonedArray[i] = allDataList.get(i);
        }

        ForecourtEventDetailData[] sortedDataArray = abandonedArray;
        // Every choice except Default and Column1Up first reverses the rows, so r0, r1, r2 become
        // r2, r1, r0 for Column1Down. Arrays.sort on objects is stable. For the column 2 sorts,
        // the reversal therefore decides the order of rows the comparator ranks equal.
        if (sortSelection == Forecourt.ListSortSelected.Column1DownSelected.getValue() ||
                        sortSelection == Forecourt.ListSortSelected.Column2UpSelected.getValue() ||
                        sortSelection == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
            final ForecourtEventDetailData[] tempArray = new ForecourtEventDetailData[abandonedArray.length];
            int ii = 0, j = abandonedArray.length - 1;
            while (ii < abandonedArray.length) {
                tempArray[ii] = sortedDataArray[j];
                ii++;
                j--;
            }
            sortedDataArray = tempArray;
        }

        if (sortSelection == (Forecourt.ListSortSelected.Column2UpSelected.getValue())) {
            final ForecourtAbandonedFuelSaleDetailComparator comparator = new ForecourtAbandonedFuelSaleDetailComparator(mView.getContext(), true);
            Arrays.sort(sortedDataArray, comparator);
        } else if (sortSelection == (Forecourt.ListSortSelected.Column2DownSelected.getValue())) {
            final ForecourtAbandonedFuelSaleDetailComparator comparator = new ForecourtAbandonedFuelSaleDetailComparator(mView.getContext(), false);
            Arrays.sort(sortedDataArray, comparator);
        }

        PulseLog.getInstance().exit(TAG);

        return sortedDataArray;
    }

    /**
     * Get the Abandoned Sale data
     *
     * @param sortSelection
     *            sort selection of the column
     */
    private ForecourtAbandonedFuelSaleData[] getAbandonedSaleData(final int sortSelection) {
        // Builds one row per pump in the store topology, holding the total of non-successful
        // transaction events from the transaction event summary.
        PulseLog.getInstance().enter(TAG);
        boolean objectEmpty = false;
        objectEmpty = ForecourtDataModel.getInstance().getForecourtTransactionEventSummary().getForecourtCustomerTransactionEventSummaryDetail().isEmpty();

        // With no summary entries the result is empty even if the topology lists pumps, and the
        // caller then shows no data.
        if (objectEmpty) {
            ForecourtAbandonedFuelSaleData[] data = new ForecourtAbandonedFuelSaleData[0];
            return data;
        }

        int handleOfData = ForecourtDataModel.getInstance().getForecourtTransactionEventSummary()
                        .getForecourtCustomerTransactionEventSummaryDetail().size();

        SortedMap<Integer, ForecourtBaseErrorData> hashMap;
        // This method returns a SortedMap for the Pump Topology that is found
        // in the forecourtStoreDetail data
        hashMap = ForecourtStoreDetailsUtils.createPumpTopology(ForecourtDataModel.getInstance().getForecourtStoreDetail(),
                        ForecourtAbandonedFuelSaleData.class);

        // Every topology entry is reset before counts are added, with the label "Pump N", 0 and
        // its own key. A reload therefore never adds to the totals of an earlier one.
        Set<Integer> editKey = hashMap.keySet();
        for (final Integer key : editKey) {
            ((ForecourtAbandonedFuelSaleData) ForecourtDataModelUtilsBase.getValue(hashMap, key)).setData(String.format("Pump %d", key), 0, key);
        }

        // Summary entries are matched to rows by device address. Entries for pumps missing from
        // the topology are dropped, and successful entries add nothing. Example: (pump 2, failed,
        // 3), (pump 2, success, 5) and (pump 9 not in topology, failed, 1) leave pump 2 at 3.
        for (int dataHandle = 0; dataHandle < handleOfData; dataHandle++) {
            final int status = ForecourtDataModel.getInstance().getForecourtTransactionEventSummary()
                            .getForecourtCustomerTransactionEventSummaryDetail().get(dataHandle).getStatus();
            // get pump number
            final int pumpNumber = ForecourtDataModel.getInstance().getForecourtTransactionEventSummary()
                            .getForecourtCustomerTransactionEventSummaryDetail().get(dataHandle).getDeviceAddress();
            // get the event count
            final int eventCount = ForecourtDataModel.getInstance().getForecourtTransactionEventSummary()
                            .getForecourtCustomerTransactionEventSummaryDetail().get(dataHandle).getEventCount();
            ForecourtBaseErrorData baseObject = hashMap.get(pumpNumber);

            if (baseObject != null) {
                // sale failed
                if (status != Forecourt.CustomerTransactionStatusType.CustomerTransactionStatus_Success.getValue()) {
                    baseObject.setColumn2(baseObject.getColumn2() + eventCount);
                }
            }
        }
        // Convert the SortedMap to an array for data
        ForecourtAbandonedFuelSaleData[] dataArray = new ForecourtAbandonedFuelSaleData[hashMap.size()];
        ForecourtDataModelUtilsBase.copyToArray(hashMap, dataArray);

        ForecourtAbandonedFuelSaleData[] sortedDataArray = dataArray;

        // sort the result based on column selected
        if (sortSelection == (Forecourt.ListSortSelected.Column1DownSelected.getValue())) {
            final ForecourtAbandonedFuelSaleData[] tempArray = new ForecourtAbandonedFuelSaleData[numOfPumps];
            int i = 0, j = numOfPumps - 1;
            while (i < numOfPumps) {
                tempArray[i] = sortedDataArray[j];
                i++;
                j--;
            }
            sortedDataArray = tempArray;
        } else if (sortSelection == (Forecourt.ListSortSelected.Column2UpSelected.getValue())) {
            final ForecourtAbandonedFuelSaleComparator comparator = new ForecourtAbandonedFuelSaleComparator(true);
            Arrays.sort(sortedDataArray, comparator);
        } else if (sortSelection == (Forecourt.ListSortSelected.Column2DownSelected.getValue())) {
            final ForecourtAbandonedFuelSaleComparator comparator = new ForecourtAbandonedFuelSaleComparator(false);
            Arrays.sort(sortedDataArray, comparator);
        }

        PulseLog.getInstance().exit(TAG);

        return sortedDataArray;
    }

    /**
     * Get data for the Card Read Error Detail page
     *
     * @param sortSelection
     *            sort selection of the column
     */
    private ForecourtEventDetailData[] getCardReadErrorDetailData(final int sortSelection) {
        // Makes one row per device event. Each row holds the type 2 time (abbreviated day and time
        // with seconds) and the same card-read-error label on every row.
        PulseLog.getInstance().enter(TAG);
        // total no of rows
        int arrayLength = ForecourtDataModel.getInstance().getForecourtDeviceEventDetail().getForecourtDeviceEventDetailEvent().size();
        // Hold the main data that will be sent to the screen
        ForecourtEventDetailData mainDataArray[] = new ForecourtEventDetailData[arrayLength];

        for (int k = 0; k < arrayLength; k++) {
            // format the time stamp
            final String timeStamp = getFormattedDate(ForecourtDataModel.getInstance().getForecourtDeviceEventDetail()
                            .getForecourtDeviceEventDetailEvent().get(k).getEventTimestamp(), 2);
            mainDataArray[k] = new ForecourtEventDetailData();
            mainDataArray[k].setData(timeStamp, getResources().getString(R.string.forecourt_card_read_error));
        }

        ForecourtEventDetailData[] sortedDataArray = mainDataArray;
        // sort the result based on column selected
        if (sortSelection == Forecourt.ListSortSelected.Column1DownSelected.getValue() ||
                        sortSelection == Forecourt.ListSortSelected.Column2UpSelected.getValue() ||
                        sortSelection == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
            final ForecourtEventDetailData[] tempArray = new ForecourtEventDetailData[arrayLength];
            int i = 0, j = arrayLength - 1;
            while (i < arrayLength) {
                tempArray[i] = sortedDataArray[j];
                i++;
                j--;
            }
            sortedDataArray = tempArray;
        }

        if (sortSelection == (Forecourt.ListSortSelected.Column2UpSelected.getValue())) {
            final ForecourtAbandonedFuelSaleDetailComparator comparator = new ForecourtAbandonedFuelSaleDetailComparator(mView.getContext(), true);
            Arrays.sort(sortedDataArray, comparator);
        } else if (sortSelection == (Forecourt.ListSortSelected.Column2DownSelected.getValue())) {
            final ForecourtAbandonedFuelSaleDetailComparator comparator = new ForecourtAbandonedFuelSaleDetailComparator(mView.getContext(), false);
            Arrays.sort(sortedDataArray, comparator);
        }

        PulseLog.getInstance().exit(TAG);
        return sortedDataArray;
    }

    /**
     * Get the task for the current screen
     *
     * @param resourceKey
     *            the identifier for this page
     * @return the current task
     */
    private Tasks getCurrentTask(final Integer resourceKey) {
        // Maps an action type to the task that loads it. Several list types share a task and
        // differ only in the request parameters built by getTaskParam. Types without a case, such
        // as tank volume, give null. In the calls shown, tank volume and pump/printer down pages
        // load locally and never reach startForecourtTask.
        Tasks task = null;
        switch (resourceKey) {
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
            case PC.FORECOURT_PUMP_STATUS:
                task = Tasks.FORECOURT_PUMP_STATUS;
                break;
            case PC.FORECOURT_CARD_READ_ERRORS:
                task = Tasks.FORECOURT_CARD_READ_ERRORS;
                break;
            case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
            case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
            case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
                task = Tasks.FORECOURT_FLOW_RATE_SUMMARY;
                break;
            case PC.FORECOURT_PUMPS_DOWN:
            case PC.FORECOURT_PRINTERS_DOWN:
            case PC.FORECOURT_FUEL_SALE_DETAIL:
            case PC.FORECOURT_HOSES_FLOW_RATE_DATA:
                task = Tasks.FORECOURT_FUEL_SALE_DETAIL;
                break;
            case PC.FORECOURT_ABANDONED_FUEL_SALES:
                task = Tasks.FORECOURT_ABANDONED_TRANSACTIONS;
                break;
            case PC.FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL:
                task = Tasks.FORECOURT_ABANDONED_TRANSACTIONS_DETAIL;
                break;
            case PC.FORECOURT_TOTAL_GALLONS:
            case PC.FORECOURT_FUEL_SUMMARY_BY_PUMP:
            case PC.FORECOURT_FUEL_SUMMARY_BY_HOUR:
            case PC.FORECOURT_PUMPS_0_GALLONS:
                task = Tasks.FORECOURT_FUEL_SUMMARY;
                break;
            case PC.FORECOURT_CARD_READ_ERRORS_DETAIL:
            case PC.FORECOURT_PUMP_STATUS_DETAIL:
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL:
                task = Tasks.FORECOURT_DEVICE_EVENT_DETAILS;
                break;
            default:
                task = null;
        }
        return task;
    }

    /**
     * Get date from timestamp
     *
     * @param timestamp
     *            server timestamp
     * @return the date parsed from the timestamp
     */
    private Date getDateFromTimestamp(String timestamp) {
        // The accepted patterns go to DateTimeUtils as a HashSet, built with an instance
        // initializer in an anonymous subclass. A HashSet keeps no order, so nothing here fixes
        // which pattern is tried first.
        return new DateTimeUtils().getDateFromTimestamp(timestamp, new HashSet<String>() {{
            add("yyyy-MM-dd'T'HH:mm:ss.S");
            add("yyyy-MM-dd'T'HH:mm:ss");
        }});
    }

    /**
     * Filters the device status detail events to one device type in two passes: the first counts
     * matches to size the array, the second fills it. The result is then reversed. The device type
     * follows mCurrentPage (pump, ICR or printer) and stays 0 for any other page.
     */
    private ForecourtPumpStatusData[] getDeviceStatusData() {
        PulseLog.getInstance().enter(TAG);
        int deviceType = 0;
        switch (mCurrentPage) {
            case PC.FORECOURT_PP_PUMP_STATUS_PAGE:
                deviceType = Forecourt.DeviceType.DeviceType_Pump.getValue();
                break;
            case PC.FORECOURT_PP_ICR_STATUS_PAGE:
                deviceType = Forecourt.DeviceType.DeviceType_ICR.getValue();
                break;
            case PC.FORECOURT_PP_PRINTER_STATUS_PAGE:
                deviceType = Forecourt.DeviceType.DeviceType_Printer.getValue();
                break;
            default:
                break;
        }
        //Check for an empty list
        if (mActionType == PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS) {
            deviceType = Forecourt.DeviceType.DeviceType_CarwashController.getValue();
            if (ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().isEmpty()) {
                return new ForecourtPumpStatusData[0];
            }
        }
        int count = 0;
        int size = ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().size();
        for (int i = 0; i < size; i++) {
            if (ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getDeviceType() == deviceType) {
                count++;
            }
        }

        ForecourtPumpStatusData[] statusData = new ForecourtPumpStatusData[count];
        count = 0;
        for (int i = 0; i < size; i++) {
            if (ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getDeviceType() == deviceType) {
                int deviceAddress = ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getDeviceAddress();
                int model = ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getDeviceType();
                int deviceEventType = ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getEventType();
                String startTime = ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getStartTime();
                String endTime = ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getEndTime();
                int eventCount = ForecourtDataModel.getInstance().
                        getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getEventCount();
                String lastEventTimeStamp = ForecourtDataModel.getInstance().
                        getForecourtDeviceStatusDetail().
                        getForecourtDeviceStatusDetailEvent().get(i).getLastEventTimestamp();
                int terminalID = ForecourtDataModel.getInstance().
                        getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().get(i).getTerminalID();
                statusData[count] = new ForecourtPumpStatusData();
                statusData[count].setData(deviceAddress, model,
                        deviceEventType, startTime, endTime, eventCount, lastEventTimeStamp, terminalID);
                count++;
            }
        }

        // The filled rows are copied in reverse order. Example: events of types pump, ICR, pump,
        // printer, pump on the pump page give rows e0, e2, e4, returned as e4, e2, e0.
        ForecourtPumpStatusData[] statusData1 = new ForecourtPumpStatusData[count];
        int count1 = count - 1;
        for (int i = 0; i < count; i++) {
            statusData1[i] = statusData[count1--];
        }
        PulseLog.getInstance().exit(TAG);
        return statusData1;
    }

    /**
     * Turns a server timestamp into one of seven display forms chosen by inputType, following the
     * device's 24-hour setting wherever time is shown. A null input gives "", as does an inputType
     * outside 1 to 7. If formatting throws, for example because neither pattern parsed, the raw
     * input is returned. Example, English locale, 14:05:09 on a Monday: type 2 gives "Mon
     * 14:05:09" or "Mon 02:05:09 PM", and type 3 gives "Mon 14:00" or "Mon 2PM".
     */
    private String getFormattedDate(String oldTimeStamp, int inputType) {
        String tmp = oldTimeStamp;
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(mView.getContext());

        java.text.DateFormat formatter24Input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        java.text.DateFormat formatterTerminalIdleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        java.text.DateFormat formatterOutputOfDayAndTime = is24HourFormat ? new SimpleDateFormat("EEEE HH:mm") : new SimpleDateFormat("EEEE hh:mm a");

        java.text.DateFormat formatterOutputOfTime = is24HourFormat ? new SimpleDateFormat("EEE HH:mm:ss") : new SimpleDateFormat("EEE hh:mm:ss a");
        java.text.DateFormat formatterOutputOfTimePeriod = is24HourFormat ? new SimpleDateFormat("EEE HH:00") : new SimpleDateFormat("EEE ha");
        java.text.DateFormat formatterOutputOfTodaysDate = new SimpleDateFormat("EEEE, MMMM d, yyyy");
        java.text.DateFormat formatterOutputOfCurrentTime = is24HourFormat ? new SimpleDateFormat("HH:mm:ss") : new SimpleDateFormat("hh:mm:ss a");
        java.text.DateFormat formatterOutputOfPeriodDate = new SimpleDateFormat("M/d/yy");
        java.text.DateFormat formatterOutputOfDateAndTime = is24HourFormat ? new SimpleDateFormat("M/d/yy HH:mm:ss") : new SimpleDateFormat("M/d/yy hh:mm:ss a");
        String newTime = null;

        if (tmp == null) {
            return "";
        }

        java.util.Date myDate = null;
        try {
            myDate = formatter24Input.parse(tmp);
        } catch (ParseException e1) {
            PulseLog.getInstance().w(TAG, String.format("Unable to parse: %s", tmp));
            try {
                myDate = formatterTerminalIdleInput.parse(tmp);
            } catch (ParseException e) {
                PulseLog.getInstance().e(TAG, "Error parsing timestamp", e);
            }
        }

        try {
            if (inputType == 1) /* day of week and time */ {
                newTime = formatterOutputOfDayAndTime.format(myDate);
            } else if (inputType == 2) /* abbreviated day and time with seconds */ {
                newTime = formatterOutputOfTime.format(myDate);
            } else if (inputType == 3) /* abbreviated day and hour */ {
                newTime = formatterOutputOfTimePeriod.format(myDate);
            } else if (inputType == 4) /* full date */ {
                newTime = formatterOutputOfTodaysDate.format(myDate);
            } else if (inputType == 5) /* time only */ {
                newTime = formatterOutputOfCurrentTime.format(myDate);
            } else if (inputType == 6) /* short date */ {
                newTime = formatterOutputOfPeriodDate.format(myDate);
            } else if (inputType == 7) /* short date and time */ {
                newTime = formatterOutputOfDateAndTime.format(myDate);
            } else {
                return "";
            }

        } catch (Exception e) {
            PulseLog.getInstance().e(TAG, "Error parsing timestamp", e);
            return tmp;
        }
        return newTime;
    }

    private ForecourtFuelFlowRateData[] getFuelFlowRateData() {
        // Get forecourt data for Fuel Flow Rate Data
        return ForecourtFuelFlowRateUtils.getFuelFlowRateData(mActionType);
    }

    /**
     * Builds one row per fuel sale in the model. Each row keeps both the raw timestamp and the
     * type 1 display form, plus flow rate, status text, POS transaction id, quantity and business
     * date. allNumOfDetails must not exceed the model list size; every caller passes that size.
     */
    private ForecourtFuelSaleDetailData[] getFuelSaleDetailData(int allNumOfDetails, int selectedTitle) {
        PulseLog.getInstance().enter(TAG);
        int count = allNumOfDetails;
        ForecourtFuelSaleDetailData[] fuelSaleDetailData = new ForecourtFuelSaleDetailData[count];
        ForecourtFuelSaleDetail currentFuelSaleDetail = ForecourtDataModel.getInstance().getForecourtFuelSaleDetail();
        for (int k = 0; k < count; k++) {
            String time24HrFormat = currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getEventTimestamp();
            String time12HrFormat = getFormattedDate(currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getEventTimestamp(), 1);
            Double flowRate = currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getFlowRate();
            String displayString = currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getFlowRateStatus();
            int posTransID = currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getPOSTransactionID();
            Double quantity = currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getQuantity();
            String posBusinessDate = currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getPOSBusinessDate();

            fuelSaleDetailData[k] = new ForecourtFuelSaleDetailData();
            fuelSaleDetailData[k].setData(time12HrFormat, time24HrFormat, flowRate, displayString, posTransID, quantity, posBusinessDate);
        }
        //This does the sort function on Columns
        ForecourtFlowRateDetailComparator comparator = null;
        // Each column sort uses the flow-rate comparator with the column number and direction.
        // Default and any other value keep the model's order.
        if (selectedTitle == Forecourt.ListSortSelected.Column1UpSelected.getValue()) {
            comparator = new ForecourtFlowRateDetailComparator(mView.getContext(), 1, true);
            Arrays.sort(fuelSaleDetailData, comparator);
        } else if (selectedTitle == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
            comparator = new ForecourtFlowRateDetailComparator(mView.getContext(), 1, false);
            Arrays.sort(fuelSaleDetailData, comparator);
        } else if (selectedTitle == Forecourt.ListSortSelected.Column2UpSelected.getValue()) {
            comparator = new ForecourtFlowRateDetailComparator(mView.getContext(), 2, true);
            Arrays.sort(fuelSaleDetailData, comparator);
        } else if (selectedTitle == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
            comparator = new ForecourtFlowRateDetailComparator(mView.getContext(), 2, false);
            Arrays.sort(fuelSaleDetailData, comparator);
        }
        PulseLog.getInstance().exit(TAG);
        return fuelSaleDetailData;
    }

    private ForecourtFuelSummaryData[] getFuelSummaryData(int type, String header) {
        // Delegates to ForecourtFuelSummaryUtils with the root view and mCurrentPage. The header
        // argument is the broadcast action for the by-hour and by-pump lists and empty for the
        // plain summary.
        return new ForecourtFuelSummaryUtils().getFuelSummaryData(mView, mCurrentPage, type, header);
    }

    /**
     * Converts the FORECOURT_FUELING_HOUR argument to epoch milliseconds. A missing or unparsable
     * value gives 0, which getTaskParam later formats as the epoch instant in the device's time
     * zone.
     */
    private long getFuelingHourTime(String oldTimeStamp) {
        if (oldTimeStamp != null) {
            try {
                return getDateFromTimestamp(oldTimeStamp).getTime();
            } catch (Exception e1) {
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * Formats milliseconds with the whole-second pattern in the default time zone, dropping any
     * fraction. getTaskParam uses it for the hour segment, and updateDate uses it for shifted
     * status times.
     */
    private String getFuelingHourTimeStamp(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return formatter.format(new Date(timeStamp));
    }

    /**
     * Turns graph detail entries into points whose x value is the event time in epoch milliseconds
     * and whose y value is the flow rate. The points are sorted with
     * ForecourtFuelFlowGraphDataComparator, then copied into graphXValues and graphYValues for
     * showGraph. Every timestamp must parse with one of the two patterns, because the date is
     * dereferenced right after both attempts.
     */
    private ForecourtFlowRateGraphData[] getGraphData() {
        int termSize = ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().size();
        ForecourtFlowRateGraphData[] flowRateData = new ForecourtFlowRateGraphData[termSize];
        java.text.DateFormat formatter24Input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        java.text.DateFormat formatterTerminalIdleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        for (int i = 0; i < termSize; i++) {
            String time24HrFormat = ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().get(i).getEventTimestamp();
            Double graphFlowRate = ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().get(i).getFlowRate();
            Double graphDate;

            java.util.Date myDate = null;
            try {
                myDate = formatter24Input.parse(time24HrFormat);
            } catch (ParseException e1) {
                PulseLog.getInstance().w(TAG, String.format("Error parsing timestamp: %s", time24HrFormat));
                try {
                    myDate = formatterTerminalIdleInput.parse(time24HrFormat);
                } catch (ParseException e) {
                    PulseLog.getInstance().e(TAG, String.format("Error parsing timestamp: %s", time24HrFormat), e);
                }
            }
            graphDate = (double) myDate.getTime();
            flowRateData[i] = new ForecourtFlowRateGraphData();
            flowRateData[i].setData(graphDate, graphFlowRate, time24HrFormat, myDate);
        }

        ForecourtFuelFlowGraphDataComparator comparator = null;

        comparator = new ForecourtFuelFlowGraphDataComparator();
        Arrays.sort(flowRateData, comparator);

        // The axis arrays are refilled from the sorted points, so index i of both arrays describes
        // the same sale.
        graphYValues = new Number[termSize];
        graphXValues = new Number[termSize];
        for (int i = 0; i < termSize; i++) {
            graphYValues[i] = flowRateData[i].getFlowRate();
            graphXValues[i] = flowRateData[i].getGraphdate();
        }

        return flowRateData;
    }

    /**
     * Must return the root id of the layout getHeaderLayout picks for the same action type,
     * because onCreateView finds the inflated header by this id. A mismatch makes the lookup
     * return null, and setHeader then sets no titles or handlers.
     */
    private int getHeaderId() {
        // Map of action type to listViewHeader resource ID
        int headerId;
        switch (mActionType) {
            case PC.FORECOURT_TOTAL_GALLONS:
            case PC.FORECOURT_CARD_READ_ERRORS:
            case PC.FORECOURT_ABANDONED_FUEL_SALES:
            case PC.FORECOURT_CARD_READ_ERRORS_DETAIL:
            case PC.FORECOURT_FUEL_SALE_DETAIL:
            case PC.FORECOURT_PUMP_STATUS_DETAIL:
            case PC.FORECOURT_FUEL_SUMMARY_BY_PUMP:
            case PC.FORECOURT_FUEL_SUMMARY_BY_HOUR:
            case PC.FORECOURT_PUMPS_0_GALLONS:
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL:
            case PC.FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL:
                headerId = R.id.forecourt_forecourtlist_2_col_header;
                break;
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
            case PC.FORECOURT_PUMP_STATUS:
                headerId = R.id.forecourt_forecourtlist_1_col_header;
                break;
            case PC.FORECOURT_TANK_VOLUME:
                headerId = R.id.forecourt_forecourtlist_5_col_header;
                break;
            case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
            case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
            case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
                headerId = R.id.forecourt_forecourtlist_flow_rate_header;
                break;
            default:
                headerId = R.id.forecourt_forecourtlist_4_col_header;
                break;
        }
        return headerId;
    }


    /**
     *
     * This is called when we need to fetch the correct header layout file for the
     * different forecourt list requests
     *
     * Returns int
     *
     */
    private int getHeaderLayout()
    {
        // Keep these case groups in step with getHeaderId and getRowLayout, so that header
        // columns, header id and row columns agree. Unlisted types, including pumps and printers
        // down, get the four-column header.
        int ret = R.layout.forecourt_forecourtlist_4_col_header; // Default

        switch (mActionType) {
            case PC.FORECOURT_TOTAL_GALLONS:
            case PC.FORECOURT_CARD_READ_ERRORS:
            case PC.FORECOURT_ABANDONED_FUEL_SALES:
            case PC.FORECOURT_CARD_READ_ERRORS_DETAIL:
            case PC.FORECOURT_FUEL_SALE_DETAIL:
            case PC.FORECOURT_PUMP_STATUS_DETAIL:
            case PC.FORECOURT_FUEL_SUMMARY_BY_PUMP:
            case PC.FORECOURT_FUEL_SUMMARY_BY_HOUR:
            case PC.FORECOURT_PUMPS_0_GALLONS:
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL:
            case PC.FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL:
                ret = R.layout.forecourt_forecourtlist_2_col_header;
                break;
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
            case PC.FORECOURT_PUMP_STATUS:
                ret = R.layout.forecourt_forecourtlist_1_col_header;
                break;
            case PC.FORECOURT_TANK_VOLUME:
                ret = R.layout.forecourt_forecourtlist_5_col_header;
                break;
            case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
            case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
            case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
                ret = R.layout.forecourt_forecourtlist_flow_rate_header;
                break;
        }

        return ret;
    }

    /**
     *
     * This is called when we need to fetch the visibility for the the column headers in
     * the different forecourt list requests
     *
     * Returns int
     *
     */
    private int getHeaderVisibility()
    {
        // Flow-rate lists hide the page header; their adapter is given the header layout instead.
        // The fuel sale detail type hides it only on the graph page, where the list stays hidden.
        int ret = View.VISIBLE;

        switch (mActionType) {
            case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
            case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
            case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
                ret = View.GONE;
                break;
            case PC.FORECOURT_FUEL_SALE_DETAIL:
                if (mCurrentPage == PC.FORECOURT_GALLONS_FUEL_GRAPH)
                {
                    ret = View.GONE;
                }
                break;
        }

        return ret;
    }


    /**
     *
     * This is called to fetch the pump/printer statius data from the data model
     *
     * @param pumpCount - count of total pumps
     * @param statusCount - count of total devices
     * @param sortselected - selected sort column
     * Returns ForecourtPumpPrinterStatusData[]
     *
     */
    private ForecourtPumpPrinterStatusData[] getPumpPrinterData(int pumpCount, int statusCount, int sortselected)
    {
        // Passes the activity, root view, reporting period and localized device event names to
        // ForecourtPumpStatusUtils. The sort value comes from the four-column header handlers.
        ForecourtPumpStatusUtils pumpStatusUtils = new ForecourtPumpStatusUtils();
        return pumpStatusUtils.getPumpPrinterData(getActivity(), mView, mReportingPeriod,
                getResources().getStringArray(R.array.forecourt_device_event_types), pumpCount, statusCount,
                sortselected);
    }

    /**
     *
     * This is called to fetch the device event detail from the data model
     *
     * @param dataPoints - count of total data points
     * @param sortselected - selected sort column
     * Returns ForecourtEventDetailData[]
     *
     */
    private ForecourtEventDetailData[] getPumpStatusDetailData(int dataPoints, int sortselected)
    {
        // dataPoints must be at least 1 and at most the event list size, because element 0 and
        // element dataPoints − 1 are read before the loop. Those two timestamps choose the time
        // format used on every row.
        PulseLog.getInstance().enter(TAG);
             
        ForecourtEventDetailData[] eventDetailData= new ForecourtEventDetailData[dataPoints];
        Date frstDate = getDateFromTimestamp(ForecourtDataModel.getInstance().
                getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().get(0).getEventTimestamp());
        ArrayList<ForecourtDeviceEventDetailEvent> eventDetailList = ForecourtDataModel.getInstance().
                getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent();
        Date secondDate = getDateFromTimestamp(eventDetailList.get(dataPoints-1).getEventTimestamp());
        // 86400000 ms is 24 hours. Example: a first event at 08:00 and a last event at 09:30 the
        // next day are 25.5 hours apart, so every row uses type 7 (short date and time). Events
        // within one day use type 2.
        boolean isGreaterThan24Hrs = secondDate.getTime() - frstDate.getTime() > 86400000L;

        for (int i=0 ; i < dataPoints ; i++)
        {
            String timestamp = ForecourtDataModel.getInstance().getForecourtPumpEventDetails().
                    getForecourtDeviceEventDetailEvent().get(i).getEventTimestamp();

            // If the first and last data points are more than 24 Hrs apart
            // then use the wider date format.
            String time = (isGreaterThan24Hrs) ? getFormattedDate(timestamp,
                    7) :  getFormattedDate(timestamp,
                    2);

            int index = ForecourtDataModel.getInstance().getForecourtPumpEventDetails().
                    getForecourtDeviceEventDetailEvent().get(i).getEventType();
            
            // The event type indexes forecourt_device_event_types, so it must lie inside that
            // array. Printer, pump and ICR rows are prefixed with a localized device name, and car
            // wash controller rows show the description alone. Other device types keep an empty
            // prefix, which gives ": description".
            String eventDescr = getResources().getStringArray(R.array.forecourt_device_event_types)[index];
            String deviceTypeString = "";

            Forecourt.DeviceType deviceType = Forecourt.DeviceType.getDeviceType(ForecourtDataModel.getInstance().
                        getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().get(i).getDeviceType());
            
            switch (deviceType)
            {
	            case DeviceType_Printer:
	            	deviceTypeString = getResources().getString(R.string.forecourt_device_1);
	            	break;
	            	
	            case DeviceType_Pump:
	            	deviceTypeString = getResources().getString(R.string.forecourt_device_100000);
	            	break;
	            	
	            case DeviceType_ICR:
	            	deviceTypeString = getResources().getString(R.string.forecourt_device_100001);
	            	break;
	            	
	            case DeviceType_CarwashController:
	            	deviceTypeString = getResources().getString(R.string.forecourt_device_100003);
	            	break;
            }

            eventDetailData[i] = new ForecourtEventDetailData();
            if (deviceType == Forecourt.DeviceType.DeviceType_CarwashController)
            {
            	eventDetailData[i].setData(time, eventDescr);
            }
            else
            {
            	eventDetailData[i].setData(time, deviceTypeString + ": " + eventDescr);
            }
        }

        // Column1Down reverses the built order, and Column1Up and Default keep it. The column 2
        // sorts apply the pump event comparator directly to the built order, without the reversal
        // the other detail builders do first.
        if (sortselected == Forecourt.ListSortSelected.Column1DownSelected.getValue())
        {
            int item = dataPoints - 1;
            ForecourtEventDetailData[] temp= new ForecourtEventDetailData[dataPoints];
            for (int i=0 ; i < dataPoints ; i++)
            {
                temp[i] = eventDetailData[item];
                item--;
            }
            eventDetailData = temp;
        }

        if (sortselected == Forecourt.ListSortSelected.Column2UpSelected.getValue())
        {
            ForecourtPumpEventDetailComparator forecourtPumpEventDetailComparator = new ForecourtPumpEventDetailComparator(
                    mView.getContext(), true);
            Arrays.sort(eventDetailData, forecourtPumpEventDetailComparator);
        }

        if (sortselected == Forecourt.ListSortSelected.Column2DownSelected.getValue())
        {
            ForecourtPumpEventDetailComparator forecourtPumpEventDetailComparator = new ForecourtPumpEventDetailComparator(
                    mView.getContext(), false);
            Arrays.sort(eventDetailData, forecourtPumpEventDetailComparator);
        }

        PulseLog.getInstance().exit(TAG);
        return eventDetailData;
    }

    /**
     *
     * This is called when we need to fetch the correct row layout file for the
     * different forecourt list requests
     *
     * Returns int
     *
     */
    private int getRowLayout()
    {
        // Pump and car wash status use the pump status row while their header uses the one-column
        // layout. Unlisted types get the four-column row; pump and printer down pages also give
        // their adapter the two-column row as a second layout.
        int ret = R.layout.forecourt_forecourtlist_4_col_row; // Default

        switch (mActionType) {
            case PC.FORECOURT_TOTAL_GALLONS:
            case PC.FORECOURT_CARD_READ_ERRORS:
            case PC.FORECOURT_ABANDONED_FUEL_SALES:
            case PC.FORECOURT_CARD_READ_ERRORS_DETAIL:
            case PC.FORECOURT_FUEL_SALE_DETAIL:
            case PC.FORECOURT_PUMP_STATUS_DETAIL:
            case PC.FORECOURT_FUEL_SUMMARY_BY_PUMP:
            case PC.FORECOURT_FUEL_SUMMARY_BY_HOUR:
            case PC.FORECOURT_PUMPS_0_GALLONS:
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL:
            case PC.FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL:
                ret = R.layout.forecourt_forecourtlist_2_col_row;
                break;
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
            case PC.FORECOURT_PUMP_STATUS:
                ret = R.layout.forecourt_forecourtlist_pump_status_row;
                break;
            case PC.FORECOURT_TANK_VOLUME:
                ret = R.layout.forecourt_forecourtlist_5_col_row;
                break;
            case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
            case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
            case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
                ret =  R.layout.forecourt_forecourtlist_flow_rate_row;
                break;
        }

        return ret;
    }

    /**
     *
     * This is called to fetch the Tank Level data from the data model
     *
     * Returns ForecourtTankLevelData[]
     *
     */
    private ForecourtTankLevelData[] getTankLevelData()
    {
        // Tank rows are built locally from the activity and the reporting period, so tank pages
        // never start a task.
        ForecourtTankUtils tankUtils = new ForecourtTankUtils();
        return tankUtils.getTankLevelData(getActivity(), mReportingPeriod);
    }

    /**
     *
     * This is called to populate the task parameters based on the forecourt list type
     *
     * @param mType - forecourt list type
     * Returns ForecourtRequestHelper.ExtendedCheckListType
     *
     */
    private ForecourtRequestHelper.ExtendedCheckListType getTaskParam(Integer mType)
    {
        // Builds the request for one action type. Every request carries the store key, the page's
        // own action type as filter, the reporting period and the requested type, and each case
        // adds only the identifiers it needs. For a type without a case the action type is reset
        // to 0, while the type field still holds mType.
        PulseLog.getInstance().enter(TAG);
        ForecourtRequestHelper helper = new ForecourtRequestHelper();
        // ExtendedCheckListType is an inner class of ForecourtRequestHelper, so it is created
        // through a helper instance.
        ForecourtRequestHelper.ExtendedCheckListType type = helper.new ExtendedCheckListType();
        type.setActionType(mType);

        switch (mType)
        {
            case PC.FORECOURT_TOTAL_GALLONS:
            case PC.FORECOURT_CARD_READ_ERRORS:
            case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
            case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
            case PC.FORECOURT_ABANDONED_FUEL_SALES:
            case PC.FORECOURT_PUMPS_0_GALLONS:
            case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
                PulseLog.getInstance().d(TAG, "No additional data need to be set");
                break;

            case PC.FORECOURT_CARD_READ_ERRORS_DETAIL:
            case PC.FORECOURT_PUMP_STATUS:
            case PC.FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL:
                type.setDeviceAddress(mDeviceAddress);
                break;

            case PC.FORECOURT_FUEL_SALE_DETAIL:
                type.setFuelingPointNumber(mFuelingPointNumber);
                type.setHoseNumber(mHoseNumber);
                break;

            case PC.FORECOURT_PUMP_STATUS_DETAIL:
            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL:
                type.setDeviceAddress(mDeviceAddress);
                type.setDeviceType(mDeviceType);
                type.setStartTime(mStartTime);
                type.setEndTime(mEndTime);
                type.setTerminalID(mTerminalID);
                break;

            case PC.FORECOURT_HOSES_FLOW_RATE_DATA:
                // Graph requests carry the window set in the fuel-sale-detail broadcast: the end
                // is the store time and the start is one week earlier.
                type.setFuelingPointNumber(mFuelingPointNumber);
                type.setHoseNumber(mHoseNumber);
                type.setStartTime(mStartTime);
                type.setEndTime(mEndTime);
                break;

            case PC.FORECOURT_FUEL_SUMMARY_BY_PUMP:
            case PC.FORECOURT_FUEL_SUMMARY_BY_HOUR:
                type.setFuelingPointNumber(mFuelingPointNumber);
                // The hour goes out as a whole-second timestamp. After a reporting period change,
                // refreshData has already moved mFuelingHourTime by the period offset.
                type.setHourSegment(getFuelingHourTimeStamp(mFuelingHourTime));
                break;

            case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
                // Request the car wash controller's events
                type.setDeviceType(Forecourt.DeviceType.DeviceType_CarwashController.getValue());
                break;

            default:
                type.setActionType(0);
                break;
        }

        type.setStoreKey(String.valueOf(mStoreKey));
        // The filter is the page's own action type. For the graph flow, type is therefore
        // FORECOURT_HOSES_FLOW_RATE_DATA while the filter stays the fuel sale detail type.
        type.setFilter(mActionType);
        type.setReportingPeriodId(mReportingPeriod);
        type.setType(mType);

        PulseLog.getInstance().exit(TAG);
        return type;
    }

    /**
     *
     * This is called to get the time in double format from the timestamp string
     *
     * @param timeStamp - time in string format
     * Returns Double
     *
     */
    private Double getTimeDouble(String timeStamp)
    {
        // Check timestamp format here to see whether it has fractional seconds or not

        DateFormat valueDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        // Returns epoch milliseconds as a double for the graph domain bounds. Like getGraphData it
        // needs a parsable timestamp, because the date is dereferenced after both attempts.
        DateFormat valueDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;

        try
        {
            date = valueDateFormat1.parse(timeStamp);
        }
        catch (ParseException e)
        {
            PulseLog.getInstance().w(TAG, String.format("Unable to parse: %s", timeStamp));

            // Try to see if timestamp will be parsed with different format
            try
            {
                date = valueDateFormat2.parse(timeStamp);
            }
            catch (ParseException e1)
            {
                PulseLog.getInstance().e(TAG, "Error parsing timestamp", e1);
            }

        }

        return (double) date.getTime();
    }

    /**
     *
     * This is called to refresh the list data when the global reporting period
     * differs from the one this page was showing
     *
     */
    private void refreshData()
    {
        // Called from onResume and on the reporting-period-change broadcast. It acts only when
        // GlobalCalendar's period is set and differs from mReportingPeriod. onCreate stores the
        // current period, so the first onResume normally finds them equal and does nothing, which
        // leaves the initial load to onActivityCreated.
        PulseLog.getInstance().enter(TAG);

        Integer temp = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();

        if ((temp != null) && (mReportingPeriod.compareTo(temp)) != 0)
        {
            mReportingPeriod = temp;
            // Example: with an offset of 86400000 ms, a fueling hour of 10:00 moves to 10:00 the
            // next day, and status detail start and end times move by the same day. The receiver
            // is unregistered while paused, so a change made then arrives here with no offset
            // unless an earlier one is still pending.
            mFuelingHourTime += mReportingPeriodChange;

            if (mActionType == PC.FORECOURT_PUMP_STATUS_DETAIL ||
                mActionType == PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL)
            {
                mStartTime = updateDate(mStartTime, mReportingPeriodChange);
                mEndTime = updateDate(mEndTime, mReportingPeriodChange);
            }

            // Cleared before reloading so that a later call cannot shift the times a second time.
            mReportingPeriodChange = 0;

            switch (mActionType)
            {
                case PC.FORECOURT_PUMPS_DOWN:
                case PC.FORECOURT_PRINTERS_DOWN:
                    // Pump and printer down pages rebuild their rows locally from the store
                    // detail. A non-empty device status list sets the adapter's flag, and the
                    // adapter is created only if none exists yet.
                    if (numOfPumps <= 0)
                    {
                        showNoDataView();
                    }
                    else
                    {
                        int numDevices = ForecourtDataModel.getInstance().getForecourtStoreDetail().getDeviceStatuses().size();
                        boolean pumpsHaveStatus = (numDevices>0) ? true : false;
                        pumpPrinterStatusData = getPumpPrinterData(numOfPumps, numDevices, sortSelected);

                        if (ppsAdapter != null)
                        {
                            //Update the ListView
                            ppsAdapter.UpdateData(pumpPrinterStatusData);
                            ppsAdapter.notifyDataSetChanged();

                            showListView(false);
                        }
                        else
                        {
                            //Create and set the list view adapter
                            ForecourtPumpPrinterStatusAdapter adapter = new ForecourtPumpPrinterStatusAdapter(mView.getContext(),
                                    getRowLayout(), pumpPrinterStatusData, pumpsHaveStatus, R.layout.forecourt_forecourtlist_2_col_row, this );
                            this.ppsAdapter = adapter;
                            listView.setAdapter(ppsAdapter);

                            showListView(true);
                        }
                    }
                    break;

                case PC.FORECOURT_TANK_VOLUME:
                    tankLevelData = getTankLevelData();
                    if (tankLevelAdapter != null)
                    {
                        //Update the ListView
                        tankLevelAdapter.UpdateData(tankLevelData);
                        tankLevelAdapter.notifyDataSetChanged();

                        showListView(false);
                    }
                    else
                    {
                        //Create and set the list view adapter
                        ForecourtTankLevelAdapter adapter = new ForecourtTankLevelAdapter(mView.getContext(), getRowLayout(), tankLevelData);
                        this.tankLevelAdapter = adapter;
                        listView.setAdapter(tankLevelAdapter);

                        showListView(true);
                    }
                    break;

                default:
                    // Every other type reloads through a new task, with the progress bar shown
                    // meanwhile. The result arrives later as a broadcast handled by onReceive.
                    PulseLog.getInstance().d(TAG, "Starting task from refreshData()");
                    stopTask();
                    startForecourtTask(mActionType);

                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
        PulseLog.getInstance().exit(TAG);

    }

	/**
	 * Set table header parameters
	 *
	 * @param vg   header view group
	 */
	private void setHeader(ViewGroup vg) {
		// Fills the header titles for the action type, sets the default sort indicator and
		// sortSelected, and attaches column tap handlers. The handlers rebuild rows through the
		// same builder the broadcast uses. This runs from onCreateView before any data exists, so
		// the handlers read the adapter fields only when tapped.
		ForecourtStoreDetail forecourtSD = ForecourtDataModel.getInstance().getForecourtStoreDetail();

		// If the header id is not found in the inflated layout, setup ends here with no titles and
		// no sort handlers.
		if (vg == null) {
			return;
		}
		TextView col_1;
		TextView col_2;
		TextView col_3;
		TextView col_4;
		TextView col_5;
		LinearLayout layoutCol_1;
		LinearLayout layoutCol_2;
		LinearLayout layoutCol_3;
		LinearLayout layoutCol_4;
		String[] columnData;

		switch (mActionType) {
			// Fuel summary list, header chosen by the action type
			case PC.FORECOURT_FUEL_SUMMARY_BY_PUMP:
			case PC.FORECOURT_FUEL_SUMMARY_BY_HOUR:
				String[] fuelSummaryColumns;
				// By-hour defaults to column 1 descending and by-pump to column 1 ascending. The
				// column 2 title is the store's fuel unit followed by the localized "sold" text.
				if (mActionType == PC.FORECOURT_FUEL_SUMMARY_BY_HOUR) {
					fuelSummaryColumns = getResources().getStringArray(
							R.array.forecourt_list_gal_hour_summary_header);
				} else {
					fuelSummaryColumns = getResources().getStringArray(
							R.array.forecourt_list_gal_pump_summary_header);
				}
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(fuelSummaryColumns[0]);
				col_2.setText(CountrySettings.getFuelUnitToDisplay(mView.getContext(), 
						ForecourtDataModel.getInstance().getStoreCountryCode(), false)+
						" " + getResources().
						getString(R.string.forecourt_list_sold));
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				if (mActionType == PC.FORECOURT_FUEL_SUMMARY_BY_HOUR) {
					col_1.setCompoundDrawables(null, null, downArrow, null);
					col_2.setCompoundDrawables(null, null, unselected, null);
				    sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
				} else {
					col_1.setCompoundDrawables(null, null, upArrow, null);
					col_2.setCompoundDrawables(null, null, unselected, null);
				    sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
				}
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps are ignored while the list is hidden (loading, no data or graph).
						// Column 1 flips between its two directions. After a column 2 sort, the
						// first column 1 tap goes back to the page default: descending for
						// by-hour, ascending for by-pump.
						if (listView.getVisibility() == View.VISIBLE){
							if (mActionType == PC.FORECOURT_FUEL_SUMMARY_BY_HOUR) {
								if (sortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
									sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
									col_1.setCompoundDrawables(null, null, upArrow, null);
								} else{
									sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
									col_1.setCompoundDrawables(null, null, downArrow, null);
								}
							} else {
								if (sortSelected == Forecourt.ListSortSelected.Column1UpSelected.getValue()) {
									sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
									col_1.setCompoundDrawables(null, null, downArrow, null);									
								} else {
									sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
									col_1.setCompoundDrawables(null, null, upArrow, null);
								}
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							fuelSummaryData = getFuelSummaryData(sortSelected, mCurrentAction);
							fuelSummaryAdapter.UpdateData(fuelSummaryData);
							fuelSummaryAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Column 2 starts descending. From any state other than Column2Down the
						// tap selects Column2Down, and later taps alternate.
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							}
							fuelSummaryData = getFuelSummaryData(sortSelected, mCurrentAction);
							fuelSummaryAdapter.UpdateData(fuelSummaryData);
							fuelSummaryAdapter.notifyDataSetChanged();
						}
					}
				});
				break;
			// Fuel summary list, header chosen by the current page
			case PC.FORECOURT_TOTAL_GALLONS:
			case PC.FORECOURT_PUMPS_0_GALLONS:
				String[] fuelSummaryPageColumns;
				// Same layout as the case above, but chosen by mCurrentPage instead of the action
				// type. Rows are rebuilt with an empty header argument, as the FUEL_SUMMARY
				// broadcast does.
				if (mCurrentPage == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR) {
					fuelSummaryPageColumns = getResources().getStringArray(
							R.array.forecourt_list_gal_hour_summary_header);
				} else {
					fuelSummaryPageColumns = getResources().getStringArray(
							R.array.forecourt_list_gal_pump_summary_header);
				}
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(fuelSummaryPageColumns[0]);
				col_2.setText(CountrySettings.getFuelUnitToDisplay(mView.getContext(), 
						ForecourtDataModel.getInstance().getStoreCountryCode(), false)+
						" " + getResources().
						getString(R.string.forecourt_list_sold));
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				if (mCurrentPage == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR) {
					col_1.setCompoundDrawables(null, null, downArrow, null);
					col_2.setCompoundDrawables(null, null, unselected, null);
				    sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
				} else {
					col_1.setCompoundDrawables(null, null, upArrow, null);
					col_2.setCompoundDrawables(null, null, unselected, null);
				    sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
				}
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							// From any state other than Column1Down the tap selects Column1Down.
							// On the by-pump page, whose default is ascending, the first tap
							// therefore sorts descending.
							if (sortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							fuelSummaryData = getFuelSummaryData(sortSelected, "");
							fuelSummaryAdapter.UpdateData(fuelSummaryData);
							fuelSummaryAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							}
							fuelSummaryData = getFuelSummaryData(sortSelected, "");
							fuelSummaryAdapter.UpdateData(fuelSummaryData);
							fuelSummaryAdapter.notifyDataSetChanged();
						}
					}
				});
				break;
			// Pump status detail list
			case PC.FORECOURT_PUMP_STATUS_DETAIL:
			case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL:
				String[] deviceStatusDetailColumns = getResources().getStringArray(
						R.array.forecourt_list_pump_status_detail_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(deviceStatusDetailColumns[0]);
				col_2.setText(deviceStatusDetailColumns[1]);
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				// Status detail pages default to column 1 descending. Unlike the fuel summary
				// headers, column 2 here starts ascending: any state other than Column2Up selects
				// Column2Up.
				col_1.setCompoundDrawables(null, null, downArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							// The row count is read from the model on each tap, so the rebuild
							// uses the list as it stands after the latest broadcast.
							int fuelSalesSize = ForecourtDataModel.getInstance().getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().size();
							deviceStatusDetailData = getPumpStatusDetailData(fuelSalesSize, sortSelected);
							deviceStatusDetailAdapter.UpdateData(deviceStatusDetailData);
							deviceStatusDetailAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							}
							int fuelSalesSize = ForecourtDataModel.getInstance().getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().size();
							deviceStatusDetailData = getPumpStatusDetailData(fuelSalesSize, sortSelected);
							deviceStatusDetailAdapter.UpdateData(deviceStatusDetailData);
							deviceStatusDetailAdapter.notifyDataSetChanged();
						}
					}
				});
				break;
			// Pump and printer status list with four sortable columns
			case PC.FORECOURT_PUMPS_DOWN:
			case PC.FORECOURT_PRINTERS_DOWN:
				columnData = getResources().getStringArray(
						R.array.forecourt_list_pump_status_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				col_3 = vg.findViewById(R.id.header_col_3);
				col_4 = vg.findViewById(R.id.header_col_4);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				layoutCol_3 = vg.findViewById(R.id.layout_col_3);
				layoutCol_4 = vg.findViewById(R.id.layout_col_4);
				col_1.setText(columnData[0]);
				col_2.setText(columnData[1]);
				col_3.setText(columnData[2]);
				col_4.setText(columnData[3]);

				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);
				col_3.setCompoundDrawablePadding(5);
				col_4.setCompoundDrawablePadding(5);

				// Four sortable columns, with column 1 ascending by default. Each column's tap
				// selects its ascending sort unless that exact sort is active, in which case it
				// flips to descending. The other columns' indicators are cleared.
				col_1.setCompoundDrawables(null, null, upArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				col_3.setCompoundDrawables(null, null, unselected, null);
				col_4.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column1UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							col_3.setCompoundDrawables(null, null, unselected, null);
							col_4.setCompoundDrawables(null, null, unselected, null);
							// The device count is read on each tap from the store detail object
							// captured when setHeader ran.
							int numberOfAdditionalDevices = forecourtSD.getDeviceStatuses().size();
							pumpPrinterStatusData = getPumpPrinterData(numOfPumps, numberOfAdditionalDevices, sortSelected);
							ppsAdapter.UpdateData(pumpPrinterStatusData);
							ppsAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							}
							col_3.setCompoundDrawables(null, null, unselected, null);
							col_4.setCompoundDrawables(null, null, unselected, null);
							int numberOfAdditionalDevices = forecourtSD.getDeviceStatuses().size();
							pumpPrinterStatusData = getPumpPrinterData(numOfPumps, numberOfAdditionalDevices, sortSelected);
							ppsAdapter.UpdateData(pumpPrinterStatusData);
							ppsAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column3UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column3DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, unselected, null);
								col_3.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column3UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, unselected, null);
								col_3.setCompoundDrawables(null, null, upArrow, null);
							}
							col_4.setCompoundDrawables(null, null, unselected, null);
							int numberOfAdditionalDevices = forecourtSD.getDeviceStatuses().size();
							pumpPrinterStatusData = getPumpPrinterData(numOfPumps, numberOfAdditionalDevices, sortSelected);
							ppsAdapter.UpdateData(pumpPrinterStatusData);
							ppsAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column4UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column4DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, unselected, null);
								col_3.setCompoundDrawables(null, null, unselected, null);
								col_4.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column4UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, unselected, null);
								col_3.setCompoundDrawables(null, null, unselected, null);
								col_4.setCompoundDrawables(null, null, upArrow, null);
							}
							int numberOfAdditionalDevices = forecourtSD.getDeviceStatuses().size();
							pumpPrinterStatusData = getPumpPrinterData(numOfPumps, numberOfAdditionalDevices, sortSelected);
							ppsAdapter.UpdateData(pumpPrinterStatusData);
							ppsAdapter.notifyDataSetChanged();
						}
					}
				});
				break;
			// Car wash list
			case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
				// Car wash status has one title column and no sort handlers.
				String[] carWashStatisticsStoreLevel = getResources().getStringArray(
						R.array.forecourt_list_car_wash_header);
				TextView col_1_header = vg.findViewById(R.id.header_col_1);
				col_1_header.setText(carWashStatisticsStoreLevel[0]);
				break;
			// Tank details list
			case PC.FORECOURT_TANK_VOLUME:
				// Tank details have five fixed titles and no sort handlers, in line with
				// getTankLevelData, which takes no sort value.
				String[] tankDetailsColumns = getResources().getStringArray(
						R.array.forecourt_list_tank_details_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				col_3 = vg.findViewById(R.id.header_col_3);
				col_4 = vg.findViewById(R.id.header_col_4);
				col_5 = vg.findViewById(R.id.header_col_5);
				col_1.setText(tankDetailsColumns[0]);
				col_2.setText(tankDetailsColumns[1]);
				col_3.setText(tankDetailsColumns[2]);
				col_4.setText(tankDetailsColumns[3]);
				col_5.setText(tankDetailsColumns[4]);
				break;
			// Pump printer status list, header text depends on the current page
			case PC.FORECOURT_PUMP_STATUS:
				String[] pumpPrinterStatusColumns = getResources().getStringArray(
						R.array.forecourt_list_pump_printer_status_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				String col_1_text;
				// The single title names the device kind of the current page. On any other page
				// the method returns without setting a title.
				switch (mCurrentPage){
					case PC.FORECOURT_PP_PUMP_STATUS_PAGE:
						col_1_text = pumpPrinterStatusColumns[0];
						break;
					case PC.FORECOURT_PP_ICR_STATUS_PAGE:
						col_1_text = pumpPrinterStatusColumns[1];
						break;
					case PC.FORECOURT_PP_PRINTER_STATUS_PAGE:
						col_1_text = pumpPrinterStatusColumns[2];
						break;
					default:
						return;
				}
				col_1.setText(col_1_text);
				break;
			// Fuel sale detail list
			case PC.FORECOURT_FUEL_SALE_DETAIL:
				String[] fuelSaleDetailColumns = getResources().getStringArray(
						R.array.forecourt_list_flow_rate_detail_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(fuelSaleDetailColumns[0]);
				col_2.setText(fuelSaleDetailColumns[1]);
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				// Fuel sale detail defaults to column 1 descending. getFuelSaleDetailData maps
				// each ListSortSelected value set here to its comparator, and column 2's first tap
				// selects descending.
				col_1.setCompoundDrawables(null, null, downArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							int fuelSalesSize = ForecourtDataModel.getInstance().getForecourtFuelSaleDetail().getForecourtFuelSaleDetailFuelSale().size();
							fuelSaleDetailData = getFuelSaleDetailData(fuelSalesSize, sortSelected);
							fsdAdapter.UpdateData(fuelSaleDetailData);
							fsdAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							}
							int fuelSalesSize = ForecourtDataModel.getInstance().getForecourtFuelSaleDetail().getForecourtFuelSaleDetailFuelSale().size();
							fuelSaleDetailData = getFuelSaleDetailData(fuelSalesSize, sortSelected);
							fsdAdapter.UpdateData(fuelSaleDetailData);
							fsdAdapter.notifyDataSetChanged();
						}
					}
				});
				break;
			// Card read error list
			case PC.FORECOURT_CARD_READ_ERRORS:
				String[] cardReadErrorColumns = getResources().getStringArray(
						R.array.forecourt_list_card_read_error_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(cardReadErrorColumns[0]);
				col_2.setText(cardReadErrorColumns[1]);
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				col_1.setCompoundDrawables(null, null, upArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column1UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							cardReadErrorData = ForecourtCardReadErrorsUtils.getCardReadErrorData(
									ForecourtDataModel.getInstance().getForecourtCardReadErrorCurrent()
									, ForecourtDataModel.getInstance().getForecourtStoreDetail()
									, numOfPumps
									, sortSelected);
							// These handlers check the rebuilt result. An empty result replaces
							// the list with the no-data view, and later taps are then ignored
							// because the list is hidden.
							if (cardReadErrorData.length > 0 ) {
								showListView(false);
								creAdapter.UpdateData(cardReadErrorData);
								creAdapter.notifyDataSetChanged();
								listView.setVisibility(View.VISIBLE);
							} else {
								showNoDataView();
							}
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							// Column 2 starts descending: any state other than Column2Down selects
							// Column2Down.
							if (sortSelected == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							}
							cardReadErrorData = ForecourtCardReadErrorsUtils.getCardReadErrorData(
									ForecourtDataModel.getInstance().getForecourtCardReadErrorCurrent()
									, ForecourtDataModel.getInstance().getForecourtStoreDetail()
									, numOfPumps
									, sortSelected);
							if (cardReadErrorData.length > 0 ) {
								showListView(false);
								creAdapter.UpdateData(cardReadErrorData);
								creAdapter.notifyDataSetChanged();
							} else {
								showNoDataView();
							}
						}
					}
				});
				break;
			// Card read error detail list
			case PC.FORECOURT_CARD_READ_ERRORS_DETAIL:
				String[] cardReadErrorDetailColumns = getResources().getStringArray(
						R.array.forecourt_list_card_read_error_detail_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(cardReadErrorDetailColumns[0]);
				col_2.setText(cardReadErrorDetailColumns[1]);
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				// Card read error detail defaults to column 1 descending. Its column 2 tap starts
				// ascending, because any state other than Column2Up selects Column2Up.
				col_1.setCompoundDrawables(null, null, downArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							eventDetailData = getCardReadErrorDetailData(sortSelected);
							eventDetailAdapter.UpdateData(eventDetailData);
							eventDetailAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							}
							eventDetailData = getCardReadErrorDetailData(sortSelected);
							eventDetailAdapter.UpdateData(eventDetailData);
							eventDetailAdapter.notifyDataSetChanged();
						}
					}
				});
				break;
			// Abandoned fuel sales list
			case PC.FORECOURT_ABANDONED_FUEL_SALES:
				String[] abandonedFuelSalesColumns = getResources().getStringArray(
						R.array.forecourt_list_abandoned_fuel_sales_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(abandonedFuelSalesColumns[0]);
				col_2.setText(abandonedFuelSalesColumns[1]);
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				// Abandoned sales default to column 1 ascending, and column 2 starts descending.
				// As with card read errors, an empty rebuild shows the no-data view.
				col_1.setCompoundDrawables(null, null, upArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column1UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							abandonedSaleData = getAbandonedSaleData(sortSelected);
							if(abandonedSaleData.length > 0) {
								showListView(false);
								abandonedSaleAdapter.UpdateData(abandonedSaleData);
								abandonedSaleAdapter.notifyDataSetChanged();
							} else {
								showNoDataView();
							}
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							}
							abandonedSaleData = getAbandonedSaleData(sortSelected);
							if(abandonedSaleData.length > 0) {
								showListView(false);
								abandonedSaleAdapter.UpdateData(abandonedSaleData);
								abandonedSaleAdapter.notifyDataSetChanged();
							} else {
								showNoDataView();
							}
						}
					}
				});
				break;
			// Abandoned fuel sale detail list
			case PC.FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL:
				// Abandoned sale detail reuses the card-read-error detail titles and
				// eventDetailAdapter. It defaults to column 1 descending, and column 2 starts
				// ascending.
				String[] abandonedFuelSalesDetailColumns = getResources().getStringArray(
						R.array.forecourt_list_card_read_error_detail_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				layoutCol_1 = vg.findViewById(R.id.layout_col_1);
				layoutCol_2 = vg.findViewById(R.id.layout_col_2);
				col_1.setText(abandonedFuelSalesDetailColumns[0]);
				col_2.setText(abandonedFuelSalesDetailColumns[1]);
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				col_1.setCompoundDrawables(null, null, downArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							eventDetailData = getAbandonedFuelSalesDetailData(sortSelected);
							eventDetailAdapter.UpdateData(eventDetailData);
							eventDetailAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							if (sortSelected == Forecourt.ListSortSelected.Column2UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column2DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column2UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, unselected, null);
								col_2.setCompoundDrawables(null, null, upArrow, null);
							}
							eventDetailData = getAbandonedFuelSalesDetailData(sortSelected);
							eventDetailAdapter.UpdateData(eventDetailData);
							eventDetailAdapter.notifyDataSetChanged();
						}
					}
				});
				break;
			// Maximum (72) or average fuel flow rate list
			case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
			case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
			case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
				String[] columnDetail;
				// Max flow-rate pages have their own titles; the above and below pages share the
				// average titles. The third title gets the store's flow-rate unit and a closing
				// parenthesis appended.
				if (mActionType == PC.FORECOURT_HOSES_MAX_FLOW_RATE) {
					columnDetail = getResources().getStringArray(
							R.array.forecourt_list_max_fuel_flow_rate_header);
				} else {
					columnDetail = getResources().getStringArray(
							R.array.forecourt_list_average_fuel_flow_rate_header);
				}
				col_1 = vg.findViewById(R.id.header_col_1);
				col_2 = vg.findViewById(R.id.header_col_2);
				col_3 = vg.findViewById(R.id.header_col_3);
				col_4 = vg.findViewById(R.id.header_col_4);
				col_1.setText(columnDetail[0]);
				col_2.setText(columnDetail[1]);
				col_3.setText(columnDetail[2] + CountrySettings.getFlowRateToDisplay(mView.getContext(), 
						ForecourtDataModel.getInstance().getStoreCountryCode()) + ")");
				col_4.setText(columnDetail[3]);
				break;
		}
	}

    /**
     * Most row taps reopen ForecourtListActivity by class name with a detail action type and the
     * tapped row's identifiers; fuel sale detail rows open a dialog instead. The position indexes
     * the row array kept for the current action type, so that array must match the rows of the
     * adapter on screen.
     */
    private void setListClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int anchor = 0;
                String anchorWith = "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity";

                Bundle b;
                switch (mActionType) {
                    // pump status
                    case PC.FORECOURT_PUMP_STATUS:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        b.putInt("FORECOURT_DEVICE_ADDRESS", pumpStatusData[position].getDeviceAddress());
                        b.putInt("FORECOURT_DEVICE_TYPE", pumpStatusData[position].getDeviceType());
                        b.putString("FORECOURT_STATUS_START_TIME", pumpStatusData[position].getStartTime());
                        b.putString("FORECOURT_STATUS_END_TIME", pumpStatusData[position].getEndTime());
                        b.putInt("FORECOURT_STATUS_TERMINALID", pumpStatusData[position].getTerminalID());

                        // The detail page for this action type requests by device address, device
                        // type, start and end time and terminal id. These are the values put here,
                        // which onCreate reads back under the same keys.
                        anchor = PC.FORECOURT_PUMP_STATUS_DETAIL;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;
                    // car wash status
                    case PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        b.putInt("FORECOURT_DEVICE_ADDRESS", carWashStatusData[position].getDeviceAddress());
                        b.putInt("FORECOURT_DEVICE_TYPE", carWashStatusData[position].getDeviceType());
                        b.putString("FORECOURT_STATUS_START_TIME", carWashStatusData[position].getStartTime());
                        b.putString("FORECOURT_STATUS_END_TIME", carWashStatusData[position].getEndTime());
                        b.putInt("FORECOURT_STATUS_TERMINALID", carWashStatusData[position].getTerminalID());

                        // Car wash rows open the car wash controller status detail with the same
                        // keys as pump rows. The values are read from carWashStatusData, the array
                        // the car wash broadcast filled.
                        anchor = PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;
                    // card read errors
                    case PC.FORECOURT_CARD_READ_ERRORS:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        // Card read error rows open the per-device detail, whose request carries
                        // only the device address.
                        b.putInt("FORECOURT_DEVICE_ADDRESS", cardReadErrorData[position].getDeviceAddress());

                        anchor = PC.FORECOURT_CARD_READ_ERRORS_DETAIL;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;
                    // abandoned fuel sales
                    case PC.FORECOURT_ABANDONED_FUEL_SALES:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        b.putInt("FORECOURT_DEVICE_ADDRESS", abandonedSaleData[position].getDeviceAddress());

                        anchor = PC.FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;

                    // fuel flow rates
                    case PC.FORECOURT_HOSES_ABOVE_FLOW_RATE:
                    case PC.FORECOURT_HOSES_BELOW_FLOW_RATE:
                    case PC.FORECOURT_HOSES_MAX_FLOW_RATE:
                        // Header rows inside the flow-rate list ignore taps. Other rows open the
                        // fuel sale detail for that fueling point and hose, and the product name
                        // they pass appears in that page's sub-header.
                        if (!fuelFlowRateData[position].isHeader()) {
                            b = new Bundle();
                            addCompanyAndRegion(b);
                            b.putInt("FORECOURT_FUELING_POINT_NUMBER", fuelFlowRateData[position].getPumpNumber());
                            b.putInt("FORECOURT_HOSE_NUMBER", fuelFlowRateData[position].getHoseNumber());
                            b.putString("FORECOURT_PRODUCT_NAME", fuelFlowRateData[position].getProductName());

                            anchor = PC.FORECOURT_FUEL_SALE_DETAIL;
                            addStoreData(b, anchor);
                            createAndStartNewActivity(b, anchorWith);
                        }
                        break;

                    // fuel sale details of one pump: shown in a dialog
                    case PC.FORECOURT_FUEL_SALE_DETAIL:
                        // The sale time is formatted twice from one timestamp: type 4 gives the
                        // full date and type 5 the time alone. The business date uses type 6.
                        String transTime = getFormattedDate(fuelSaleDetailData[position].getTime(), 4);
                        String endTransTime = getFormattedDate(fuelSaleDetailData[position].getTime(), 5);
                        String businessDate = getFormattedDate(fuelSaleDetailData[position].getBusinessDate(), 6);
                        int transNumber = fuelSaleDetailData[position].getTransactionNum();
                        Double flowRate = fuelSaleDetailData[position].getFlowRate();
                        Double volume = fuelSaleDetailData[position].getVolume();

                        String fuelFlowRateUnit = CountrySettings.getFlowRateToDisplay(mView.getContext(), ForecourtDataModel.getInstance().getStoreCountryCode());
                        String fuelVolumeUnit = CountrySettings.getFuelLabelToDisplay(mView.getContext(), ForecourtDataModel.getInstance().getStoreCountryCode());

                        String flowRateDisplay, volumeDisplay;

                        // A missing or zero flow rate shows N/A with the stored status text as the
                        // reason. The two status codes handled here are replaced with localized
                        // strings; any other code is shown as received. Numbers are formatted with
                        // the store locale.
                        if (flowRate == null || flowRate == 0) {
                            String errorStatus = fuelSaleDetailData[position].getFlowRateStatus();
                            if (errorStatus.equals("FuelingPausedDuringCalculation")) {
                                errorStatus = mView.getContext().getResources().getString(R.string.fueling_paused);
                            } else if (errorStatus.equals("VolumeTooSmall")) {
                                errorStatus = mView.getContext().getResources().getString(R.string.volume_too_small);
                            }

                            flowRateDisplay = "N/A" + "\nReason: " + errorStatus;
                        } else {
                            flowRateDisplay = NumberFormatter.formatNumber(flowRate, 3, 3, ForecourtDataModel.getInstance().getStoreLocale()) + " " + fuelFlowRateUnit;
                        }

                        // Only a null volume shows N/A; a zero volume is still formatted with its
                        // unit.
                        if (volume == null) {
                            volumeDisplay = "N/A";
                        } else {
                            volumeDisplay = NumberFormatter.formatNumber(volume, 3, 3, ForecourtDataModel.getInstance().getStoreLocale()) + " " + fuelVolumeUnit;
                        }


                        String fuelTransActionType = "\n" + transTime + "\n" + endTransTime + "\n"
                                + getResources().getString(R.string.forecourt_transaction_number) + " "
                                + transNumber + "\n"
                                + getResources().getString(R.string.forecourt_business_date) + " "
                                + businessDate
                                + "\n\n"
                                + getResources().getString(R.string.forecourt_flow_rate) + " " + flowRateDisplay
                                + "\n\n"
                                + getResources().getString(R.string.forecourt_fuel_volume) + " " + volumeDisplay + "\n";


                        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
                        builder.setTitle(getResources().getString(R.string.forecourt_fuel_transaction_details));

                        TextView txtTransactionType = new TextView(mView.getContext());
                        txtTransactionType.setText(fuelTransActionType);
                        txtTransactionType.setGravity(Gravity.CENTER_HORIZONTAL);
                        txtTransactionType.setTextSize(18);

                        builder.setView(txtTransactionType);
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.create().show();
                        break;

                    // fuel sale summaries
                    case PC.FORECOURT_TOTAL_GALLONS:
                    case PC.FORECOURT_PUMPS_0_GALLONS:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        // Summary rows open the other view of the summary. A row on the by-hour
                        // page opens the by-pump summary for that hour and pump, and any other
                        // page opens the by-hour summary. Only the by-pump page adds the pump and
                        // hour, so other pages pass neither.
                        if (mCurrentPage == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR) {
                            b.putString("FORECOURT_FUELING_HOUR", fuelSummaryData[position].getTimeStamp());
                            b.putInt("FORECOURT_FUELING_POINT_NUMBER", fuelSummaryData[position].getDeviceAddress());

                            anchor = PC.FORECOURT_FUEL_SUMMARY_BY_PUMP;
                        } else {
                            if (mCurrentPage == PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP) {
                                b.putInt("FORECOURT_FUELING_POINT_NUMBER", fuelSummaryData[position].getDeviceAddress());
                                b.putString("FORECOURT_FUELING_HOUR", fuelSummaryData[position].getTimeStamp());
                            }

                            anchor = PC.FORECOURT_FUEL_SUMMARY_BY_HOUR;
                        }
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;

                    default:
                        //do nothing
                }
            }

        });

    }

    /**
     * Method for setting sub-header title
     */
    private void setSubHeader() {
        View subHeaderView = (LinearLayout) mView.findViewById(R.id.forecourt_forecourtlist_sub_header);
        // Only the fuel sale detail list shows the sub-header, filled from the pump number, hose
        // number and product name passed in the arguments. Every other type hides it.
        if (mActionType == PC.FORECOURT_FUEL_SALE_DETAIL) {
            TextView left = (TextView) mView.findViewById(R.id.sub_header_left);
            TextView right = (TextView) mView.findViewById(R.id.sub_header_right);

            left.setText(String.format("Pump %d", mFuelingPointNumber));
            right.setText(String.format("Host %d (%s)", mHoseNumber, mProductName));

            subHeaderView.setVisibility(View.VISIBLE);
        } else {
            subHeaderView.setVisibility(View.GONE);
        }
    }

    private void showGraph() {
        // Marks the graph as loaded before anything else, so a later fuel-sale-detail broadcast
        // does not restart the request. The one-week window is then recomputed from the store time
        // and the points are built, which fills the axis arrays. A new XYPlot is added to
        // graphLayout on every call.
        isGraphDataLoaded = true;

        mEndTime = ForecourtDataModel.getInstance().getForecourtStoreDetail().getStoreTimeSerialized();
        mStartTime = geStartTime(mEndTime);


        ForecourtFlowRateGraphData[] datalist = getGraphData();
        Double yMaxFlowRate = 0.0;

        for (ForecourtFlowRateGraphData data : datalist) {
            if (data.getFlowRate() > yMaxFlowRate) {
                yMaxFlowRate = data.getFlowRate();
            }

        }

        // one week back from the end time, in milliseconds
        double minXValue = getTimeDouble(mEndTime) - 1000 * 60 * 60 * 24 * 7;

        // The domain spans 1000 × 60 × 60 × 24 × 7 = 604800000 ms, which stays within int range,
        // and ends at the store time.
        double maxXValue = getTimeDouble(mEndTime);

        XYPlot plotlessXDomain;
        plotlessXDomain = new XYPlot(mView.getContext(), "Flow Rate");
        graphLayout.addView(plotlessXDomain);

        LineAndPointFormatter series;

        // Green line with vertex color 0 and no fill or point labels. The series pairs
        // graphXValues and graphYValues by index.
        series = new LineAndPointFormatter(Color.GREEN,
                0,
                null,
                null);

        SimpleXYSeries regSeries = new SimpleXYSeries(Arrays.asList(graphXValues), Arrays.asList(graphYValues), "Bar");

        plotlessXDomain.addSeries(regSeries, series);

        // The range top is the largest flow rate plus 10 percent, rounded. Example: 12.3 gives
        // 13.53, rounded to 14, with a step of 14 / 11 ≈ 1.27.
        int yMaxValue = (int) Math.round(yMaxFlowRate + yMaxFlowRate * 0.1);
        plotlessXDomain.setRangeBoundaries(0, yMaxValue, BoundaryMode.FIXED);
        plotlessXDomain.setRangeStep(StepMode.INCREMENT_BY_VAL, yMaxValue / 11.0);

        // Bottom labels turn the millisecond x values back into month/day in the default time
        // zone. parseObject returns null.
        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM)
                .setFormat(new Format() {

                    // domain values are timestamps in milliseconds, shown as month/day
                    private SimpleDateFormat dateFormat = new SimpleDateFormat("M/d");

                    @Override
                    public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {

                        long timestamp = ((Number) object).longValue();
                        Date date = new Date(timestamp);
                        return dateFormat.format(date, buffer, field);
                    }

                    @Override
                    public Object parseObject(String string, ParsePosition position) {
                        return null;
                    }
                });
        // The grid background uses the transparent color resource, and the domain grid and origin
        // lines use a paint with alpha 0. Only the series and axis labels remain visible.
        Paint colorPaint = new Paint(DeprecationUtils.getColor(getActivity(), R.color.transparent));
        plotlessXDomain.getGraph().setGridBackgroundPaint(colorPaint);

        Paint plotAreaBackgroundPaint = new Paint();
        plotAreaBackgroundPaint.setAlpha(0);


        plotlessXDomain.getGraph().setDomainGridLinePaint(plotAreaBackgroundPaint);

        plotlessXDomain.getGraph().setDomainOriginLinePaint(plotAreaBackgroundPaint);
        plotlessXDomain.setTitle("");

        // Fixed bounds keep the whole week on screen even when the points cover only part of it.
        // StepMode.SUBDIVIDE with 8 spaces the domain lines.
        plotlessXDomain.setDomainBoundaries(minXValue, maxXValue, BoundaryMode.FIXED);
        plotlessXDomain.setDomainStep(StepMode.SUBDIVIDE, 8);

        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setRotation(-45);
        plotlessXDomain.getLegend().setVisible(false);

        // Label text is 18 scaled pixels, and the margins are dp values converted with the display
        // density. At density 2.0, for example, the left margin is 60 px.
        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getPaint().setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);

        plotlessXDomain.getGraph().setMarginTop(10 * getResources().getDisplayMetrics().density);
        plotlessXDomain.getGraph().setMarginRight(10 * getResources().getDisplayMetrics().density);
        plotlessXDomain.getGraph().setMarginLeft(30 * getResources().getDisplayMetrics().density);
        plotlessXDomain.getGraph().setMarginBottom(40 * getResources().getDisplayMetrics().density);
        plotlessXDomain.redraw();

        showGraphView();

    }

	private void showListView(boolean animate) {
		// Callers pass true only when an adapter is first set. Later updates switch views without
		// the fade.
		if (animate) {
			progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			listView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
		}

		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		noData.setVisibility(View.GONE);
		graphLayout.setVisibility(View.GONE);
	}

	private void showGraphView() {
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);
		graphLayout.setVisibility(View.VISIBLE);
	}

	private void showNoDataView() {
		// Both fades are started on every call, including when the no-data text was already
		// showing, for example after an empty sort result.
		progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
		noData.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

		progressBar.setVisibility(View.GONE);
		noData.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		graphLayout.setVisibility(View.GONE);
	}

	/**
	 * Start the specified Forecourt task
	 *
	 * @param actionType - Selected data type to be viewed on screen
	 */
	private void startForecourtTask(Integer actionType) {
		// Looks up the task for the action type and configures it with the request from
		// getTaskParam, then hands it to TaskManager. A PulseException from either step is logged.
		// The action type must have a mapping in getCurrentTask.
		PulseLog.getInstance().enter(TAG);
		try {
			Tasks task = getCurrentTask(actionType)
					.setParameters(getActivity(), getTaskParam(actionType));
			TaskManager.getInstance().run(getActivity(), task);
		} catch (PulseException e) {
			PulseLog.getInstance().e(TAG, "Error starting task", e);
		} finally {
			PulseLog.getInstance().exit(TAG);
		}
	}

	/**
	 * Stop any in progress Forecourt task
	 */
	private void stopTask() {
		// A failure to stop is logged, and callers go on to start their task anyway.
		try {
			TaskManager.getInstance().stop(getActivity());
		} catch (PulseException e) {
			PulseLog.getInstance().e(TAG, "Error stopping task", e);
		}
	}

	private String updateDate(String strDate, long fuelingHourTime) {
		// Moves a timestamp string by a millisecond offset and writes it back without fractional
		// seconds. Example: a time of 10:15:30 moved by 3600000 ms becomes 11:15:30.
		return getFuelingHourTimeStamp(getDateFromTimestamp(strDate).getTime() + fuelingHourTime);
	}

	/**
	 * Callback from ForecourtCustomPumpStatusClickListener. On pump and printer down pages it
	 * opens the pump status list for the tapped device, passing pumpIndex as
	 * FORECOURT_SELECTED_SCREEN and the action type for pump status. Taps on other page types are
	 * ignored.
	 */
	@Override
	public void OnCustomClick(View view, int position, int pumpIndex) {

		if (mActionType == PC.FORECOURT_PUMPS_DOWN || mActionType == PC.FORECOURT_PRINTERS_DOWN) {
			Bundle bundle = new Bundle();
			bundle.putInt("FORECOURT_DEVICE_ADDRESS", pumpPrinterStatusData[position].getDeviceNumber());
			bundle.putInt("ForecourtStoreKey", mStoreKey);
			bundle.putInt("FORECOURT_SELECTED_SCREEN", pumpIndex);
			bundle.putString("STORE_TILE_DATA", mDataValue);
			bundle.putInt("REPORTING_PERIOD_ID", mReportingPeriod);
			bundle.putInt("ACTION_TYPE", PC.FORECOURT_PUMP_STATUS);

			try {
				if (false) {
					throw (ClassNotFoundException) null;
				}
				startActivity(new Intent(getActivity(), ForecourtListActivity.class).putExtras(bundle));
			} catch (ClassNotFoundException e) {
				PulseLog.getInstance().e(TAG, "Error", e);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Initial load, run after onCreateView, so listView, the header and the default
		// sortSelected are already in place. Pump and printer down pages build rows from the store
		// detail already in the model, and tank volume pages build tank rows locally. Every other
		// type starts its task and waits for the broadcast.
		super.onActivityCreated(savedInstanceState);

		if (mActionType == PC.FORECOURT_PUMPS_DOWN || mActionType == PC.FORECOURT_PRINTERS_DOWN) {

			if (numOfPumps > 0) {

				int deviceStatusCount = ForecourtDataModel.getInstance()
						.getForecourtStoreDetail().getDeviceStatuses().size();

				boolean ListPumpsandCRINDFromForecourtTopology = false;
				if (deviceStatusCount > 0)
					ListPumpsandCRINDFromForecourtTopology = true;

				// Rows use the default sort that setHeader set for the four-column header.
				pumpPrinterStatusData = getPumpPrinterData(numOfPumps, deviceStatusCount, sortSelected);

				if (ppsAdapter == null) {
					ppsAdapter = new ForecourtPumpPrinterStatusAdapter(mView.getContext(), getRowLayout(),
							pumpPrinterStatusData, ListPumpsandCRINDFromForecourtTopology,
							R.layout.forecourt_forecourtlist_2_col_row, this);
					listView.setAdapter(ppsAdapter);

					showListView(true);
				} else {
					ppsAdapter.UpdateData(pumpPrinterStatusData);
					ppsAdapter.notifyDataSetChanged();
					showListView(false);
				}


			} else
				showNoDataView();

		} else if (mActionType != PC.FORECOURT_TANK_VOLUME) {
			PulseLog.getInstance().d(TAG, "Starting task from onActivityCreated()");
			// if there is a task in progress, cancel it
			stopTask();


			this.startForecourtTask(mActionType);
		} else {
			tankLevelData = getTankLevelData();
			if (null == tankLevelAdapter) {
				tankLevelAdapter = new ForecourtTankLevelAdapter(mView.getContext(),
						getRowLayout(), tankLevelData);
				listView.setAdapter(tankLevelAdapter);

				showListView(true);
			} else {
				tankLevelAdapter.UpdateData(tankLevelData);
				tankLevelAdapter.notifyDataSetChanged();
				showListView(false);
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Absent int keys give 0 and absent string keys give null, so the start and end times and
		// the product name stay null unless the opening screen passed them. The reporting period
		// comes from GlobalCalendar, not from the arguments.
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		mStoreKey = args.getInt("ForecourtStoreKey");
		mActionType = args.getInt("ACTION_TYPE");
		mCurrentPage = args.getInt("FORECOURT_STORE_SCREEN");
		mDataValue = args.getString("STORE_TILE_DATA");
		mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
		mDeviceType = args.getInt("FORECOURT_DEVICE_TYPE");
		mDeviceAddress = args.getInt("FORECOURT_DEVICE_ADDRESS");
		mStartTime = args.getString("FORECOURT_STATUS_START_TIME");
		mEndTime = args.getString("FORECOURT_STATUS_END_TIME");
		mTerminalID = args.getInt("FORECOURT_STATUS_TERMINALID");
		mFuelingPointNumber = args.getInt("FORECOURT_FUELING_POINT_NUMBER");
		mHoseNumber = args.getInt("FORECOURT_HOSE_NUMBER");
		mFuelingHourTime = getFuelingHourTime(args.getString("FORECOURT_FUELING_HOUR"));
		mProductName = args.getString("FORECOURT_PRODUCT_NAME");

		// Sort icons are 12 by 20 scaled pixels; at scaledDensity 2.0 their bounds are 24 × 40 px.
		float d = getResources().getDisplayMetrics().scaledDensity;
		int width = (int) (12 * d);
		int height = (int) (20 * d);

		upArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_up_selected);
		upArrow.setBounds(0, 0, width, height);
		downArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_down_selected);
		downArrow.setBounds(0, 0, width, height);
		unselected = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_none_selected);
		unselected.setBounds(0, 0, width, height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// check if this is the first time this page has been shown...
		mFirstTaskLoad = (null == savedInstanceState) || savedInstanceState.getBoolean("forecourt_isFirstLoad");

		// The pump count is read once here from the store topology, so the model must already hold
		// store detail when the page view is created. Broadcasts and taps reuse this count.
		numOfPumps = ForecourtDataModel.getInstance().getForecourtStoreDetail().getTopology().getFuelingPoints().size();

		mView = inflater.inflate(R.layout.forecourt_forecourtlist_content, container, false);
		listView = (ListView) mView.findViewById(R.id.forecourt_list);
		// The item listener is attached before any adapter exists. Taps read whatever row arrays
		// are present at the time of the tap.
		setListClickListener();

		noData = (TextView) mView.findViewById(R.id.forecourt_list_no_data);

		progressBar = (ProgressBar) mView.findViewById(R.id.forecourt_list_progress_bar);
		graphLayout = (LinearLayout) mView.findViewById(R.id.forecourt_graph_layout);

		listView.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);

		// The header layout goes into the ViewStub first, and setHeader then finds it by
		// getHeaderId, so both methods must name the same layout. After inflation, setVisibility
		// on the stub applies to the inflated header.
		listHeader = (ViewStub) mView.findViewById(R.id.realtime_checklist_header_stub);
		listHeader.setLayoutResource(getHeaderLayout());
		listHeader.inflate();
		listHeader.setVisibility(getHeaderVisibility());

		// Add header to list views
		setHeader((ViewGroup) mView.findViewById(getHeaderId()));
		setSubHeader();

		// return the top level view
		return mView;
	}

	@Override
	public void onPause() {
		// The receiver is unregistered, so broadcasts sent while paused are not handled. onResume
		// registers it again and calls refreshData to pick up a period change made meanwhile.
		super.onPause();
		ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
	}

	@Override
	public void onResume() {
		super.onResume();

		// One receiver is registered with a separate filter for each action onReceive handles.
		// refreshData then checks whether the reporting period moved while the page was away.
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR_DETAIL"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_FLOW_RATE"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SALE_DETAIL"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_DETAIL"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_STATUS_DETAIL"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_PUMP"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_DETAIL"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_EVENT_DETAILS"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT_DETAIL"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_GRAPH_DATA"));
		ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE"));

		refreshData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// keep track of whether this is the first time the fragment has been created
		outState.putBoolean("forecourt_isFirstLoad", mFirstTaskLoad);
	}
}

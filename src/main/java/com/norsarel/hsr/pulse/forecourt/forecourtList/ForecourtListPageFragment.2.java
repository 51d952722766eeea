package com.norsarel.hsr.pulse.forecourt.forecourtList;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import androidx.fragment.app.d_2;
import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCardReadErrorData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelFlowRateData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusDetailData;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtCardReadErrorsUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * List page for the forecourt screens. A single broadcast receiver fills the one ListView; which
 * adapter it uses depends on the action received and, for some actions, on mCurrentPage.
 */
public class ForecourtListPageFragment extends d_2 implements ForecourtCustomPumpStatusClickListener {

    private static final String TAG;

    private int mCurrentPage = 0;
    private String mCurrentAction = "";
    private int mActionType = 0;

    private String mStartTime = null;
    private String mEndTime = null;

    private int sortSelected = Forecourt.ListSortSelected.Default.getValue();

    private ListView listView;
    private ViewStub listHeader;

    private View mView;
    private long mReportingPeriodChange;
    private boolean isGraphDataLoaded = false;

    // Adapters
    private ForecourtPumpStatusAdapter deviceStatusAdapter;
    private ForecourtPumpStatusDetailAdapter deviceStatusDetailAdapter;
    private ForecourtFuelSaleDetailAdapter fsdAdapter;
    private ForecourtCardReadErrorDetailAdapter eventDetailAdapter;
    private ForecourtCardReadErrorAdapter creAdapter;
    private ForecourtFuelSummaryAdapter fuelSummaryAdapter;
    private ForecourtFuelFlowRateAdapter ffrAdapter;
    private ForecourtAbandonedSaleAdapter abandonedSaleAdapter;

    // Model Data Objects
    private ForecourtPumpStatusData[] pumpStatusData;
    private ForecourtCardReadErrorData[] cardReadErrorData;
    private ForecourtPumpStatusData[] carWashStatusData;
    private ForecourtPumpStatusDetailData[] deviceStatusDetailData;
    private ForecourtEventDetailData[] eventDetailData;
    private ForecourtFuelSummaryData[] fuelSummaryData;
    private ForecourtFuelFlowRateData[] fuelFlowRateData;
    private ForecourtFuelSaleDetailData[] fuelSaleDetailData;
    private ForecourtAbandonedFuelSaleData[] abandonedSaleData;

    private int numOfPumps;

    /**
     * Receives the forecourt data broadcasts and fills the list with the matching adapter.
     */
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((ForecourtBaseActivity) getActivity()).hideProgress();
            String action = intent.getAction();
            // The switch runs on intent.getAction(), so an intent with no action throws a
            // NullPointerException here. Unknown actions fall to default and do nothing beyond
            // hiding the progress indicator above.
            switch (action) {
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_FLOW_RATE":
                    fuelFlowRateData = getFuelFlowRateData();
                    // Each adapter is created once and then reused. The first load calls
                    // setAdapter and showListView(true); later loads push new rows with UpdateData
                    // plus notifyDataSetChanged and call showListView(false).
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
                    // The header is hidden on every flow rate update. It is shown again only as a
                    // fixed-height spacer when there are no rows.
                    listHeader.setVisibility(View.GONE);
                    if (fuelFlowRateData.length == 0) {
                        showNoDataView();
                        // Converts 60 dp to pixels for the empty-state header. At density 2.0 this
                        // gives 120 px, and at 1.5 it gives 90 px.
                        int height = (int) (60 * mView.getResources().getDisplayMetrics().density);
                        listHeader.getLayoutParams().height = height;
                        listHeader.invalidate();
                        listHeader.setVisibility(View.VISIBLE);
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR":
                    // The summary is only rebuilt when the hourly model has entries. Otherwise the
                    // empty view is shown and the current adapter keeps its old rows.
                    if (!ForecourtDataModel.getInstance().getForecourtFuelByHour().getForecourtHourDetails().isEmpty()) {
                        PulseLog.getInstance().i(TAG, "Got fuel summary data by hour");
                        // The action is stored so that getFuelSummaryData can tell the hour
                        // grouping from the pump grouping. The plain FUEL_SUMMARY case passes ""
                        // instead.
                        mCurrentAction = action;
                        fuelSummaryData = getFuelSummaryData(sortSelected, mCurrentAction);
                        if (fuelSummaryAdapter == null) {
                            fuelSummaryAdapter = new ForecourtFuelSummaryAdapter(mView.getContext(),
                                    getRowLayout(), fuelSummaryData, 1008);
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
                    if (!ForecourtDataModel.getInstance().getForecourtFuelByPump().getForecourtPumpDetails().isEmpty()) {
                        PulseLog.getInstance().i(TAG, "Got fuel summary data by pump");
                        mCurrentAction = action;
                        fuelSummaryData = getFuelSummaryData(sortSelected, mCurrentAction);
                        if (fuelSummaryAdapter == null) {
                            fuelSummaryAdapter = new ForecourtFuelSummaryAdapter(mView.getContext(),
                                    getRowLayout(), fuelSummaryData, 1009);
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
                    // Car wash status and pump status both come from getDeviceStatusData. They
                    // share deviceStatusAdapter, so whichever broadcast arrives last decides the
                    // rows.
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
                    // The adapter is still updated when the array is empty, which clears the old
                    // rows before the empty view is shown.
                    if (carWashStatusData.length != 0) {
                        break;
                    }
                    showNoDataView();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_DETAIL":
                    PulseLog.getInstance().i(TAG, "Got pump detail");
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
                    // The same event detail adapter also serves the transaction event detail case.
                    // Its rows are replaced by whichever of the two broadcasts arrives last.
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
                    // The fuel summary reply is only applied when this page is one of the two
                    // summary pages, 1008 or 1009. On any other page it is ignored.
                    if (mCurrentPage == 1008) {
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
                        // On page 1008 an empty result shows the empty view and then falls through
                        // to the page 1009 check. That check fails, so execution reaches the break
                        // below.
                        if (fuelSummaryData.length == 0) {
                            showNoDataView();
                        }
                    }
                    if (mCurrentPage == 1009) {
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
                    // Card read error rows are built from the current error data, the store
                    // detail, numOfPumps and the current sort. numOfPumps must already be set
                    // before this broadcast arrives.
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
                    // If the transaction event detail is empty, this case shows no empty view.
                    // Whatever was on screen stays as it is.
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
                    // A missing extra yields 0. Every reporting period change causes a full
                    // refresh.
                    mReportingPeriodChange = intent.getLongExtra("REPORTING_PERIOD_CHANGE", 0);
                    refreshData();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_GRAPH_DATA":
                    // Graph data is only drawn on page 1011. Broadcasts for other pages are
                    // ignored, including the empty-data case.
                    if (!ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().isEmpty()) {
                        if (mCurrentPage == 1011) {
                            showGraph();
                        }
                        break;
                    }
                    if (mCurrentPage == 1011) {
                        showNoDataView();
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SALE_DETAIL":
                    PulseLog.getInstance().i(TAG, "Got fuel sale detail");
                    // Load the detail list, or start the graph task once the store time is known
                    if (mCurrentPage == 1010) {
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
                    } else if (mCurrentPage == 1011) {
                        // The isGraphDataLoaded check keeps repeated sale detail broadcasts from
                        // restarting the graph task.
                        if (!isGraphDataLoaded) {
                            ForecourtStoreDetail storeDetail = ForecourtDataModel.getInstance().getForecourtStoreDetail();
                            // The graph window ends at the store's current serialized time. Its
                            // start is derived from that end time.
                            mEndTime = storeDetail.getStoreTimeSerialized();
                            mStartTime = geStartTime(mEndTime);
                            PulseLog.getInstance().d(TAG, "Starting task from onBroadcastReceiver()");
                            // Any running task is stopped before task 52 is started, so only one
                            // forecourt task runs at a time.
                            stopTask();
                            startForecourtTask(52);
                        }
                    }
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_STATUS_DETAIL":
                    // Pump status detail and car wash event detail both read
                    // getForecourtPumpEventDetails. They share deviceStatusDetailAdapter.
                    if (!ForecourtDataModel.getInstance().getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().isEmpty()) {
                        PulseLog.getInstance().i(TAG, "Got pump status detail data");
                        // The event count is passed in so getPumpStatusDetailData can size the
                        // resulting array.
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
                    // This case reads the same model list as pump status detail. The two actions
                    // differ only in the log message.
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
}

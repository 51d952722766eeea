package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.d_2;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtBaseErrorData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtAbandonedFuelSaleComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtAbandonedFuelSaleDetailComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtCustomerTransactionEventDetailEvent;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtDataModelUtilsBase;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtStoreDetailsUtils;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

public class ForecourtListPageFragment extends d_2 implements ForecourtCustomPumpStatusClickListener {

    private static final String TAG = ForecourtListPageFragment.class.getName();

    // Store/page detail data
    private int mStoreKey;
    private String mDataValue = "";
    private Integer mReportingPeriod;
    // Layout data
    private View mView;

    private int numOfPumps;

    /**
     * Add company and region to the bundle
     *
     * @param bundle
     *            the bundle to add the data to
     */
    private void addCompanyAndRegion(final Bundle bundle) {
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

        final ForecourtEventDetailData[] abandonedArray = new ForecourtEventDetailData[allDataList.size()];
        for (int i = 0; i < allDataList.size(); i++) {
            abandonedArray[i] = allDataList.get(i);
        }

        ForecourtEventDetailData[] sortedDataArray = abandonedArray;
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
        PulseLog.getInstance().enter(TAG);
        boolean objectEmpty = false;
        objectEmpty = ForecourtDataModel.getInstance().getForecourtTransactionEventSummary().getForecourtCustomerTransactionEventSummaryDetail().isEmpty();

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

        Set<Integer> editKey = hashMap.keySet();
        for (final Integer key : editKey) {
            ((ForecourtAbandonedFuelSaleData) ForecourtDataModelUtilsBase.getValue(hashMap, key)).setData(String.format("Pump %d", key), 0, key);
        }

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
        Tasks task = null;
        switch (resourceKey) {
            case 33:
            case 39:
                task = Tasks.FORECOURT_PUMP_STATUS;
                break;
            case 28:
                task = Tasks.FORECOURT_CARD_READ_ERRORS;
                break;
            case 29:
            case 30:
            case 72:
                task = Tasks.FORECOURT_FLOW_RATE_SUMMARY;
                break;
            case 26:
            case 27:
            case 37:
            case 52:
                task = Tasks.FORECOURT_FUEL_SALE_DETAIL;
                break;
            case 32:
                task = Tasks.FORECOURT_ABANDONED_TRANSACTIONS;
                break;
            case 50:
                task = Tasks.FORECOURT_ABANDONED_TRANSACTIONS_DETAIL;
                break;
            case 25:
            case 43:
            case 44:
            case 45:
                task = Tasks.FORECOURT_FUEL_SUMMARY;
                break;
            case 35:
            case 41:
            case 48:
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
        return new DateTimeUtils().getDateFromTimestamp(timestamp, new HashSet<String>() {{
            add("yyyy-MM-dd'T'HH:mm:ss.S");
            add("yyyy-MM-dd'T'HH:mm:ss");
        }});
    }
}

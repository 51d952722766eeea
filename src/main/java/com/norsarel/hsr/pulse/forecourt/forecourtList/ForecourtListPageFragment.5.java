package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.d_2;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTankLevelData;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtPumpStatusUtils;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtTankUtils;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventDetailEvent;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtPumpEventDetailComparator;
import com.norsarel.pcr.pulse.tasks.ForecourtRequestHelper;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ForecourtListPageFragment extends d_2 implements ForecourtCustomPumpStatusClickListener
{
    private static final String TAG;
    private int mCurrentPage = 0;
    private int mActionType = 0;

    private int mTerminalID;
    private int mFuelingPointNumber;
    private int mHoseNumber;
    private String mStartTime = null;
    private String mEndTime = null;
    private long mFuelingHourTime = 0;
    private int mDeviceAddress;
    private int mDeviceType;
    private int mStoreKey;
    private Integer mReportingPeriod;
    private long mReportingPeriodChange;
    private int sortSelected = Forecourt.ListSortSelected.Default.getValue();

    private View mView;
    private ListView listView;
    private ProgressBar progressBar;
    private int numOfPumps;
    private ForecourtPumpPrinterStatusData[] pumpPrinterStatusData;
    private ForecourtTankLevelData[] tankLevelData;
    private ForecourtPumpPrinterStatusAdapter ppsAdapter;
    private ForecourtTankLevelAdapter tankLevelAdapter;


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
        int ret = R.layout.forecourt_forecourtlist_4_col_header; // Default

        // mActionType picks the header. Types 29, 30 and 72 use the flow-rate header, which
        // getHeaderVisibility hides. Types not listed fall back to the 4-column header. This
        // switch must stay in step with getRowLayout.
        switch (mActionType) {
            case 25:
            case 28:
            case 32:
            case 35:
            case 37:
            case 41:
            case 43:
            case 44:
            case 45:
            case 48:
            case 50:
                ret = R.layout.forecourt_forecourtlist_2_col_header;
                break;
            case 33:
            case 39:
                ret = R.layout.forecourt_forecourtlist_1_col_header;
                break;
            case 34:
                ret = R.layout.forecourt_forecourtlist_5_col_header;
                break;
            case 29:
            case 30:
            case 72:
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
        int ret = View.VISIBLE;

        switch (mActionType) {
            case 29:
            case 30:
            case 72:
                ret = View.GONE;
                break;
            case 37:
                // Type 37 hides its header only when the current page is 1011.
                if (mCurrentPage == 1011)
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
     * Returns ForecourtPumpStatusDetailData[]
     *
     */
    private ForecourtPumpStatusDetailData[] getPumpStatusDetailData(int dataPoints, int sortselected)
    {
        PulseLog.getInstance().enter(TAG);
             
        ForecourtPumpStatusDetailData[] eventDetailData= new ForecourtPumpStatusDetailData[dataPoints];
        // Reads element 0 and element dataPoints-1 before the loop. The event list must hold at
        // least dataPoints entries, and dataPoints must be at least 1, or this throws.
        Date frstDate = getDateFromTimestamp(ForecourtDataModel.getInstance().
                getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent().get(0).getEventTimestamp());
        ArrayList<ForecourtDeviceEventDetailEvent> eventDetailList = ForecourtDataModel.getInstance().
                getForecourtPumpEventDetails().getForecourtDeviceEventDetailEvent();
        Date secondDate = getDateFromTimestamp(eventDetailList.get(dataPoints-1).getEventTimestamp());
        // Compares the first and last events by position, so it assumes the list is in time order.
        // 86400000 ms is 24 hours. A span of exactly 24 hours still uses the short format.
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
            
            // The event type is used directly as an index into the string array. A type outside
            // the array's range throws ArrayIndexOutOfBoundsException.
            String eventDescr = getResources().getStringArray(R.array.forecourt_device_event_types)[index];
            // Device types that match no case below keep an empty label, so their row text starts
            // with ": ".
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

            eventDetailData[i] = new ForecourtPumpStatusDetailData();
            // Carwash controller rows show only the event description. Every other device type is
            // prefixed with its label and ": ".
            if (deviceType == Forecourt.DeviceType.DeviceType_CarwashController)
            {
            	eventDetailData[i].setData(time, eventDescr);
            }
            else
            {
            	eventDetailData[i].setData(time, deviceTypeString + ": " + eventDescr);
            }
        }

        // Column 1 descending is a plain reversal of the model's order, not a sort. For 3 points
        // [a,b,c] the result is [c,b,a]. This is correct only while the model list is already in
        // ascending time order.
        if (sortselected == Forecourt.ListSortSelected.Column1DownSelected.getValue())
        {
            // The index walks down from the last element while i walks up, so each element is
            // copied exactly once.
            int item = dataPoints - 1;
            ForecourtPumpStatusDetailData[] temp= new ForecourtPumpStatusDetailData[dataPoints];
            for (int i=0 ; i < dataPoints ; i++)
            {
                temp[i] = eventDetailData[item];
                item--;
            }
            eventDetailData = temp;
        }

        // Column 2 sorts with the comparator in ascending mode; the descending case below passes
        // false. Any other sort value leaves the model order unchanged.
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
        int ret = R.layout.forecourt_forecourtlist_4_col_row; // Default

        // Uses the same type groups as getHeaderLayout, so the column counts of header and row
        // match. Types 33 and 39 pair a 1-column header with the pump-status row.
        switch (mActionType) {
            case 25:
            case 28:
            case 32:
            case 35:
            case 37:
            case 41:
            case 43:
            case 44:
            case 45:
            case 48:
            case 50:
                ret = R.layout.forecourt_forecourtlist_2_col_row;
                break;
            case 33:
            case 39:
                ret = R.layout.forecourt_forecourtlist_pump_status_row;
                break;
            case 34:
                ret = R.layout.forecourt_forecourtlist_5_col_row;
                break;
            case 29:
            case 30:
            case 72:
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
        PulseLog.getInstance().enter(TAG);
        ForecourtRequestHelper helper = new ForecourtRequestHelper();
        ForecourtRequestHelper.ExtendedCheckListType type = helper.new ExtendedCheckListType();
        type.setActionType(mType);

        // Each type sends only the filter fields it needs. Types not listed, including 26, 27 and
        // 34, have their action type reset to 0, but the store key, filter, reporting period and
        // type set below are still sent.
        switch (mType)
        {
            case 25:
            case 28:
            case 29:
            case 30:
            case 32:
            case 45:
            case 72:
                PulseLog.getInstance().d(TAG, "No additional data need to be set");
                break;

            case 35:
            case 39:
            case 50:
                type.setDeviceAddress(mDeviceAddress);
                break;

            case 37:
                type.setFuelingPointNumber(mFuelingPointNumber);
                type.setHoseNumber(mHoseNumber);
                break;

            case 41:
            case 48:
                type.setDeviceAddress(mDeviceAddress);
                type.setDeviceType(mDeviceType);
                type.setStartTime(mStartTime);
                type.setEndTime(mEndTime);
                type.setTerminalID(mTerminalID);
                break;

            case 52:
                type.setFuelingPointNumber(mFuelingPointNumber);
                type.setHoseNumber(mHoseNumber);
                type.setStartTime(mStartTime);
                type.setEndTime(mEndTime);
                break;

            case 43:
            case 44:
                type.setFuelingPointNumber(mFuelingPointNumber);
                // The fueling hour is converted to the hour-segment format the request needs. It
                // includes any reporting-period shift applied in refreshData.
                type.setHourSegment(getFuelingHourTimeStamp(mFuelingHourTime));
                break;

            case 33:
                // Request the car wash controller's events
                type.setDeviceType(Forecourt.DeviceType.DeviceType_CarwashController.getValue());
                break;

            default:
                type.setActionType(0);
                break;
        }

        type.setStoreKey(String.valueOf(mStoreKey));
        // The filter is the page's own mActionType, which can differ from mType passed in.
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
        DateFormat valueDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;

        try
        {
            // Tries the fractional-seconds pattern first. The pattern without fractions is only
            // tried when this parse throws.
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

        // If both formats fail, date stays null and this line throws NullPointerException. The
        // result is epoch milliseconds held in a Double.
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
        PulseLog.getInstance().enter(TAG);

        Integer temp = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();

        // Only refreshes when the global period is non-null and differs from this page's period.
        // An unchanged period does nothing.
        if ((temp != null) && (mReportingPeriod.compareTo(temp)) != 0)
        {
            mReportingPeriod = temp;
            // The pending period offset shifts the fueling hour and, for types 41 and 48, the
            // start and end times. It must be applied before it is reset to 0 below, or the shift
            // is lost.
            mFuelingHourTime += mReportingPeriodChange;

            if (mActionType == 41 ||
                mActionType == 48)
            {
                mStartTime = updateDate(mStartTime, mReportingPeriodChange);
                mEndTime = updateDate(mEndTime, mReportingPeriodChange);
            }

            // Cleared so the same change is not applied again on the next refresh.
            mReportingPeriodChange = 0;

            switch (mActionType)
            {
                case 26:
                case 27:
                    // Pump and printer status pages 26 and 27 are rebuilt from model data already
                    // loaded, without starting a new task.
                    if (numOfPumps <= 0)
                    {
                        showNoDataView();
                    }
                    else
                    {
                        int numDevices = ForecourtDataModel.getInstance().getForecourtStoreDetail().getDeviceStatuses().size();
                        // Tells a newly created adapter whether any device status entries exist.
                        boolean pumpsHaveStatus = (numDevices>0) ? true : false;
                        pumpPrinterStatusData = getPumpPrinterData(numOfPumps, numDevices, sortSelected);

                        // Reuses an existing adapter and only swaps its data. A new adapter is
                        // created and attached only the first time.
                        if (ppsAdapter != null)
                        {
                            //Update the ListView
                            ppsAdapter.UpdateData(pumpPrinterStatusData);
                            ppsAdapter.notifyDataSetChanged();

                            // The flag passed to showListView tells whether the adapter was newly
                            // attached (true) or reused (false).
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

                case 34:
                    // Tank levels are also rebuilt from the model, for the new reporting period.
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
                    PulseLog.getInstance().d(TAG, "Starting task from refreshData()");
                    // Every other type needs fresh server data. The running task is stopped before
                    // the new one starts, and the progress bar stays visible until results arrive.
                    stopTask();
                    startForecourtTask(mActionType);

                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
        PulseLog.getInstance().exit(TAG);

    }

}

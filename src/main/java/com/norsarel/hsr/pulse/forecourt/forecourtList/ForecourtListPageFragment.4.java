package com.norsarel.hsr.pulse.forecourt.forecourtList;
import android.text.format.DateFormat;
import android.view.View;

import androidx.fragment.app.d_2;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFlowRateGraphData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelFlowRateData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusData;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtFuelFlowRateUtils;
import com.norsarel.hsr.pulse.forecourt.utils.ForecourtFuelSummaryUtils;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFlowRateDetailComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelFlowGraphDataComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSaleDetail;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ForecourtListPageFragment extends d_2 implements ForecourtCustomPumpStatusClickListener {
    private final static String TAG;
    private View mView;
    private int mCurrentPage = 0;
    private int mActionType = 0;
    private Number[] graphYValues;
    private Number[] graphXValues;

    /**
     * Builds one status row for each device status event whose device type matches the current
     * page or action type. Returns an empty array when nothing matches.
     */
    private ForecourtPumpStatusData[] getDeviceStatusData() {
        PulseLog.getInstance().enter(TAG);
        int deviceType = 0;
        switch (mCurrentPage) {
            case 1005:
                deviceType = Forecourt.DeviceType.DeviceType_Pump.getValue();
                break;
            case 1006:
                deviceType = Forecourt.DeviceType.DeviceType_ICR.getValue();
                break;
            case 1007:
                deviceType = Forecourt.DeviceType.DeviceType_Printer.getValue();
                break;
            // Pages other than 1005, 1006 and 1007 leave deviceType at 0, so only events whose
            // device type equals 0 are listed, unless action type 33 sets it below.
            default:
                break;
        }
        //Check for an empty list
        if (mActionType == 33) {
            deviceType = Forecourt.DeviceType.DeviceType_CarwashController.getValue();
            if (ForecourtDataModel.getInstance().getForecourtDeviceStatusDetail().getForecourtDeviceStatusDetailEvent().isEmpty()) {
                return new ForecourtPumpStatusData[0];
            }
        }
        // The events are counted first so the array can be sized to exactly the number of matching
        // events before it is filled.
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

        // The first pass collected matches in list order; this pass copies them back to front, so
        // the returned array lists matching events in reverse of their order in the device status
        // list.
        ForecourtPumpStatusData[] statusData1 = new ForecourtPumpStatusData[count];
        int count1 = count - 1;
        for (int i = 0; i < count; i++) {
            statusData1[i] = statusData[count1--];
        }
        PulseLog.getInstance().exit(TAG);
        return statusData1;
    }

    /**
     * Reformats a device timestamp for display, following the device's 12- or 24-hour setting.
     * inputType picks the layout from 1 to 7. A null timestamp or any other inputType returns an
     * empty string. An unparseable timestamp comes back unchanged.
     */
    private String getFormattedDate(String oldTimeStamp, int inputType) {
        String tmp = oldTimeStamp;
        boolean is24HourFormat = DateFormat.is24HourFormat(mView.getContext());

        java.text.DateFormat formatter24Input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        java.text.DateFormat formatterTerminalIdleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        java.text.DateFormat formatterOutputOfDayAndTime = is24HourFormat ? new SimpleDateFormat("EEEE HH:mm") : new SimpleDateFormat("EEEE hh:mm a");

        java.text.DateFormat formatterOutputOfTime = is24HourFormat ? new SimpleDateFormat("EEE HH:mm:ss") : new SimpleDateFormat("EEE hh:mm:ss a");
        // In 12-hour mode this prints only the hour and marker, for example "Mon 3PM". In 24-hour
        // mode the minutes are forced to zero, for example "Mon 15:00".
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
        // Timestamps with fractional seconds are tried first, and timestamps without them are
        // tried second. If both parses fail, myDate stays null and the format call below throws,
        // so the catch returns the raw input string.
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
     * Builds one row for each of the first allNumOfDetails fuel sales. The caller must not pass
     * more than the sale list holds, or get(k) fails. Rows are sorted only when selectedTitle
     * matches one of the four column sort states; otherwise they keep list order.
     */
    private ForecourtFuelSaleDetailData[] getFuelSaleDetailData(int allNumOfDetails, int selectedTitle) {
        PulseLog.getInstance().enter(TAG);
        int count = allNumOfDetails;
        ForecourtFuelSaleDetailData[] fuelSaleDetailData = new ForecourtFuelSaleDetailData[count];
        ForecourtFuelSaleDetail currentFuelSaleDetail = ForecourtDataModel.getInstance().getForecourtFuelSaleDetail();
        for (int k = 0; k < count; k++) {
            String time24HrFormat = currentFuelSaleDetail.getForecourtFuelSaleDetailFuelSale().get(k).getEventTimestamp();
            // The raw timestamp is kept next to the formatted one, so the comparator can work from
            // the original value rather than the display text.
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
        return new ForecourtFuelSummaryUtils().getFuelSummaryData(mView, mCurrentPage, type, header);
    }

    /**
     * Returns the timestamp in epoch milliseconds. A null or unparseable timestamp gives 0.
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
     * Gives the second-resolution timestamp layout, without fractional seconds, in the device's
     * default time zone.
     */
    private String getFuelingHourTimeStamp(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return formatter.format(new Date(timeStamp));
    }

    /**
     * Converts each graph fuel sale into a point whose x value is its timestamp in epoch
     * milliseconds as a double. The points are sorted with the graph comparator, and then the
     * parallel X/Y arrays used for plotting are refilled in the sorted order.
     */
    private ForecourtFlowRateGraphData[] getGraphData() {
        int termSize = ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().size();
        ForecourtFlowRateGraphData[] flowRateData = new ForecourtFlowRateGraphData[termSize];
        java.text.DateFormat formatter24Input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        java.text.DateFormat formatterTerminalIdleInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        for (int i = 0; i < termSize; i++) {
            String time24HrFormat = ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().get(i).getEventTimestamp();
            Double graphFlowRate = ForecourtDataModel.getInstance().getForecourtFuelGraphDetail().getForecourtFuelSaleDetailFuelSale().get(i).getFlowRate();
            Double newForcorecourtStatusFlowRate;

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
            // If neither timestamp format parses, myDate is null here and this line throws
            // NullPointerException, which is not caught in this method.
            newForcorecourtStatusFlowRate = (double) myDate.getTime();
            flowRateData[i] = new ForecourtFlowRateGraphData();
            flowRateData[i].setData(newForcorecourtStatusFlowRate, graphFlowRate, time24HrFormat, myDate);
        }

        ForecourtFuelFlowGraphDataComparator comparator = null;

        comparator = new ForecourtFuelFlowGraphDataComparator();
        Arrays.sort(flowRateData, comparator);

        // Both arrays are rebuilt on every call with the same length as flowRateData, so index i
        // in each refers to the same sorted point.
        graphYValues = new Number[termSize];
        graphXValues = new Number[termSize];
        for (int i = 0; i < termSize; i++) {
            graphYValues[i] = flowRateData[i].getFlowRate();
            graphXValues[i] = flowRateData[i].getGraphdate();
        }

        return flowRateData;
    }

    /**
     * Picks the list header layout for the current action type. Any action type not listed falls
     * back to the 4-column header.
     */
    private int getHeaderId() {
        // Map of action type to listViewHeader resource ID
        int headerId;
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
                headerId = R.id.forecourt_forecourtlist_2_col_header;
                break;
            case 33:
            case 39:
                headerId = R.id.forecourt_forecourtlist_1_col_header;
                break;
            case 34:
                headerId = R.id.forecourt_forecourtlist_5_col_header;
                break;
            case 29:
            case 30:
            case 72:
                headerId = R.id.forecourt_forecourtlist_flow_rate_header;
                break;
            default:
                headerId = R.id.forecourt_forecourtlist_4_col_header;
                break;
        }
        return headerId;
    }

}

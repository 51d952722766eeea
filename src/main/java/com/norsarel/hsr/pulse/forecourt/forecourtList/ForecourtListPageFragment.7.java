package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.d_2;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCardReadErrorData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFlowRateGraphData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelFlowRateData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusData;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 
 * Fragment class for one page of the forecourt list.
 */
public class ForecourtListPageFragment extends d_2
        implements ForecourtCustomPumpStatusClickListener {

    private View mView;

    private int mCurrentPage = 0;
    private int mActionType = 0;

    private ListView listView;

    private ForecourtFuelSummaryData[] fuelSummaryData;
    private ForecourtPumpStatusData[] pumpStatusData;
    private ForecourtPumpStatusData[] carWashStatusData;
    private ForecourtCardReadErrorData[] cardReadErrorData;
    private ForecourtFuelFlowRateData[] fuelFlowRateData;
    private ForecourtAbandonedFuelSaleData[] abandonedSaleData;
    private ForecourtFuelSaleDetailData[] fuelSaleDetailData;

    private String mStartTime = null;
    private String mEndTime = null;

    private int mFuelingPointNumber;
    private int mHoseNumber;
    private String mProductName;

    private LinearLayout graphLayout;

    private boolean isGraphDataLoaded = false;

    private Number[] graphXValues;

    private Number[] graphYValues;

    /**
     * Each action type reads its own data array and either opens ForecourtListActivity with a
     * filled Bundle or, for 37, shows a dialog. Unlisted action types ignore clicks.
     */
    private void setListClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int anchor = 0;
                // The target activity is passed by its fully qualified class name, so a rename or
                // move of that class must be mirrored in this string.
                String anchorWith = "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity";

                Bundle b;
                switch (mActionType) {
                    // pump status
                    case 39:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        // position indexes the array that belongs to the current mActionType, so
                        // that array must be the one backing the list and must not be null.
                        b.putInt("FORECOURT_DEVICE_ADDRESS", pumpStatusData[position].getDeviceAddress());
                        b.putInt("FORECOURT_DEVICE_TYPE", pumpStatusData[position].getDeviceType());
                        b.putString("FORECOURT_STATUS_START_TIME", pumpStatusData[position].getStartTime());
                        b.putString("FORECOURT_STATUS_END_TIME", pumpStatusData[position].getEndTime());
                        b.putInt("FORECOURT_STATUS_TERMINALID", pumpStatusData[position].getTerminalID());

                        anchor = 41;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;
                    // car wash status
                    case 33:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        b.putInt("FORECOURT_DEVICE_ADDRESS", carWashStatusData[position].getDeviceAddress());
                        b.putInt("FORECOURT_DEVICE_TYPE", carWashStatusData[position].getDeviceType());
                        b.putString("FORECOURT_STATUS_START_TIME", carWashStatusData[position].getStartTime());
                        b.putString("FORECOURT_STATUS_END_TIME", carWashStatusData[position].getEndTime());
                        b.putInt("FORECOURT_STATUS_TERMINALID", carWashStatusData[position].getTerminalID());

                        anchor = 48;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;
                    // card read errors
                    case 28:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        b.putInt("FORECOURT_DEVICE_ADDRESS", cardReadErrorData[position].getDeviceAddress());

                        anchor = 35;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;
                    // abandoned fuel sales
                    case 32:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        b.putInt("FORECOURT_DEVICE_ADDRESS", abandonedSaleData[position].getDeviceAddress());

                        anchor = 50;
                        addStoreData(b, anchor);
                        createAndStartNewActivity(b, anchorWith);
                        break;

                    // fuel flow rates
                    case 29:
                    case 30:
                    case 72:
                        // Header rows in the flow-rate list are not clickable. Only data rows open
                        // the detail view.
                        if (!fuelFlowRateData[position].isHeader()) {
                            b = new Bundle();
                            addCompanyAndRegion(b);
                            b.putInt("FORECOURT_FUELING_POINT_NUMBER", fuelFlowRateData[position].getPumpNumber());
                            b.putInt("FORECOURT_HOSE_NUMBER", fuelFlowRateData[position].getHoseNumber());
                            b.putString("FORECOURT_PRODUCT_NAME", fuelFlowRateData[position].getProductName());

                            anchor = 37;
                            addStoreData(b, anchor);
                            createAndStartNewActivity(b, anchorWith);
                        }
                        break;

                    // fuel sale details of one pump: shown in a dialog
                    case 37:
                        // Both lines format the same getTime() value and differ only in the format
                        // argument.
                        String transTime = getFormattedDate(fuelSaleDetailData[position].getTime(), 4);
                        String endTransTime = getFormattedDate(fuelSaleDetailData[position].getTime(), 5);
                        String businessDate = getFormattedDate(fuelSaleDetailData[position].getBusinessDate(), 6);
                        int transNumber = fuelSaleDetailData[position].getTransactionNum();
                        Double flowRate = fuelSaleDetailData[position].getFlowRate();
                        Double volume = fuelSaleDetailData[position].getVolume();

                        String fuelFlowRateUnit = CountrySettings.getFlowRateToDisplay(mView.getContext(), ForecourtDataModel.getInstance().getStoreCountryCode());
                        String fuelVolumeUnit = CountrySettings.getFuelLabelToDisplay(mView.getContext(), ForecourtDataModel.getInstance().getStoreCountryCode());

                        String flowRateDisplay, volumeDisplay;

                        // The null check must come first. With a null flowRate, the comparison
                        // with 0 would unbox and throw. Both null and exactly 0 are shown as N/A
                        // with a reason.
                        if (flowRate == null || flowRate == 0) {
                            // errorStatus is dereferenced right away, so a null status here
                            // throws. Only the two known codes are translated; any other code is
                            // shown verbatim.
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

                        // A missing volume shows N/A with no unit. A present volume is shown with
                        // exactly three decimals in the store locale.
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
                        // The dialog can be dismissed with back or an outside tap, as well as with
                        // OK.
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
                    case 25:
                    case 45:
                        b = new Bundle();
                        addCompanyAndRegion(b);
                        // Pages 1008 and 1009 send the same two keys but open different anchors.
                        // On any other page no hour or fueling point is added, and anchor 44 is
                        // used.
                        if (mCurrentPage == 1008) {
                            b.putString("FORECOURT_FUELING_HOUR", fuelSummaryData[position].getTimeStamp());
                            b.putInt("FORECOURT_FUELING_POINT_NUMBER", fuelSummaryData[position].getDeviceAddress());

                            anchor = 43;
                        } else {
                            if (mCurrentPage == 1009) {
                                b.putInt("FORECOURT_FUELING_POINT_NUMBER", fuelSummaryData[position].getDeviceAddress());
                                b.putString("FORECOURT_FUELING_HOUR", fuelSummaryData[position].getTimeStamp());
                            }

                            anchor = 44;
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
        // The pump/hose sub-header appears only for the per-pump sale details list. Every other
        // list hides it.
        if (mActionType == 37) {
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
        // The flag is set before any data is read, so it stays true even if building the graph
        // throws afterwards.
        isGraphDataLoaded = true;

        // Both ends of the window derive from the store's serialized time, not the device clock.
        mEndTime = ForecourtDataModel.getInstance().getForecourtStoreDetail().getStoreTimeSerialized();
        mStartTime = geStartTime(mEndTime);


        ForecourtFlowRateGraphData[] datalist = getGraphData();
        Double yMaxFlowRate = 0.0;

        // The maximum starts at 0.0, so negative rates never raise it. A null datalist would throw
        // here. datalist only sets the y bound; the plotted points come from graphXValues and
        // graphYValues.
        for (ForecourtFlowRateGraphData data : datalist) {
            if (data.getFlowRate() > yMaxFlowRate) {
                yMaxFlowRate = data.getFlowRate();
            }

        }

        // one week back from the end time, in milliseconds
        double minXValue = getTimeDouble(mEndTime) - 1000 * 60 * 60 * 24 * 7;

        double maxXValue = getTimeDouble(mEndTime);

        XYPlot plotlessXDomain;
        plotlessXDomain = new XYPlot(mView.getContext(), "Flow Rate");
        // The plot is added to graphLayout each time this runs, so repeated calls stack more plots
        // in the layout.
        graphLayout.addView(plotlessXDomain);

        LineAndPointFormatter series;

        series = new LineAndPointFormatter(Color.GREEN,
                0,
                null,
                null);

        // The two lists pair up by index into x/y points, so both arrays must be non-null and hold
        // the same number of entries when this runs.
        SimpleXYSeries regSeries = new SimpleXYSeries(Arrays.asList(graphXValues), Arrays.asList(graphYValues), "Bar");

        plotlessXDomain.addSeries(regSeries, series);

        // Adds 10% headroom above the highest flow rate and rounds to an int. For example, a max
        // of 8.4 gives 9.24, which rounds to 9. If the data is empty or every rate is 0 or below,
        // this is 0, so the range collapses to 0..0.
        int yMaxValue = (int) Math.round(yMaxFlowRate + yMaxFlowRate * 0.1);
        plotlessXDomain.setRangeBoundaries(0, yMaxValue, BoundaryMode.FIXED);
        // The divisor is the double 11.0, so the step keeps its fraction. For example, a yMaxValue
        // of 20 gives a step of about 1.818, and a yMaxValue of 0 gives a step of 0.0.
        plotlessXDomain.setRangeStep(StepMode.INCREMENT_BY_VAL, yMaxValue / 11.0);

        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM)
                .setFormat(new Format() {

                    // domain values are timestamps in milliseconds, shown as month/day
                    private SimpleDateFormat dateFormat = new SimpleDateFormat("M/d");

                    @Override
                    public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {

                        // Every domain value handed to the label formatter must be a Number
                        // holding epoch milliseconds. Anything else throws ClassCastException.
                        long timestamp = ((Number) object).longValue();
                        Date date = new Date(timestamp);
                        return dateFormat.format(date, buffer, field);
                    }

                    @Override
                    public Object parseObject(String string, ParsePosition position) {
                        return null;
                    }
                });
        Paint colorPaint = new Paint(DeprecationUtils.getColor(getActivity(), R.color.transparent));
        plotlessXDomain.getGraph().setGridBackgroundPaint(colorPaint);

        Paint plotAreaBackgroundPaint = new Paint();
        // An alpha of 0 makes this paint fully transparent. The same instance is passed to both
        // calls below.
        plotAreaBackgroundPaint.setAlpha(0);


        plotlessXDomain.getGraph().setDomainGridLinePaint(plotAreaBackgroundPaint);

        plotlessXDomain.getGraph().setDomainOriginLinePaint(plotAreaBackgroundPaint);
        plotlessXDomain.setTitle("");

        plotlessXDomain.setDomainBoundaries(minXValue, maxXValue, BoundaryMode.FIXED);
        plotlessXDomain.setDomainStep(StepMode.SUBDIVIDE, 8);

        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setRotation(-45);
        plotlessXDomain.getLegend().setVisible(false);

        // The font size is scaled by scaledDensity, so the 18 follows the user's font-size setting
        // like an sp value.
        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        plotlessXDomain.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getPaint().setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);

        // These values are scaled by density, so the 10, 10, 30 and 40 act as dp and do not follow
        // the font scale.
        plotlessXDomain.getGraph().setMarginTop(10 * getResources().getDisplayMetrics().density);
        plotlessXDomain.getGraph().setMarginRight(10 * getResources().getDisplayMetrics().density);
        plotlessXDomain.getGraph().setMarginLeft(30 * getResources().getDisplayMetrics().density);
        plotlessXDomain.getGraph().setMarginBottom(40 * getResources().getDisplayMetrics().density);
        plotlessXDomain.redraw();

        showGraphView();

    }

}

/*
 * Drives an item trends screen that works either as a store list or as a single-store bar chart.
 * Nothing is loaded directly: startTask turns a request code into a Tasks value plus query
 * parameters and hands it to TaskManager, and each result comes back as a broadcast to
 * onBroadcast, which reads the data from the ItemTrendsData singleton. In list mode the chain is
 * group names, then the spinner and the saved group choice, then the group summary.
 * getItemTrendsData then joins the summary's sites with the filtered copies in mStores and fills
 * the rows, store counts and totals header. Receivers are registered in onResume and removed in
 * onPause together with stopping the running task.
 */
package com.norsarel.hsr.pulse.itemTrends;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.androidplot.Plot;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.itemTrends.model.ItemGroupComparator;
import com.norsarel.hsr.pulse.itemTrends.model.ItemGroupData;
import com.norsarel.hsr.pulse.itemTrends.model.ItemTrendsItemsData;
import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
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
import com.norsarel.pcr.pulse.fragments.BaseFragment;
import com.norsarel.pcr.pulse.itemTrends.model.ItemTrendsComparator;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.androidplot.ui.SeriesRenderer;

/**
 * Shows item trends in one of two modes chosen by the "ITEM_TRENDS_ACTION_TYPE" argument. Action
 * type ITEM_TRENDS_SHOW_GRAPH is the single-store graph, which loads group totals and draws a bar
 * chart. Any other value is the multi-store list, which loads group names, then a group summary,
 * and lists the stores that pass the saved filter.
 */
public class ItemTrendsPageFragment extends BaseFragment {
    private static final String TAG = ItemTrendsPageFragment.class.getName();
    private View mView;
    /**
     * Request codes accepted by startTask. getCurrentTask maps each one to a Tasks value, and
     * getTaskParam sends the same number as both filter and type.
     */
    private final int GET_ITEM_GROUP_NAMES = 1;
    private final int GET_ITEM_GROUP_SUMMARY = 2;
    private final int GET_ITEM_GROUP_TOTALS = 3;
    /**
     * Set to true on a fresh view, or restored from "forecourt_isFirstLoad". While it is true, the
     * spinner's selection callback does not request a summary, because the group-names handler has
     * already requested one for the same group. That callback then clears it.
     */
    protected boolean mFirstTaskLoad;
    /**
     * Read from the "ITEM_TRENDS_ACTION_TYPE" argument, 0 when absent. It is compared with
     * PC.ITEM_TRENDS_SHOW_GRAPH to choose the request in onActivityCreated and on a period change,
     * and to decide which headers the progress and no-data views hide.
     */
    private int mActionType;
    /**
     * Store key, store name and forecast for graph mode, taken from the arguments. The list's row
     * click fills them for the next screen.
     */
    private String mSelectedStoreID;
    private String mSelectedStoreName;
    private double mSelectedStoreForecast;
    /**
     * Starts from the argument (default 1). In list mode it is replaced by the saved preference or
     * the first group when group names arrive, and by later spinner choices. getTaskParam sends it
     * with every request.
     */
    private int mSelectedGroupID;
    private String mSelectedGroupName;
    /**
     * Reset to 0 and recounted on each getItemTrendsData call. They include only rows whose site
     * is online and whose reporting period is not older than mReportingPeriod.
     */
    private int upCount = 0;
    private int downCount = 0;
    private int emptyCount = 0;
    private ListView listView;
    private Spinner itemTrendsSpinner;
    private ViewStub listHeader;
    private RelativeLayout mainHeader;
    private LinearLayout graphLinearLayout;
    private LinearLayout storeCountsLinearLayout;
    private ProgressBar progressBar;
    private TextView noData;
    private TextView graphStoreName;
    private TextView currentCountTV;
    private TextView lastWeekCountTV;
    private TextView totalPercentTV;
    private Button storeCountsButton;
    private TextView storeCountsUp;
    private TextView storeCountsDown;
    private TextView storeCountsEmpty;
    private ItemTrendsDataAdapter itemTrendsDataAdapter;
    /**
     * Rows in the order the adapter shows them. The row click listener indexes this array by list
     * position, so it must be swapped in step with each UpdateData call.
     */
    private ItemTrendsItemsData[] itemTrendsItemData;
    /**
     * Groups sorted by ItemGroupComparator. Spinner positions index this array directly, because
     * the spinner adapter is built from the same sorted order in getSpinnerItemList.
     */
    private ItemGroupData[] groupItemList;
    /**
     * Reporting period sent with every request and used as the lower bound when store counts are
     * computed. It is read in onCreate and reread on each ACTION_REPORTING_PERIOD_CHANGE
     * broadcast.
     */
    private Integer mReportingPeriod;
    /**
     * Deep copies of the real-time stores keyed by store id. filterStores fills it, and
     * getItemTrendsData reads it to build one candidate row per store.
     */
    private SparseArray<Store> mStores = new SparseArray<>();
    private int mItemId;

    /**
     * Maps each of the eight sort types to four header icons, one per column. Only the sorted
     * column shows an up or down arrow; the other three show the unselected icon.
     */
    private Map<SortType, Drawable[]> drawableSets;
    private Drawable upArrow;
    private Drawable downArrow;
    private Drawable unselected;
    private SortType mSortType;
    private Locale mLocale;
    private GradientDrawable mGreenBox;
    private GradientDrawable mRedBox;
    private GradientDrawable mNoColorBox;
    /**
     * When true, getItemTrendsData leaves out rows it marked empty. The store counts button flips
     * it and rebuilds the rows.
     */
    private boolean isEmptyHidden = true;
    /**
     * Handles four actions. Each broadcast carries only a "success" flag, read as false when
     * absent. The data itself is read from ItemTrendsData, so the singleton must already hold the
     * result when the broadcast arrives.
     */
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean success = intent.getBooleanExtra("success", false);
            if (action.equals("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_NAMES")) {
                // An empty group list counts as no data, even when the load succeeded, because the
                // fallback below reads element 0.
                if (success && ItemTrendsData.getInstance().getItemGroupName().length > 0) {
                    int defaultGroupId = -1;
                    // -1 marks "nothing saved". Any other value is looked up in the fresh list
                    // before it is used.
                    int selectedGroupId = SharedUtils.getUserSharedPreferences().getInt(
                            "ITEM_TRENDS_SELECTED_GROUP_ID",
                            defaultGroupId);
                    boolean foundSelected = false;

                    if (defaultGroupId != selectedGroupId) {
                        for (int i = 0; i < ItemTrendsData.getInstance().getItemGroupName().length; i++) {
                            if (ItemTrendsData.getInstance().getItemGroupName()[i].getID() == selectedGroupId) {
                                foundSelected = true;
                                break;
                            }
                        }
                    }

                    // A saved id that no longer exists in the fresh group list falls back to the
                    // first group as delivered.
                    if (foundSelected) {
                        mSelectedGroupID = selectedGroupId;
                    } else {
                        mSelectedGroupID = ItemTrendsData.getInstance().getItemGroupName()[0].getID();
                    }

                    // The summary is requested with the group chosen just above, before the
                    // spinner exists. The spinner's first callback is skipped for that reason.
                    startTask(GET_ITEM_GROUP_SUMMARY);
                    // Rebuilds groupItemList in sorted order. The adapter, setSelection and the
                    // position lookup in the listener below all depend on that same order.
                    List<String> dataItemList = getSpinnerItemList();
                    ArrayAdapter<String> itemSpinnerAdapter = new ArrayAdapter<>(mView.getContext(), R.layout.item_trends_spinner_item_text, dataItemList);
                    itemSpinnerAdapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);
                    itemTrendsSpinner.setAdapter(itemSpinnerAdapter);
                    // The spinner shows the group whose summary was just requested.
                    itemTrendsSpinner.setSelection(getIndexOfSelectedId(mSelectedGroupID));

                    itemTrendsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A selection made while mFirstTaskLoad is true only clears the flag.
                            // Each later selection stores the group, requests its summary and
                            // shows the progress bar over the current list.
                            if (!mFirstTaskLoad) {
                                // The position maps straight into groupItemList because the
                                // adapter rows were built from that array in the same order.
                                mSelectedGroupID = groupItemList[position].getGroupId();

                                // Persisted so that the next group-names load selects this group
                                // again, as long as its id is still present.
                                SharedUtils.putUserSharedPreferences(new SharedUtils.PreferencesListener() {
                                    @Override
                                    public void onEditPreference(SharedPreferences.Editor editor) {
                                        editor.putInt("ITEM_TRENDS_SELECTED_GROUP_ID",
                                                mSelectedGroupID);
                                    }
                                });

                                startTask(GET_ITEM_GROUP_SUMMARY);
                                showProgressBar();
                            }
                            mFirstTaskLoad = false;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } else {
                    showNoDataView();
                }
            } else if (action.equals("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_SUMMARY")) {
                if (success && ItemTrendsData.getInstance().getItemGroupSummary() != null) {
                    itemTrendsItemData = getItemTrendsData();

                    // The first summary creates the adapter and replaces the progress view with
                    // the list. Later summaries, after a group or period change, reuse the adapter
                    // and only hide the progress bar that was shown over the list.
                    if (itemTrendsDataAdapter == null) {
                        itemTrendsDataAdapter = new ItemTrendsDataAdapter(mView.getContext(), R.layout.item_trends_row, itemTrendsItemData);
                        listView.setAdapter(itemTrendsDataAdapter);
                        showListView();
                    } else {
                        itemTrendsDataAdapter.UpdateData(itemTrendsItemData);
                        itemTrendsDataAdapter.notifyDataSetChanged();
                        hideProgressBar();
                    }

                    // These counts were just set as a side effect of the getItemTrendsData call
                    // above, so that call has to come first.
                    storeCountsUp.setText(NumberFormatter.formatNumber(upCount, mLocale));
                    storeCountsDown.setText(NumberFormatter.formatNumber(downCount, mLocale));
                    storeCountsEmpty.setText(NumberFormatter.formatNumber(emptyCount, mLocale));

                    // A new listener is attached after each summary. Each press flips
                    // isEmptyHidden, swaps the label and rebuilds the rows from the summary
                    // already stored, without making a new request.
                    storeCountsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isEmptyHidden) {
                                storeCountsButton.setText(getResources().getString(R.string.item_trends_hide));
                                isEmptyHidden = false;
                                itemTrendsItemData = getItemTrendsData();
                            } else {

                                storeCountsButton.setText(getResources().getString(R.string.item_trends_show));
                                isEmptyHidden = true;
                                itemTrendsItemData = getItemTrendsData();
                            }

                            itemTrendsDataAdapter.UpdateData(itemTrendsItemData);
                            itemTrendsDataAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showNoDataView();
                }
            } else if (action.equals("com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_TOTALS")) {
                // The graph needs at least one total, because formatForDomain reads the first and
                // last time values. Failure, a missing result and an empty totals list all show
                // the no-data view.
                if (!success ||
                        ItemTrendsData.getInstance().getItemGroupTotals() == null ||
                        ItemTrendsData.getInstance().getItemGroupTotals().getTotals().isEmpty()) {
                    showNoDataView();
                } else {
                    showGraph();
                }
            } else if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE")) {
                // A new reporting period changes the request and the "up to date" check in
                // getItemTrendsData(), so the summary (list) or the totals (graph) are fetched again with it.
                mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
                if (mActionType == PC.ITEM_TRENDS_SHOW_GRAPH) {
                    startTask(GET_ITEM_GROUP_TOTALS);
                } else {
                    startTask(GET_ITEM_GROUP_SUMMARY);
                }
                showProgressBar();
            }
        }
    };

    /**
     * Linear search of groupItemList for a group id. If the id is not found, it returns 0, so the
     * spinner falls back to its first entry. groupItemList must already be built.
     */
    private int getIndexOfSelectedId(int id) {
        int position = 0;
        for (int i = 0; i < groupItemList.length; i++) {
            if (groupItemList[i].getGroupId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Copies each group's name and id into a fresh groupItemList and sorts it with
     * ItemGroupComparator, then returns the names in that sorted order. For example, if groups
     * arrive as (id 7 "Snacks", id 2 "Drinks") and the comparator orders by name, the spinner
     * shows "Drinks" at position 0, and groupItemList[0] holds id 2.
     */
    private List<String> getSpinnerItemList() {
        List<String> itemNameList = new ArrayList<>();
        int size = ItemTrendsData.getInstance().getItemGroupName().length;
        groupItemList = new ItemGroupData[size];

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String itemName = ItemTrendsData.getInstance().getItemGroupName()[i].getName();
                int id = ItemTrendsData.getInstance().getItemGroupName()[i].getID();
                ItemGroupData itemGroupData = new ItemGroupData(itemName, id);
                groupItemList[i] = itemGroupData;
            }
        }
        ItemGroupComparator comparator = new ItemGroupComparator();
        Arrays.sort(groupItemList, comparator);

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String itemName = groupItemList[i].getGroupName();
                itemNameList.add(itemName);
            }
        }

        return itemNameList;
    }

    /**
     * Hides list, no-data, graph and store counts, and shows the progress bar. The list headers
     * stay visible in list mode and are hidden in graph mode.
     */
    private void showProgressView() {
        listView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        graphLinearLayout.setVisibility(View.GONE);
        mainHeader.setVisibility(View.VISIBLE);
        // listHeader was inflated in onCreateView. After inflation, a ViewStub passes
        // setVisibility on to the view it inflated, so this toggles the real header.
        listHeader.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        storeCountsLinearLayout.setVisibility(View.GONE);
        if (mActionType == PC.ITEM_TRENDS_SHOW_GRAPH) {
            mainHeader.setVisibility(View.GONE);
            listHeader.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Fades the progress bar out and the list in, then sets the final visibilities. The store
     * counts row appears only here, once the first summary has loaded.
     */
    private void showListView() {
        progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        listView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        noData.setVisibility(View.GONE);
        graphLinearLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mainHeader.setVisibility(View.VISIBLE);
        listHeader.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        storeCountsLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * In list mode the headers keep their current visibility, so the filter description stays
     * above the no-data message. In graph mode they are hidden, as in the progress view.
     */
    private void showNoDataView() {
        progressBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        noData.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        progressBar.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        graphLinearLayout.setVisibility(View.GONE);
        if (mActionType == PC.ITEM_TRENDS_SHOW_GRAPH) {
            mainHeader.setVisibility(View.GONE);
            listHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when a tapped store's health status is offline with no data. The dialog can be
     * cancelled, and its single button only closes it.
     */
    private void showOfflineNoDataAlert() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mView.getContext());
        alertBuilder.setTitle(getResources().getString(R.string.forecourt_offline_no_data_alert_title));
        alertBuilder.setMessage(getResources().getString(R.string.forecourt_offline_no_data_alert_message));
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton(getResources().getString(R.string.forecourt_offline_no_data_alert_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertBuilder.create().show();
    }

    /**
     * Shown when a tapped store's reporting period fails the calendar's validity check. It reuses
     * the offline alert's title and button but has its own message.
     */
    private void showDataTooOldAlert() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mView.getContext());
        alertBuilder.setTitle(getResources().getString(R.string.forecourt_offline_no_data_alert_title));
        alertBuilder.setMessage(getResources().getString(R.string.forecourt_data_too_old_alert_message));
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton(getResources().getString(R.string.forecourt_offline_no_data_alert_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertBuilder.create().show();
    }

    /**
     * Each call replaces the XYPlot in graphLinearLayout.
     */
    private void showGraph() {
        // Two parallel lists, one epoch-millisecond x value and one rounded count per total,
        // filled in the order the totals are stored.
        ArrayList<Number> time = new ArrayList<>();
        ArrayList<Number> sales = new ArrayList<>();
        fillSalesData(time, sales);
        XYPlot plot = new XYPlot(mView.getContext(), "Item Trends");
        // Walks backwards so that removing a child does not shift the indexes still to be visited.
        // Only XYPlot children are removed, so other views in the layout stay.
        for (int i = graphLinearLayout.getChildCount() - 1; i >= 0; i--) {
            if (graphLinearLayout.getChildAt(i) instanceof XYPlot) {
                graphLinearLayout.removeViewAt(i);
            }
        }
        graphLinearLayout.addView(plot);
        SimpleXYSeries series = new SimpleXYSeries(time, sales, "Sales");
        MyBarFormatter formatter = new MyBarFormatter(Color.argb(200, 62, 191, 48), Color.LTGRAY);
        // The formatter supplies MyBarRenderer as the renderer, so the series must be added before
        // formatForDomain looks that renderer up by class.
        plot.addSeries(series, formatter);
        setRangeStepAndBoundary(plot, sales);
        formatForDomain(plot, time);
        plot.redraw();

        showGraphView();
    }

    private void showGraphView() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        mainHeader.setVisibility(View.GONE);
        listHeader.setVisibility(View.GONE);
        graphLinearLayout.setVisibility(View.VISIBLE);
        storeCountsLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Fixes the y axis at 0 and sets the top 10% above the largest sale, with a step sized from
     * the top's power of ten. For example, max 450 gives boundary 495 and magnitude 100, and since
     * 495 is at least 300 but under 500, the step is 50. Max 2000 gives 2200, magnitude 1000 and
     * step 250. Null values are skipped, and because max starts at 0, negative sales never raise
     * it.
     */
    private void setRangeStepAndBoundary(XYPlot plot, List<Number> sales) {
        Integer max = 0;

        for (Number sale : sales) {
            if (sale != null && sale.intValue() > max)
                max = sale.intValue();
        }

        // Upper bound is 10% above the highest sale; the step is a fraction of its order of magnitude
        int boundary = Math.max(1, (int) (max * 1.1));
        // Truncating log10 gives the power of ten at or below the boundary. For example, 495 gives
        // 10^2 = 100, and 9,999 gives 1000.
        int magnitude = (int) Math.pow(10, (int) Math.log10(boundary));

        double inc = magnitude;
        if (boundary < (magnitude * 3)) {
            inc = magnitude * 0.25;
        } else if (boundary < (magnitude * 5)) {
            inc = magnitude * 0.5;
        }

        plot.setRangeBoundaries(0, boundary, BoundaryMode.FIXED);
        plot.setRangeStep(StepMode.INCREMENT_BY_VAL, inc);
        // Left-axis labels are printed as whole numbers, even when the step is fractional, as in
        // the 0.25 case.
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new DecimalFormat("0"));
    }

    /**
     * Fills time and sales with one entry per stored total, keeping both lists the same length and
     * in the same order. Counts are rounded to whole numbers, and start times become epoch
     * milliseconds.
     */
    private void fillSalesData(List<Number> time, List<Number> sales) {
        int totalSize = ItemTrendsData.getInstance().getItemGroupTotals().getTotals().size();

        for (int i = 0; i < totalSize; i++) {
            sales.add(NumberFormatter.roundDoubleToInt(ItemTrendsData.getInstance().getItemGroupTotals().getTotals().get(i).getCount()));
            time.add(getTimeFromTimestamp(ItemTrendsData.getInstance().getItemGroupTotals().getTotals().get(i).getStartTime()));
        }
    }

    /**
     * A timestamp that DateTimeUtils cannot turn into a Date becomes 0, placing that bar at the
     * epoch.
     */
    private Number getTimeFromTimestamp(String timestamp) {
        Date date = new DateTimeUtils().getDateFromTimestamp(timestamp);
        Number time = 0;
        if (date != null)
            time = date.getTime();
        return time;
    }

    private void formatForDomain(XYPlot plot, List<Number> time) {
        // The domain runs from the first to the last time value as they were stored, with no
        // sorting here. The list must not be empty, which the totals branch of onBroadcast checks.
        plot.setDomainBoundaries(time.get(0), time.get(time.size() - 1), BoundaryMode.FIXED);
        // SUBDIVIDE splits the domain into as many steps as there are points. For example, seven
        // daily totals give seven bottom labels.
        plot.setDomainStep(StepMode.SUBDIVIDE, time.size());
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setRotation(-45);

        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {

            @Override
            public StringBuffer format(Object object,
                                       StringBuffer buffer, FieldPosition field) {
                // x values arrive as epoch milliseconds and are shown as month/day using the
                // device's default locale and time zone. For example, a start on March 5 is
                // labelled "3/5".
                final Date date = new Date(((Number) object).longValue());
                final SimpleDateFormat timeFormat = new SimpleDateFormat("M/d");
                return timeFormat.format(date, buffer, field);
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                // Parsing is never needed, because the labels are only formatted.
                return null;
            }
        });

        // scaledDensity sizes text, so it follows the user's font scale. density sizes margins and
        // the title height.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        float density = getResources().getDisplayMetrics().density;

        graphStoreName.setText(mSelectedStoreName);
        plot.setTitle(mSelectedGroupName);
        plot.setRangeLabel("");
        plot.getLegend().setVisible(false);
        // The title spans 90% of the screen width. For example, a 1080 px wide screen gives a 972
        // px title.
        float graphLen = (float) (getResources().getDisplayMetrics().widthPixels - (getResources().getDisplayMetrics().widthPixels * 0.1));
        plot.getTitle().getLabelPaint().setTextSize(20 * scale);
        plot.getTitle().setWidth(graphLen);
        plot.getTitle().setHeight(30 * density);
        plot.getTitle().getLabelPaint().setColor(Color.WHITE);
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().setTextSize(18 * scale);
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getPaint().setTextSize(18 * scale);
        plot.getGraph().setMarginTop(30 * density);
        plot.getGraph().setMarginLeft(30 * density);
        plot.getGraph().setMarginBottom(40 * density);
        plot.getGraph().setMarginRight(10 * density);

        Paint paint = new Paint(ContextCompat.getColor(getActivity(), R.color.transparent));
        plot.getGraph().setGridBackgroundPaint(paint);

        // A fully transparent paint hides the vertical grid lines and the domain origin line.
        paint = new Paint();
        paint.setAlpha(0);
        plot.getGraph().setDomainGridLinePaint(paint);
        plot.getGraph().setDomainOriginLinePaint(paint);

        // This lookup works only because MyBarFormatter returns MyBarRenderer as the renderer
        // class for the series added in showGraph.
        MyBarRenderer render = plot.getRenderer(MyBarRenderer.class);
        // Each bar gets a fixed width equal to one seventh of 60% of the screen width, whatever
        // the number of points. For example, a 1080 px wide screen gives 648 / 7 ≈ 92.6 px.
        float barWidth = (float) ((getResources().getDisplayMetrics().widthPixels - (getResources().getDisplayMetrics().widthPixels * 0.4)) / 7);
        render.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, barWidth);
    }

    /**
     * Sets the header title and the grouping label from the saved item trends filter. No saved
     * filter, or an unfiltered one, shows "all regions". A single filter shows its own name, and
     * any other filter shows "custom grouping". Here the third lookup argument is -1, while
     * getItemTrendsData passes the login region id.
     */
    private void setHeaderText() {
        String filterString = getResources().getString(R.string.item_trends_net_sales_title) +
                " " +
                getResources().getString(R.string.item_trends_all_stores_types);
        TextView headerText = (TextView) mView.findViewById(R.id.header_filter_description);
        headerText.setText(filterString);
        TextView grouping = (TextView) mView.findViewById(R.id.grouping);

        String companyId = LoginDataModel.getInstance().getCompanyInfo().getCompanyID();
        final FilterCriteria filterCriteria = FilterPreferences.getFilterPreferences(LoginConstants.ChangeOriginEnum.ITEM_TRENDS_EXECUTIVE_SUMMARY,
                companyId, -1);

        String filter = null;
        if (filterCriteria == null || filterCriteria.isUnFiltered()) {
            filter = getResources().getString(R.string.executive_summary_all_regions);
        } else {
            if (filterCriteria.isSingleFilter())
                filter = filterCriteria.getSingleFilter();
            else
                filter = getResources().getString(R.string.executive_summary_custom_grouping);
        }

        grouping.setText(filter);
    }

    /**
     * Fills the four column headers from the item_trends_header array, which needs at least four
     * entries. It sets their icons from the current sort type and attaches a click listener to
     * each column. A first click sorts column 1 ascending and columns 2 to 4 descending, as the
     * default passed to SortType.getSortType.
     */
    private void setHeader(ViewGroup listHeader) {
        if (listHeader != null) {
            String[] headerStrings = getResources().getStringArray(R.array.item_trends_header);
            TextView col1 = (TextView) listHeader.findViewById(R.id.header_col_1);
            TextView col2 = (TextView) listHeader.findViewById(R.id.header_col_2);
            TextView col3 = (TextView) listHeader.findViewById(R.id.header_col_3);
            TextView col4 = (TextView) listHeader.findViewById(R.id.header_col_4);

            LinearLayout col1Layout = (LinearLayout) listHeader.findViewById(R.id.layout_col_1);
            LinearLayout col2Layout = (LinearLayout) listHeader.findViewById(R.id.layout_col_2);
            LinearLayout col3Layout = (LinearLayout) listHeader.findViewById(R.id.layout_col_3);
            LinearLayout col4Layout = (LinearLayout) listHeader.findViewById(R.id.layout_col_4);

            col1.setText(headerStrings[0]);
            col2.setText(headerStrings[1]);
            col3.setText(headerStrings[2]);
            col4.setText(headerStrings[3]);

            col1.setCompoundDrawablePadding(5);
            col2.setCompoundDrawablePadding(5);
            col3.setCompoundDrawablePadding(5);
            col4.setCompoundDrawablePadding(5);

            // mSortType must be set by onCreate before this runs. Otherwise the map lookup returns
            // no icon set.
            ViewUtils.setUpHeaderColumnDrawables(drawableSets.get(mSortType), col1, col2, col3, col4);

            col1Layout.setOnClickListener(new HeaderColumnOnClickListener(this, SortType.ASC_COL1, 0, col1, col2, col3, col4));
            col2Layout.setOnClickListener(new HeaderColumnOnClickListener(this, SortType.DESC_COL2, 1, col1, col2, col3, col4));
            col3Layout.setOnClickListener(new HeaderColumnOnClickListener(this, SortType.DESC_COL3, 2, col1, col2, col3, col4));
            col4Layout.setOnClickListener(new HeaderColumnOnClickListener(this, SortType.DESC_COL4, 3, col1, col2, col3, col4));
        }
    }

    /**
     * Graph mode requests totals at once. List mode first copies the stores and sets the header
     * text, then requests group names. mStores must be filled before any summary arrives, because
     * getItemTrendsData builds its rows from it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActionType == PC.ITEM_TRENDS_SHOW_GRAPH) {
            showProgressView();
            startTask(GET_ITEM_GROUP_TOTALS);
        } else {
            filterStores();
            setHeaderText();
            startTask(GET_ITEM_GROUP_NAMES);
            showProgressView();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Without arguments every selection field keeps its default, and setSortType is never
        // called, so mSortType stays unset.
        Bundle extra = getArguments();
        if (extra != null) {
            mActionType = extra.getInt("ITEM_TRENDS_ACTION_TYPE", 0);
            mSelectedStoreID = extra.getString("ITEM_TRENDS_SELECTED_STORE_ID");
            mSelectedStoreName = extra.getString("ITEM_TRENDS_SELECTED_STORE_NAME");
            mSelectedGroupID = extra.getInt("ITEM_TRENDS_SELECTED_GROUP_ID", 1);
            mSelectedGroupName = extra.getString("ITEM_TRENDS_SELECTED_GROUP_NAME");
            mSelectedStoreForecast = extra.getDouble("ITEM_TRENDS_SELECTED_STORE_FORECAST");
            SortType defaultSortType = SortType.ASC_COL1;
            // A SummaryPageData passed along with the arguments carries the sort type last used
            // for this screen, stored under the PC.ITEM_TRENDS_SHOW_GRAPH key.
            if (extra.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {
                SummaryPageData pageData = (SummaryPageData) getArguments().getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
                defaultSortType = pageData.getSortMapping(Integer.valueOf(PC.ITEM_TRENDS_SHOW_GRAPH));
            }
            // Also pushes the sort type to the hosting activity, which must be a
            // FragmentActivityBase for the cast in setSortType to succeed.
            setSortType(defaultSortType);
        }

        mReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();

        // The sort icons get fixed bounds of 12 by 20 scaled pixels. For example, a scaledDensity
        // of 2 gives 24 by 40 px.
        int width = (int) (12 * getResources().getDisplayMetrics().scaledDensity);
        int height = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
        upArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_up_selected);
        downArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_down_selected);
        unselected = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_none_selected);
        upArrow.setBounds(0, 0, width, height);
        downArrow.setBounds(0, 0, width, height);
        unselected.setBounds(0, 0, width, height);

        mLocale = CountrySettings.getCompanyLocale();

        // An anonymous HashMap subclass filled in its initializer block. The same three Drawable
        // instances are shared by every entry, so changing one icon's state affects every column
        // it appears in.
        drawableSets = new HashMap<SortType, Drawable[]>() {{
            put(SortType.ASC_COL1, new Drawable[]{upArrow, unselected, unselected, unselected});
            put(SortType.DESC_COL1, new Drawable[]{downArrow, unselected, unselected, unselected});
            put(SortType.ASC_COL2, new Drawable[]{unselected, upArrow, unselected, unselected});
            put(SortType.DESC_COL2, new Drawable[]{unselected, downArrow, unselected, unselected});
            put(SortType.ASC_COL3, new Drawable[]{unselected, unselected, upArrow, unselected});
            put(SortType.DESC_COL3, new Drawable[]{unselected, unselected, downArrow, unselected});
            put(SortType.ASC_COL4, new Drawable[]{unselected, unselected, unselected, upArrow});
            put(SortType.DESC_COL4, new Drawable[]{unselected, unselected, unselected, downArrow});
        }};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        // A fresh view starts with the flag set. A recreated view takes the saved value, so a
        // spinner callback after recreation may load directly.
        mFirstTaskLoad = (saved != null) ? saved.getBoolean("forecourt_isFirstLoad") : true;
        mView = inflater.inflate(R.layout.item_trends_content, container, false);
        listView = (ListView) mView.findViewById(R.id.item_trends_list);
        // The listener reads itemTrendsItemData only when a row is tapped, so attaching it before
        // any data exists is harmless.
        setListClickListener();
        noData = (TextView) mView.findViewById(R.id.item_trends_list_no_data);
        progressBar = (ProgressBar) mView.findViewById(R.id.item_trends_list_progress_bar);
        graphLinearLayout = (LinearLayout) mView.findViewById(R.id.item_trends_graph_layout);
        graphStoreName = (TextView) mView.findViewById(R.id.item_trends_graph_store_name);
        listView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        storeCountsLinearLayout = (LinearLayout) mView.findViewById(R.id.item_trends_store_counts);
        storeCountsLinearLayout.setVisibility(View.GONE);
        storeCountsButton = (Button) mView.findViewById(R.id.store_counts_button);
        storeCountsUp = (TextView) mView.findViewById(R.id.store_counts_up);
        storeCountsDown = (TextView) mView.findViewById(R.id.store_counts_down);
        storeCountsEmpty = (TextView) mView.findViewById(R.id.store_counts_empty);

        mainHeader = (RelativeLayout) mView.findViewById(R.id.header_description_layout);
        // The header stub is inflated right away. The inflated view is found by
        // R.id.item_trends_header, and the stub reference stays usable for visibility changes.
        listHeader = (ViewStub) mView.findViewById(R.id.item_trends_header_stub);
        listHeader.setLayoutResource(R.layout.item_trends_header);
        listHeader.inflate();
        setHeader((ViewGroup) mView.findViewById(R.id.item_trends_header));
        currentCountTV = (TextView) mView.findViewById(R.id.totals_current);
        lastWeekCountTV = (TextView) mView.findViewById(R.id.totals_last_week);
        totalPercentTV = (TextView) mView.findViewById(R.id.totals_percent);
        itemTrendsSpinner = (Spinner) mView.findViewById(R.id.item_trends_spinner);

        Resources res = mView.getResources();
        // Background boxes for the total percent label: green for a rise, light red for a fall,
        // and gray when there is nothing to compare.
        mGreenBox = CheckUtils.getIconWithColor(res, R.drawable.round_item, ContextCompat.getColor(getActivity(), R.color.green), 65, 20);
        mRedBox = CheckUtils.getIconWithColor(res, R.drawable.round_item, ContextCompat.getColor(getActivity(), R.color.red_light), 65, 20);
        mNoColorBox = CheckUtils.getIconWithColor(res, R.drawable.round_item, ContextCompat.getColor(getActivity(), android.R.color.darker_gray), 65, 20);

        return mView;
    }

    @Override
    public void onPause() {
        // Stopping the task and unregistering together means no result is handled while the
        // fragment is paused. The list is refreshed from stored data in onResume.
        super.onPause();
        stopTask();
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        super.onResume();

        // One registration per action handled by onBroadcast. All four go to the same receiver,
        // which branches on the action string.
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_NAMES");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_SUMMARY");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_TOTALS");
        register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");
        // When coming back to an already loaded list, the filter may have changed elsewhere. The
        // header, rows and store counts are rebuilt from the data already stored, without a new
        // request.
        if (itemTrendsDataAdapter != null) {
            setHeaderText();
            itemTrendsItemData = getItemTrendsData();
            itemTrendsDataAdapter.UpdateData(itemTrendsItemData);
            itemTrendsDataAdapter.notifyDataSetChanged();
            storeCountsUp.setText(NumberFormatter.formatNumber(upCount, mLocale));
            storeCountsDown.setText(NumberFormatter.formatNumber(downCount, mLocale));
            storeCountsEmpty.setText(NumberFormatter.formatNumber(emptyCount, mLocale));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the skip-first-selection flag across recreation, so a recreated spinner does not
        // reload by default once the first load has passed.
        outState.putBoolean("forecourt_isFirstLoad", mFirstTaskLoad);
    }

    /**
     * Builds the same parameter set for every request type: viewport id from the user data, the
     * selected group, the reporting period, mItemId and the selected store key. In list mode the
     * store key is null unless the arguments supplied one.
     */
    protected RealTimeRequestHelper.ExtendedCheckListType getTaskParam(Integer type) {
        RealTimeRequestHelper helper = new RealTimeRequestHelper();
        RealTimeRequestHelper.ExtendedCheckListType queryParamType = helper.new ExtendedCheckListType();
        queryParamType.setFilter(type);
        queryParamType.setType(type);
        queryParamType.setViewPortId(Pulse.sharedInstance().getPCRUserData().getViewPortId());
        queryParamType.setItemGroupId(mSelectedGroupID);
        queryParamType.setReportingPeriodId(mReportingPeriod);
        queryParamType.setItemGroup(mItemId);
        queryParamType.setStoreKey(mSelectedStoreID);

        return queryParamType;
    }

    /**
     * Only the three request codes are mapped. Any other code gives null.
     */
    protected Tasks getCurrentTask(Integer type) {
        Tasks task = null;
        switch (type) {
            case GET_ITEM_GROUP_NAMES:
                task = Tasks.CONFIG_ITEM_TRENDS_V2_GROUP_NAMES;
                break;
            case GET_ITEM_GROUP_SUMMARY:
                task = Tasks.ITEM_TRENDS_ITEM_GROUP_SUMMARY;
                break;
            case GET_ITEM_GROUP_TOTALS:
                task = Tasks.ITEM_TRENDS_ITEM_GROUP_TOTALS;
                break;
        }
        return task;
    }

    /**
     * Task results are not returned here. They arrive later as broadcasts to onBroadcast. A
     * PulseException while starting is logged and not rethrown.
     */
    protected void startTask(Integer type) {
        try {
            Tasks task = getCurrentTask(type)
                    .setParameters(getActivity(), getTaskParam(type));
            TaskManager.getInstance().run(getActivity(), task);
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Error starting task", e);
        }
    }

    /**
     * Stops the activity's tasks through TaskManager. Failures are only logged.
     */
    protected void stopTask() {
        try {
            TaskManager.getInstance().stop(getActivity());
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Error stopping task", e);
        }
    }

    /**
     * Rebuilds mStores from the user's real-time stores, deep copying each one and keying it by
     * id, so a repeated id keeps the last copy. Without user data or stores the map stays empty,
     * and getItemTrendsData produces no rows.
     */
    private void filterStores() {
        mStores.clear();
        if (Pulse.sharedInstance().getUserData() != null) {
            if (Pulse.sharedInstance().getUserData().getRTStores() != null) {
                for (Store store : Pulse.sharedInstance().getUserData().getRTStores()) {
                    PulseLog.getInstance().d(TAG, String.format("Adding %d to list", store.getId()));
                    mStores.put(store.getId(), DeepCopy.copy(store));
                }
            }
        }
    }

    /**
     * Stores the sort type here and in the activity's summary page data under the
     * PC.ITEM_TRENDS_SHOW_GRAPH key. A later fragment created with that SummaryPageData reads the
     * key back in onCreate as its default sort.
     */
    public void setSortType(SortType sortType) {
        mSortType = sortType;
        ((FragmentActivityBase) getActivity()).updateSummaryPageData(Integer.valueOf(PC.ITEM_TRENDS_SHOW_GRAPH), sortType);
        ((FragmentActivityBase) getActivity()).setSortType(sortType);
    }

    private void setListClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the array the adapter currently shows, whether it is filtered
                // and sorted or not, because both are replaced together.
                ItemTrendsItemsData data = itemTrendsItemData[position];
                // Stores that are offline with no data, or whose reporting period the calendar
                // rejects, get an alert instead of the graph screen.
                if (StoreHealthStatus.getStoreHealthStatus(data.getOnlineStatus()) == StoreHealthStatus.StoreHealthStatusOfflineNoData) {
                    showOfflineNoDataAlert();
                } else {
                    if (!GlobalCalendar.getInstance(getActivity()).checkIfReportingPeriodIsValid(data.getReportingPeriod())) {
                        showDataTooOldAlert();
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getActivity()).getCompany());
                        extras.putString(PulseConstants.REGION_NAME, ((FragmentActivityBase) getActivity()).getRegion());
                        extras.putInt(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getActivity()).getRegionNumber());
                        // The graph screen opens with action type ITEM_TRENDS_SHOW_GRAPH and the store and
                        // group picked here. It reopens this fragment in graph mode.
                        extras.putInt("ITEM_TRENDS_ACTION_TYPE", PC.ITEM_TRENDS_SHOW_GRAPH);
                        extras.putString("ITEM_TRENDS_SELECTED_STORE_ID", String.valueOf(itemTrendsItemData[position].getStoreId()));
                        extras.putString("ITEM_TRENDS_SELECTED_STORE_NAME", itemTrendsItemData[position].getColumn_1());
                        extras.putDouble("ITEM_TRENDS_SELECTED_STORE_FORECAST", itemTrendsItemData[position].getForecast());
                        extras.putInt("ITEM_TRENDS_SELECTED_GROUP_ID", mSelectedGroupID);
                        // The group name comes from the spinner's current position in
                        // groupItemList. It matches mSelectedGroupID because spinner selections
                        // update both.
                        extras.putString("ITEM_TRENDS_SELECTED_GROUP_NAME",
                                groupItemList[itemTrendsSpinner.getSelectedItemPosition()].getGroupName());
                        extras.putSerializable(LoginConstants.M_SUMMARY_PAGE_DATA, ((FragmentActivityBase) getActivity()).getSummaryPageData());

                        try {
                            Class<?> targetActivity = Class.forName(ItemTrendsActivity.class.getName());
                            Intent intent = new Intent(getActivity(), targetActivity);
                            intent.putExtras(extras);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            PulseLog.getInstance().e(TAG, "Error", e);
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds the list rows and, as side effects, the three store counts and the totals header.
     * First every store in mStores is run through the saved filter into sel, and one row is made
     * per selected store. If a group summary is present, each site's history counts are summed by
     * type, attached to the rows with the same store id, counted as up, down or empty, optionally
     * stripped of empty rows and sorted by mSortType.
     */
    private ItemTrendsItemsData[] getItemTrendsData() {
        upCount = 0;
        downCount = 0;
        emptyCount = 0;

        List<Store> sel = new ArrayList<>();

        String companyId = LoginDataModel.getInstance().getCompanyInfo().getCompanyID();
        int userId = LoginDataModel.getInstance().getRegionId();
        // Here the saved filter is looked up with the login region id. The filter calls below add
        // the stores that pass into sel.
        final FilterCriteria filterCriteria = FilterPreferences.getFilterPreferences(LoginConstants.ChangeOriginEnum.ITEM_TRENDS_EXECUTIVE_SUMMARY,
                companyId, userId);
        LoginDataModel loginDataModel = LoginDataModel.getInstance();
        List<TreeViewNode> nodes = RegionTreeUtils.getTreeNodeList(loginDataModel.getRegionStoreTree());
        for (int i = 0; i < mStores.size(); i++) {
            int key = mStores.keyAt(i);
            Store store = mStores.get(key);
            filterCriteria.filterForRegions(nodes, sel, store);
            filterCriteria.filterForStores(nodes, sel, store);
            filterCriteria.filterForStoreGroups(nodes, sel,
                    (loginDataModel.getCompanyInfo().getStoreGroups() != null) ? loginDataModel.getCompanyInfo().getStoreGroups() : null,
                    store);
        }

        int selCount = sel.size();
        ItemTrendsItemsData[] itemData = new ItemTrendsItemsData[selCount];
        for (int i = 0; i < sel.size(); i++) {
            Store store = sel.get(i);
            ItemTrendsItemsData data = new ItemTrendsItemsData();
            data.setData(store.getName(), store.getId(), store.getCountryCode());
            itemData[i] = data;
        }

        if (ItemTrendsData.getInstance().getItemGroupSummary() != null) {
            int count = ItemTrendsData.getInstance().getItemGroupSummary().getSites().size();

            int rpid = -1;
            for (int i = 0; i < count; i++) {
                rpid = ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getReportingPeriodID();
                if (GlobalCalendar.getInstance(getActivity()).checkReportingPeriodUpToDate(getActivity(), rpid))
                    break;
            }

            // Totals for the header. They cover only sites that matched a row, so stores filtered
            // out of the list do not add to them.
            int current = 0;
            int lastWeek = 0;
            for (int i = 0; i < count; i++) {
                int historySize = ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getHistories().size();
                Double currentTotal = 0.;
                Double lastWeekTotal = 0.;
                Double weeklyForecastTotal = 0.;
                int onlineStatus = ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getOnlineStatus();
                int reportingPeriodID = ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getReportingPeriodID();

                // Sums the counts per history type. Current goes to currentTotal, Hist7 to
                // lastWeekTotal and FourWeekForecast to weeklyForecastTotal, and other types are
                // ignored. For example, Current entries of 12.4 and 7.8 give 20.2, which rounds to
                // a current count of 20.
                for (int x = 0; x < historySize; x++) {
                    int historyTypeId = ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getHistories().get(x).getHistoryType();
                    if (historyTypeId == Realtime.HistoryType.Current.getValue()) {
                        currentTotal += ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getHistories().get(x).getCount();
                    } else if (historyTypeId == Realtime.HistoryType.Hist7.getValue()) {
                        lastWeekTotal += ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getHistories().get(x).getCount();
                    } else if (historyTypeId == Realtime.HistoryType.FourWeekForecast.getValue()) {
                        weeklyForecastTotal += ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getHistories().get(x).getCount();
                    }
                }

                for (int j = 0; j < itemData.length; j++) {
                    ItemTrendsItemsData data = itemData[j];

                    // Sites carry the store id as a string, so the row's numeric id is converted
                    // before comparing. Sites with no matching row change nothing.
                    if (String.valueOf(data.getStoreId()).equals(ItemTrendsData.getInstance().getItemGroupSummary().getSites().get(i).getStoreID())) {
                        int currentCount = NumberFormatter.roundDoubleToInt(currentTotal);
                        int lastWeekCount = NumberFormatter.roundDoubleToInt(lastWeekTotal);
                        // The percent is computed from the rounded counts, so the header total and
                        // the rows use the same whole numbers.
                        double percentChange = NumberFormatter.calculatePercentChange(currentCount, lastWeekCount);

                        data.setData(currentCount, lastWeekCount, percentChange, onlineStatus, weeklyForecastTotal, reportingPeriodID);

                        current += currentCount;
                        lastWeek += lastWeekCount;

                        // Only online sites whose reporting period is not older than the requested
                        // one are counted. Other sites still fill their row, but are never counted
                        // or marked empty.
                        if ((StoreHealthStatus.getStoreHealthStatus(onlineStatus) == StoreHealthStatus.StoreHealthStatusOnline) &&
                                (reportingPeriodID >= mReportingPeriod)) {
                            if (percentChange > 0)
                                upCount++;
                            else if (percentChange < 0)
                                downCount++;
                            else if (percentChange == 0) {
                                // A zero change with a current count of 0 marks the row empty, as
                                // when both weeks are 0. A zero change with a positive count, such
                                // as 15 against 15, counts as up.
                                if (currentCount <= 0) {
                                    emptyCount++;
                                    data.setEmpty(true);
                                } else {
                                    upCount++;
                                }
                            }
                        }
                    }
                }
            }

            ItemTrendsItemsData[] filteredData;
            if (isEmptyHidden) {
                // The size assumes each row marked empty added exactly one to emptyCount, so the
                // remaining rows fill the array exactly.
                filteredData = new ItemTrendsItemsData[sel.size() - emptyCount];
                int index = 0;
                for (int j = 0; j < itemData.length; j++) {
                    ItemTrendsItemsData data = itemData[j];
                    if (!data.isEmpty()) {
                        filteredData[index] = data;
                        index++;
                    }
                }
            } else {
                filteredData = itemData;
            }

            // The header totals are written here on every rebuild, including sort changes and the
            // show/hide toggle.
            currentCountTV.setText(String.valueOf(NumberFormatter.formatNumber(current, mLocale)));
            lastWeekCountTV.setText(String.valueOf(NumberFormatter.formatNumber(lastWeek, mLocale)));
            Double percent = NumberFormatter.calculatePercentChange(current, lastWeek);
            // A NaN percent change is treated as 0 and falls into the zero case below.
            if (percent.isNaN())
                percent = 0.;
            // With zero change, a current total of 0 or less shows a gray "-", and a positive
            // total shows a green "+" with the formatted 0%. A rise gets a green box with an
            // explicit "+", and a fall gets a red box with the formatter's own sign.
            if (percent == 0.) {
                if (current <= 0) {
                    ViewUtils.setBackground(totalPercentTV, mNoColorBox);
                    totalPercentTV.setText("-");
                } else {
                    ViewUtils.setBackground(totalPercentTV, mGreenBox);
                    totalPercentTV.setText("+" + NumberFormatter.formatPercent(percent, mLocale));
                }
            } else if (percent > 0) {
                ViewUtils.setBackground(totalPercentTV, mGreenBox);
                totalPercentTV.setText("+" + NumberFormatter.formatPercent(percent, mLocale));
            } else if (percent < 0) {
                ViewUtils.setBackground(totalPercentTV, mRedBox);
                totalPercentTV.setText(NumberFormatter.formatPercent(percent, mLocale));
            }

            // Sorting uses the column and direction of mSortType. Arrays of zero or one row are
            // returned as they are.
            if (filteredData.length > 1) {
                Arrays.sort(filteredData, new ItemTrendsComparator(mSortType.getColumn(), mSortType.isAscending()));
            }
            return filteredData;
        }

        // Without a summary the rows hold only name, id and country code. They are returned
        // unsorted, and isEmptyHidden has no effect, since no row was marked empty.
        return itemData;
    }

    /**
     * Ties the bar series to MyBarRenderer, so formatForDomain can fetch that renderer from the
     * plot by its class.
     */
    class MyBarFormatter extends BarFormatter {
        public MyBarFormatter(int fillColor, int borderColor) {
            super(fillColor, borderColor);
        }

        @Override
        public Class<? extends SeriesRenderer> getRendererClass() {
            return MyBarRenderer.class;
        }

        @Override
        public SeriesRenderer getRendererInstance(XYPlot plot) {
            return new MyBarRenderer(plot);
        }
    }

    /**
     * A BarRenderer with a class of its own, used as the lookup key in plot.getRenderer.
     */
    class MyBarRenderer extends BarRenderer {
        public MyBarRenderer(XYPlot plot) {
            super(plot);
        }
    }

    /**
     * Header column click handler. It holds the fragment and the four header labels through weak
     * references, so the listener does not keep them alive.
     */
    private static class HeaderColumnOnClickListener implements View.OnClickListener {
        private static final String TAG = HeaderColumnOnClickListener.class.getName();
        private WeakReference<ItemTrendsPageFragment> fragment;
        private WeakReference<TextView> col1Text;
        private WeakReference<TextView> col2Text;
        private WeakReference<TextView> col3Text;
        private WeakReference<TextView> col4Text;

        private SortType sortType;
        private int col;

        HeaderColumnOnClickListener(ItemTrendsPageFragment fragment, SortType sortType, int col, TextView... cols) {
            this.fragment = new WeakReference<>(fragment);
            this.sortType = sortType;
            this.col = col;
            col1Text = new WeakReference<>(cols[0]);
            col2Text = new WeakReference<>(cols[1]);
            col3Text = new WeakReference<>(cols[2]);
            col4Text = new WeakReference<>(cols[3]);
        }


        @Override
        public void onClick(View v) {
            PulseLog.getInstance().enter(TAG, String.format("col = %d, sort = %s", col, sortType));
            // SortType.getSortType combines the clicked column, the current column and direction,
            // and this column's default sort. setSortType then saves the result on the fragment
            // and on the activity.
            fragment.get().setSortType(
                    SortType.getSortType(col, fragment.get().mSortType.getColumnIndex(), fragment.get().mSortType.isAscending(), sortType));
            // The icons are refreshed from the new mSortType, so only the sorted column shows an
            // arrow.
            ViewUtils.setUpHeaderColumnDrawables(fragment.get().drawableSets.get(fragment.get().mSortType), col1Text.get(), col2Text.get(), col3Text.get(), col4Text.get());
            // Rebuilding the rows also recomputes the counts and the totals header, and applies
            // the new sort order.
            fragment.get().itemTrendsItemData = fragment.get().getItemTrendsData();
            // Before the first summary arrives there is no adapter, so only the sort type and the
            // icons change. The first summary then builds the rows in the new order.
            if (fragment.get().itemTrendsItemData != null && fragment.get().itemTrendsDataAdapter != null) {
                fragment.get().itemTrendsDataAdapter.UpdateData(fragment.get().itemTrendsItemData);
                fragment.get().itemTrendsDataAdapter.notifyDataSetChanged();
            }
            PulseLog.getInstance().exit(TAG);
        }
    }
}

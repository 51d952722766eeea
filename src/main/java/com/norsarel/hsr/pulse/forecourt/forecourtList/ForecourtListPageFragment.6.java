package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCardReadErrorData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpStatusDetailData;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtCardReadErrorsUtils;

/**
 * Fragment showing a forecourt list page. The column headers of the list can be tapped
 * to re-sort the data.
 */
public class ForecourtListPageFragment extends Fragment implements ForecourtCustomPumpStatusClickListener {

	private int mCurrentPage = 0;

	private String mCurrentAction = "";
	private int mActionType = 0;

	private int numOfPumps = 0;

	private View mView;

	private ListView listView;

	// Adapters
	private ForecourtAbandonedSaleAdapter abandonedSaleAdapter;
	private ForecourtCardReadErrorAdapter creAdapter;
	private ForecourtPumpStatusDetailAdapter deviceStatusDetailAdapter;
	private ForecourtCardReadErrorDetailAdapter eventDetailAdapter;
	private ForecourtFuelSaleDetailAdapter fsdAdapter;
	private ForecourtFuelSummaryAdapter fuelSummaryAdapter;
	private ForecourtPumpPrinterStatusAdapter ppsAdapter;

	private Drawable upArrow;
	private Drawable downArrow;
	private Drawable unselected;
	private int sortSelected = Forecourt.ListSortSelected.Default.getValue();

	// Data collections
	private ForecourtAbandonedFuelSaleData[] abandonedSaleData;
	private ForecourtCardReadErrorData[] cardReadErrorData;
	private ForecourtPumpStatusDetailData[] deviceStatusDetailData;
	private ForecourtEventDetailData[] eventDetailData;
	private ForecourtFuelSaleDetailData[] fuelSaleDetailData;
	private ForecourtFuelSummaryData[] fuelSummaryData;
	private ForecourtPumpPrinterStatusData[] pumpPrinterStatusData;

	/**
	 * Set table header parameters
	 *
	 * @param vg   header view group
	 */
	private void setHeader(ViewGroup vg) {
		// The store detail is fetched once here and held by the pump and printer listeners, so the
		// device count read on a later click comes from this object, not from a fresh lookup.
		ForecourtStoreDetail forecourtSD = ForecourtDataModel.getInstance().getForecourtStoreDetail();

		// A null header group returns before any state changes, so sortSelected keeps its previous
		// value and no column listeners are attached.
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

		// Action types not listed here leave the header untouched and keep the previous
		// sortSelected. Every listed case that sets up sorting overwrites sortSelected, so calling
		// this method again resets the sort to that case's default.
		switch (mActionType) {
			// Fuel summary list, header chosen by the action type
			case 43:
			case 44:
				String[] fuelSummaryColumns;
				// Action 44 uses the hour summary header, and action 43 uses the pump summary
				// header. Only entry 0 is read, so the array needs at least one item.
				if (mActionType == 44) {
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
				// Column 2 is built from the store country's fuel unit plus the "sold" string
				// rather than from the array, so its label follows the store's country settings.
				col_2.setText(CountrySettings.getFuelUnitToDisplay(mView.getContext(), 
						ForecourtDataModel.getInstance().getStoreCountryCode(), false)+
						" " + getResources().
						getString(R.string.forecourt_list_sold));
				// setCompoundDrawables draws with each drawable's own bounds. upArrow, downArrow
				// and unselected must already have bounds set, or the arrows will not appear.
				col_1.setCompoundDrawablePadding(5);
				col_2.setCompoundDrawablePadding(5);

				// The default sort differs by action. Action 44 starts with column 1 descending,
				// and action 43 starts ascending. The column 1 listener below toggles away from
				// whichever default was set.
				if (mActionType == 44) {
					col_1.setCompoundDrawables(null, null, downArrow, null);
					col_2.setCompoundDrawables(null, null, unselected, null);
				    sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
				} else {
					col_1.setCompoundDrawables(null, null, upArrow, null);
					col_2.setCompoundDrawables(null, null, unselected, null);
				    sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
				}
				// The listener reads mActionType and sortSelected when it is clicked, not when it
				// is created, so changing either field later changes how a click behaves.
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Header clicks do nothing unless the list is visible, so the sort cannot
						// change while another view is showing in its place.
						if (listView.getVisibility() == View.VISIBLE){
							if (mActionType == 44) {
								// For action 44, the first click on column 1 after setup goes from
								// descending to ascending. For action 43, the first click goes
								// from ascending to descending.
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
							// The fuel summary rows are rebuilt from scratch with the new sort and
							// mCurrentAction, then handed to the adapter. notifyDataSetChanged
							// makes the list redraw them.
							fuelSummaryData = getFuelSummaryData(sortSelected, mCurrentAction);
							fuelSummaryAdapter.UpdateData(fuelSummaryData);
							fuelSummaryAdapter.notifyDataSetChanged();
						}
					}
				});
				layoutCol_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listView.getVisibility() == View.VISIBLE){
							// Any state other than column 2 descending, including any column 1
							// sort, goes to column 2 descending. The first click on column 2
							// therefore always sorts descending.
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
			case 25:
			case 45:
				String[] fuelSummaryPageColumns;
				// In this pair of cases, page 1008 picks the hour summary header and a descending
				// default. Every other page gets the pump summary header and an ascending default.
				if (mCurrentPage == 1008) {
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

				if (mCurrentPage == 1008) {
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
							// Unlike the action 43/44 listener, this toggle does not depend on the
							// default. Column 1 descending goes to ascending, and any other state
							// goes to descending.
							if (sortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							}
							col_2.setCompoundDrawables(null, null, unselected, null);
							// These cases rebuild the summary with an empty action string instead
							// of mCurrentAction.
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
			case 41:
			case 48:
				// Both pump status detail actions share one header and start with column 1
				// descending. The array needs at least two entries.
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
							// The row count is read from the data model at click time, so each
							// re-sort reflects the current number of device events.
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
							// Here column 2 toggles the other way round. Any state other than
							// column 2 ascending goes to column 2 ascending, so the first click on
							// column 2 sorts ascending.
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
			case 26:
			case 27:
				// The pump status header needs at least four entries, and all four columns can be
				// sorted. The default is column 1 ascending.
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

				col_1.setCompoundDrawables(null, null, upArrow, null);
				col_2.setCompoundDrawables(null, null, unselected, null);
				col_3.setCompoundDrawables(null, null, unselected, null);
				col_4.setCompoundDrawables(null, null, unselected, null);
				sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
				layoutCol_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.getVisibility() == View.VISIBLE){
							// In this group each column alternates between ascending and
							// descending. Clicking a column that is not currently sorted always
							// starts it ascending.
							if (sortSelected == Forecourt.ListSortSelected.Column1UpSelected.getValue()) {
								sortSelected = Forecourt.ListSortSelected.Column1DownSelected.getValue();
								col_1.setCompoundDrawables(null, null, downArrow, null);
							} else {
								sortSelected = Forecourt.ListSortSelected.Column1UpSelected.getValue();
								col_1.setCompoundDrawables(null, null, upArrow, null);
							}
							// The other three arrows are reset so that only the clicked column
							// shows a direction.
							col_2.setCompoundDrawables(null, null, unselected, null);
							col_3.setCompoundDrawables(null, null, unselected, null);
							col_4.setCompoundDrawables(null, null, unselected, null);
							// The additional device count is taken from the captured store detail
							// each time a column is clicked. Together with numOfPumps, it sizes
							// the rebuilt pump and printer rows.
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
			case 33:
				// The car wash header only sets text on column 1. It attaches no listeners and
				// leaves sortSelected unchanged.
				String[] carWashStatisticsStoreLevel = getResources().getStringArray(
						R.array.forecourt_list_car_wash_header);
				TextView col_1_header = vg.findViewById(R.id.header_col_1);
				col_1_header.setText(carWashStatisticsStoreLevel[0]);
				break;
			// Tank details list
			case 34:
				// The tank details header sets five labels and cannot be sorted. The array needs
				// at least five entries, and sortSelected keeps its previous value.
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
			case 39:
				String[] pumpPrinterStatusColumns = getResources().getStringArray(
						R.array.forecourt_list_pump_printer_status_header);
				col_1 = vg.findViewById(R.id.header_col_1);
				String col_1_text;
				// The column 1 label depends on the page, using 1005, 1006 and 1007 to pick
				// entries 0 to 2. Any other page returns without setting the text.
				switch (mCurrentPage){
					case 1005:
						col_1_text = pumpPrinterStatusColumns[0];
						break;
					case 1006:
						col_1_text = pumpPrinterStatusColumns[1];
						break;
					case 1007:
						col_1_text = pumpPrinterStatusColumns[2];
						break;
					default:
						return;
				}
				col_1.setText(col_1_text);
				break;
			// Fuel sale detail list
			case 37:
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

				// The fuel sale detail list starts with column 1 descending. Its column 2
				// listener, like the fuel summary ones, sorts descending on the first click.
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
							// The row count is taken from the fuel sale list in the data model at
							// click time.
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
			case 28:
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

				// The card read error list starts with column 1 ascending. The first click on
				// column 1 therefore sorts descending.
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
							// The card read error rows are rebuilt from the current errors, the
							// store detail and numOfPumps in the chosen order.
							cardReadErrorData = ForecourtCardReadErrorsUtils.getCardReadErrorData(
									ForecourtDataModel.getInstance().getForecourtCardReadErrorCurrent()
									, ForecourtDataModel.getInstance().getForecourtStoreDetail()
									, numOfPumps
									, sortSelected);
							// When the rebuild returns no rows, the no-data view is shown and the
							// adapter is not updated, so it still holds the previous rows.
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
							// This branch matches the column 1 listener except that it does not
							// set the list visible again after updating the adapter.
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
			case 35:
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

				// The card read error detail list starts with column 1 descending. Column 2 goes
				// to ascending on its first click, because any state other than column 2 ascending
				// switches to ascending.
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
							// The detail rows for this list are produced by
							// getCardReadErrorDetailData and shown through eventDetailAdapter.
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
			case 32:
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

				// The abandoned sales list starts with column 1 ascending. As with card read
				// errors, an empty rebuild shows the no-data view instead of updating the adapter.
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
			case 50:
				// The abandoned sale detail list shares eventDetailData and eventDetailAdapter
				// with the card read error detail list, but fills them from
				// getAbandonedFuelSalesDetailData.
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
			case 72:
			case 29:
			case 30:
				String[] columnDetail;
				// Action 72 uses the maximum flow rate header, and actions 29 and 30 use the
				// average header. These four columns have no sort listeners, and sortSelected is
				// left as it was.
				if (mActionType == 72) {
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
				// Only a closing parenthesis is appended after the country flow rate unit. The
				// third array entry must therefore end with the opening part, for example
				// producing a label of the form "Rate (" + unit + ")".
				col_3.setText(columnDetail[2] + CountrySettings.getFlowRateToDisplay(mView.getContext(), 
						ForecourtDataModel.getInstance().getStoreCountryCode()) + ")");
				col_4.setText(columnDetail[3]);
				break;
		}
	}
}

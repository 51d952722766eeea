package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtCustomPumpStatusClickListener;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTankLevelData;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class ForecourtListPageFragment extends Fragment implements ForecourtCustomPumpStatusClickListener {
	private static final String TAG = ForecourtListPageFragment.class.getSimpleName();

	private ListView listView;
	private ViewStub listHeader;
	private TextView noData;
	private ProgressBar progressBar;
	private int mCurrentPage = 0;
	private int mActionType = 0;
	private View mView;
	private LinearLayout graphLayout;
	private String mDataValue = "";
	private Integer mReportingPeriod;
	private int mStoreKey;
	private int mDeviceType;
	private int mDeviceAddress;
	private String mStartTime = null;
	private String mEndTime = null;
	private int mTerminalID;
	private long mFuelingHourTime = 0L;
	private String mProductName;
	private ForecourtTankLevelAdapter tankLevelAdapter;
	private ForecourtTankLevelData[] tankLevelData;
	private Drawable upArrow;
	private Drawable downArrow;
	private Drawable unselected;
	private ForecourtPumpPrinterStatusData[] pumpPrinterStatusData;
	private int numOfPumps;
	private ForecourtPumpPrinterStatusAdapter ppsAdapter;
	private int sortSelected = Forecourt.ListSortSelected.Default.getValue();
	private int mFuelingPointNumber;
	private int mHoseNumber;
	private boolean mFirstTaskLoad;

	/**
	 * Exactly one of list, no-data text, progress bar and graph is visible after each of these
	 * show methods.
	 */
	private void showListView(boolean animate) {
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
		try {
			TaskManager.getInstance().stop(getActivity());
		} catch (PulseException e) {
			PulseLog.getInstance().e(TAG, "Error stopping task", e);
		}
	}

	/**
	 * Adds the fueling hour offset in milliseconds to the parsed date; for example a start date
	 * plus 3600000 gives the timestamp one hour later.
	 */
	private String updateDate(String strDate, long fuelingHourTime) {
		return getFuelingHourTimeStamp(getDateFromTimestamp(strDate).getTime() + fuelingHourTime);
	}

	@Override
	public void OnCustomClick(View view, int position, int pumpIndex) {

		if (mActionType == 26 || mActionType == 27) {
			// Only action types 26 and 27 open a detail screen; taps in any other list mode do
			// nothing. The new screen is always launched with action type 39.
			Bundle bundle = new Bundle();
			bundle.putInt("FORECOURT_DEVICE_ADDRESS", pumpPrinterStatusData[position].getDeviceNumber());
			bundle.putInt("ForecourtStoreKey", mStoreKey);
			bundle.putInt("FORECOURT_SELECTED_SCREEN", pumpIndex);
			bundle.putString("STORE_TILE_DATA", mDataValue);
			// mReportingPeriod is an Integer unboxed here, so a null reporting period from
			// GlobalCalendar would throw before the activity starts.
			bundle.putInt("REPORTING_PERIOD_ID", mReportingPeriod);
			bundle.putInt("ACTION_TYPE", 39);

			try {
				// The block never runs; it only lets the compiler accept the
				// ClassNotFoundException catch below.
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
		super.onActivityCreated(savedInstanceState);

		// Action types 26 and 27 build the pump and printer list from the cached forecourt store
		// detail instead of starting a task, so no network call happens for them.
		if (mActionType == 26 || mActionType == 27) {

			if (numOfPumps > 0) {

				int deviceStatusCount = ForecourtDataModel.getInstance()
						.getForecourtStoreDetail().getDeviceStatuses().size();

				// When the store detail has device statuses, the adapter lists pumps and CRINDs
				// from the forecourt topology; with none it gets false.
				boolean ListPumpsandCRINDFromForecourtTopology = false;
				if (deviceStatusCount > 0)
					ListPumpsandCRINDFromForecourtTopology = true;

				pumpPrinterStatusData = getPumpPrinterData(numOfPumps, deviceStatusCount, sortSelected);

				// The first build creates the adapter and fades the list in; later calls reuse it
				// and show the list without animation.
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

		} else if (mActionType != 34) {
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
		super.onCreate(savedInstanceState);

		// getArguments() is assumed non-null; a fragment created without arguments fails here.
		Bundle args = getArguments();

		mStoreKey = args.getInt("ForecourtStoreKey");
		mActionType = args.getInt("ACTION_TYPE");
		mCurrentPage = args.getInt("FORECOURT_STORE_SCREEN");
		mDataValue = args.getString("STORE_TILE_DATA");
		// The reporting period comes from the global calendar, not from the arguments, so it
		// follows the app-wide selection.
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

		// The sort arrows are sized in scaled pixels, 12 wide by 20 high, so they grow with the
		// user's font scale; at a scale of 2.0 they are 24 by 40 pixels.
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

		// The pump count is read on every view creation, so it follows the current topology in the
		// shared data model.
		numOfPumps = ForecourtDataModel.getInstance().getForecourtStoreDetail().getTopology().getFuelingPoints().size();

		mView = inflater.inflate(R.layout.forecourt_forecourtlist_content, container, false);
		listView = (ListView) mView.findViewById(R.id.forecourt_list);
		setListClickListener();

		noData = (TextView) mView.findViewById(R.id.forecourt_list_no_data);

		progressBar = (ProgressBar) mView.findViewById(R.id.forecourt_list_progress_bar);
		graphLayout = (LinearLayout) mView.findViewById(R.id.forecourt_graph_layout);

		// The list and no-data text start hidden, leaving the progress bar visible until data
		// arrives.
		listView.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);

		listHeader = (ViewStub) mView.findViewById(R.id.realtime_checklist_header_stub);
		// The header layout must be set before inflate(), since a ViewStub can only be inflated
		// once.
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
		super.onPause();
		// Unregistering in onPause pairs with the registrations in onResume, so results are not
		// delivered while the fragment is paused.
		ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each forecourt result action gets its own filter, all sharing the single onBroadcast
		// receiver.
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

		// Data is refreshed on every resume after the receivers are registered, so results from
		// that refresh are not missed.
		refreshData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// keep track of whether this is the first time the fragment has been created
		outState.putBoolean("forecourt_isFirstLoad", mFirstTaskLoad);
	}

}

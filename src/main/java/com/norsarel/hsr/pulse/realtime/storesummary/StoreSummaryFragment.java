/*
 * Shows one store's real-time summary as a paged drag-and-drop tile grid, fills it through a
 * background task, and lets the user recolour, delete and save tiles. onCreateView reads the store
 * key and period from the hosting activity's intent and sizes the tiles, and onActivityCreated
 * attaches the adapter and starts a load. onResume registers one receiver for several broadcast
 * actions and picks a cached or full reload, and onPause unregisters it and stops the task. Every
 * broadcast hides the progress indicator, handles reset, save or period-change actions, then
 * rereads the adapter and refreshes the grid.
 */
package com.norsarel.hsr.pulse.realtime.storesummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGridSettings;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.RealTimeBaseActivity;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.fragments.BaseStoreSummaryFragment;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.LogTiming;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;

public class StoreSummaryFragment extends BaseStoreSummaryFragment<StoreSummaryTileAdapter> implements AppListFragment,
		View.OnClickListener, View.OnLongClickListener {

	private static final String TAG = StoreSummaryFragment.class.getName();
	private int mItemHeight;
	private int mItemWidth;
	private Resources mResources;

	private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Progress is hidden first for every action. A period change shows it again after
			// starting its reload.
			hideProgress();

			Bundle extras = intent.getExtras();
			switch (intent.getAction()) {
			case "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_RESET_TILES":
				((StoreSummaryTileAdapter) getAdapter()).resetTiles();
				break;
			case "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_SAVE_TILES":
				saveTileData();
				break;
			case "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE":

				// Passing false always restarts the task, even when one is already running.
				reloadDataFromServer(false);

				Intent overlayIntent = new Intent();
				overlayIntent.setAction("com.norsarel.hsr.pulse.actions.ACTION_NEWS_OVERLAY_UPDATE");
				Pulse.sharedInstance().getApplicationContext().sendBroadcast(overlayIntent);

				showProgress();
				break;

			default:
				// Other actions are data results. getBoolean returns false when "success" is
				// absent, so a missing flag also raises the stale-data toast. Weather actions
				// never raise it.
				if (!extras.getBoolean("success")
						&& !intent.getAction().contains("WEATHER")) {

					Toast.makeText(getActivity().getBaseContext(), R.string.realtime_no_data_old_shown,
							Toast.LENGTH_LONG).show();
				}

				break;
			}
			// Runs after every action, including failures, so the grid always shows whatever data
			// the adapter can load.
			readData();
		}

	};

	public StoreSummaryFragment() {
		super(StoreSummaryFragment.class);
	}

	@Override
	public FragmentActivity getEnclosingActivity() {
		return super.getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the tile size and grid set in onCreateView, so it depends on onCreateView having
		// run first.
		getGridView().setAdapter(new StoreSummaryTileAdapter(getActivity(), getStoreKey(), getStorePeriod(), mItemWidth, mItemHeight));
		reloadDataFromServer(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps this fragment instance, including its fields, across activity recreation.
		setRetainInstance(true);
		final View layout = inflater.inflate(R.layout.realtime_pager_grid, container, false);

		Bundle bundle = getActivity().getIntent().getExtras();
		setStoreKey(bundle.getInt("StoreKey"));
		setStorePeriod(bundle.getString("STORE_PERIOD_KEY"));

		mResources = getResources();
		// The tile height adds the title strip to the grid item height, then truncates the sum.
		// For example, 150.5 + 30.4 = 180.9 gives 180.
		mItemHeight = (int) (mResources.getDimension(R.dimen.grid_item_height) + mResources.getDimension(R.dimen.topic_title_height));
		mItemWidth = (int) mResources.getDimension(R.dimen.grid_item_width);

		// This is a static grid setting. Tiles are removed through their own delete buttons
		// instead.
		PagedDragDropGridSettings.setShowDisplayDeleteZone(false);

		setGridView((PagedDragDropGrid) layout.findViewById(R.id.gridview));

		getGridView().setBackgroundColor(Color.LTGRAY);
		getGridView().setClickListener(this);
		getGridView().setLongClickListener(this);
		return layout;
	}

	private void hideProgress() {
		((RealTimeBaseActivity) getActivity()).hideProgress();
	}

	private void showProgress() {
		((RealTimeBaseActivity) getActivity()).showProgress();
	}

	/**
	 * Enters tile editing. It stops the load task and clears the started flag, so the next cached
	 * reload starts a new task. It then shows the per-tile buttons and enables the save menu.
	 * Returning true consumes the long click.
	 */
	@Override
	public boolean onLongClick(View view) {
		try {
			TaskManager.getInstance().stop(getActivity());
			setTaskStarted(false);
			getGridView().onLongClick(view);
			resetDeleteButtonTag();
			((StoreSummaryActivity) getActivity()).setMenuState(R.id.menu_save_tiles, true);
		} catch(PulseException pe) {
			PulseLog.getInstance().e(TAG, String.format("Error stopping task"));
		}
		return true;
	}
	

	private void readData() {
		((StoreSummaryTileAdapter) getAdapter()).loadData();
		getGridView().notifyDataSetChanged();
	}

	/**
	 * With toBeCached true, a running task is reused and nothing is started. Any other case
	 * restarts the store summary task, and only an uncached reload shows progress. The method is
	 * synchronized so two calls cannot both decide to restart at once.
	 */
	private synchronized void reloadDataFromServer(boolean toBeCached) {
		PulseLog.getInstance().enter(TAG, String.format("%b -> %b", toBeCached, isTaskStarted()));

		BaseRequestHelper.BaseTaskParameters param = new BaseRequestHelper().new BaseTaskParameters();
		param.setStoreKey(String.valueOf(getStoreKey()));
		param.setDateOfBusiness(getStorePeriod());
		
		// Times only the decision and the task start, not the load itself.
		LogTiming lg = new LogTiming();
		lg.start();

		if (toBeCached && isTaskStarted()) {
			PulseLog.getInstance().i(TAG, "Task already started");
		} else {
			restartTask(Tasks.STORE_SUMMARY_REAL_TIME.setParameters(getActivity(), param));
			if (!toBeCached) {
				showProgress();
			}
		}
		lg.stop();
		lg.i(TAG, "timing", null);
		PulseLog.getInstance().exit(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
			TaskManager.getInstance().stop(getActivity());
			setTaskStarted(false);
		} catch (PulseException e) {
			PulseLog.getInstance().e(TAG, "Error stopping task");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_STORE_DETAIL");
		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_RESET_TILES");
		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_SAVE_TILES");
		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_ADD_TILE");
		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER_ITEMS");
		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_HIST_WEATHER");
		register(getActivity(), onBroadcast, "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");

		// Only the else branch writes the current period back to the model.
		Integer currentReportingPeriod = GlobalCalendar.getInstance(getActivity()).getReportingPeriod();
		
		// A newer reporting period forces a full reload; otherwise a running task is reused
		if (currentReportingPeriod != null
				&& RealTimeDataModel.getInstance().getStoreSummaryReportingPeriod() < currentReportingPeriod) {
			reloadDataFromServer(false);
		} else {
			reloadDataFromServer(true);
			RealTimeDataModel.getInstance().setStoreSummaryReportingPeriod(
					GlobalCalendar.getInstance(getActivity()).getReportingPeriod());
		}
	}

	/**
	 * Puts every tile child into editing mode. Colours are parsed from summary_tile_colors into a
	 * palette indexed by colour order id. Delete and colour buttons become visible, overlay text
	 * is hidden, and each button is tagged with its tile view's id.
	 */
	private void resetDeleteButtonTag() {
		PulseLog.getInstance().enter(TAG);
		final ArrayList<View> allViews = getGridView().getAllChildren();
		String[] tileColors = mResources.getStringArray(R.array.summary_tile_colors);
		final int[] color = new int[tileColors.length];
		for (int i = 0; i < color.length; i++) {
			color[i] = Color.parseColor(tileColors[i]);
		}
		int len = color.length;
		final StoreSummaryTileAdapter adapter = (StoreSummaryTileAdapter) getGridView().getAdapter();

		for (final View v : allViews) {
			TextView deleteButton = (TextView) v.findViewById(R.id.delete_button);
			if (deleteButton != null) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setTag(v.getId());
				deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The tag holds the tile view id, not a page number. The adapter maps that
						// id to the item index the grid deletes.
						int pageNum = (Integer) view.getTag();
						int itemNum = adapter.getItemIndex(pageNum);
						getGridView().deletItemByIndex(itemNum);
					}

				});

			}

			final TextView colorerButton = (TextView) v.findViewById(R.id.colorer_button);
			TextView overlayTextView = (TextView) v.findViewById(R.id.tile_overlay_textview);

			if (overlayTextView != null) {
				overlayTextView.setVisibility(View.GONE);
			}

			if (colorerButton != null) {
				colorerButton.setVisibility(View.VISIBLE);
				colorerButton.setTag(v.getId());

				final RealTimeTileModel.RealTimeTile item = (RealTimeTileModel.RealTimeTile) adapter.getItemById(v.getId());

				if (item != null) {

					// The button previews the colour the tile would take on the next tap, not its
					// current colour.
					colorerButton.setBackgroundColor(color[item.getNextColorOrderId(item.getColorOrderId(), len)]);
					colorerButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							int pageNum = (Integer) view.getTag();
							// Each tap advances the item's colour. It then repaints the button
							// with the following preview and the title and subtitle with the new
							// current colour, reading the palette through the updated id.
							item.setColorOrderId(item.getNextColorOrderId(item.getColorOrderId(), color.length),
									color.length);
							colorerButton.setBackgroundColor(color[item.getNextColorOrderId(item.getColorOrderId(),
									color.length)]);

							TextView title = (TextView) v.findViewById(R.id.tile_title);
							TextView subTitle = (TextView) v.findViewById(R.id.tile_sub_title);
							title.setBackgroundColor(color[item.getColorOrderId()]);
							subTitle.setBackgroundColor(color[item.getColorOrderId()]);
							PulseLog.getInstance().d(
									TAG,
									"Page: ID: " + String.valueOf(pageNum) + " Color ID:"
											+ String.valueOf(item.getColorOrderId()) + ", Color value: "
											+ String.valueOf(color[item.getColorOrderId()]));
						}

					});
				}
			}
		}

		PulseLog.getInstance().exit(TAG);

	}

	/**
	 * Disables the save menu until editing starts again.
	 */
	private void saveTileData() {
		PulseLog.getInstance().enter(TAG);
		((StoreSummaryActivity) getActivity()).setMenuState(R.id.menu_save_tiles, false);

		RealTimeTileModel.RealTimeTileDbManaged saveList = new RealTimeTileModel.RealTimeTileDbManaged();
		// The list is built from the adapter's items before removeDeletedItems runs on the
		// adapter. That snapshot is what gets persisted.
		saveList.addAll(((StoreSummaryTileAdapter) getAdapter()).getAllItems(true));
		
		((StoreSummaryTileAdapter) getAdapter()).removeDeletedItems();
		saveList.persistObject();
		PulseLog.getInstance().exit(TAG);
	}

	@Override
	public void reReadList() {
		readData();
	}

}

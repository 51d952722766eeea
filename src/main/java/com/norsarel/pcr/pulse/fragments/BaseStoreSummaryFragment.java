/*
 * Base for store summary fragments that show tiles in a paged drag-and-drop grid and open a detail
 * activity when a tile is tapped. The tapped view's id is looked up in the grid adapter, and the
 * tile's access, clickability and action class are checked. A Bundle of extras is then built, with
 * keys that depend on the fragment class passed to the one-argument constructor. Background work
 * runs through the shared TaskManager: restartTask always stops the current task before running
 * the new one.
 */
package com.norsarel.pcr.pulse.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtStoreSummaryFragment;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtStoreSummaryTileAdapter;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.TileAccess;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.realtime.storesummary.StoreSummaryFragment;
import com.norsarel.hsr.pulse.realtime.storesummary.StoreSummaryTileAdapter;
import com.norsarel.hsr.pulse.utils.FragmentHelper;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.activity.FragmentWithProgress;
import com.norsarel.pcr.pulse.adapters.BaseTileAdapter;
import com.norsarel.pcr.pulse.data.BaseTile;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * This class has the code which is common between different store summary
 * fragments
 */
public class BaseStoreSummaryFragment<T extends BaseTileAdapter> extends
		FragmentWithProgress {
	private static final String TAG = BaseStoreSummaryFragment.class.getName();
	private PagedDragDropGrid gridView;
	private int storeKey;
	private String storePeriod;
	private boolean loading;
	/**
	 * Only set to true after TaskManager.run returns without throwing; nothing in this class sets
	 * it back to false.
	 */
	private Boolean taskStarted = false;
	/**
	 * Fragment class used by onClick to pick the tile type and extras keys; only the one-argument
	 * constructor sets it.
	 */
	private Class _class;

	protected boolean isTaskStarted() {
		return taskStarted;
	}

	protected synchronized void setTaskStarted(boolean taskStarted) {
		this.taskStarted = taskStarted;
	}

	@Override
	protected void onReconnectLoader(boolean newConnection) {

	}

	public BaseStoreSummaryFragment() {
		this.setLoading(false);
	}

	public BaseStoreSummaryFragment(Class _class) {
		this();
		this._class = _class;
	}

	/**
	 * A failure to stop is only logged, so restartTask goes on to start the new task anyway.
	 */
	private void stopTask() {
		try {
			TaskManager.getInstance().stop((FragmentActivityBase) getActivity());
		} catch (PulseException e) {
			PulseLog.getInstance().e(TAG, "Could not stop task");
		}
	}

	/**
	 * Stops the running task first so the new one replaces it on the host activity, which must be
	 * a FragmentActivityBase for the cast to succeed.
	 */
	protected void restartTask(Tasks task) {
		PulseLog log = PulseLog.getInstance();
		log.enter(TAG);
		try {
			stopTask();
			TaskManager.getInstance().run((FragmentActivityBase) getActivity(),
					task);
			// Skipped when run throws, so isTaskStarted keeps its old value after a failed start.
			setTaskStarted(true);
		} catch (PulseException e) {
			PulseLog.getInstance().e(TAG, "Could not start the task", e);
		} finally {
			log.exit(TAG);
		}
	}

	public void setLoading(boolean loading) {
	}

	/**
	 * @return the storeKey
	 */
	public int getStoreKey() {
		return storeKey;
	}

	/**
	 * @param storeKey
	 *            the storeKey to set
	 */
	public void setStoreKey(int storeKey) {
		this.storeKey = storeKey;
	}
	
	/**
	 * @return the storePeriod
	 */
	public String getStorePeriod() {
		return storePeriod;
	}

	/**
	 * @param storePeriod
	 *            the storePeriod to set
	 */
	public void setStorePeriod(String storePeriod) {
		this.storePeriod = storePeriod;
	}

	/**
	 * method to check, whether we are loading data in the background
	 */
	public boolean isLoading() {
		return loading;
	}

	/**
	 * @return the gridView
	 */
	public PagedDragDropGrid getGridView() {
		return gridView;
	}

	/**
	 * @param gridView
	 *            the gridView to set
	 */
	public void setGridView(PagedDragDropGrid gridView) {
		this.gridView = gridView;
	}

	/**
	 * @return the adapter
	 */
	public PagedDragDropGridAdapter getAdapter() {
		// Null until setGridView is called, for example before the view is built.
		if (getGridView() != null) {
			return getGridView().getAdapter();
		}
		return null;
	}

	/**
	 * Taps are ignored while loading or while the grid is in drag mode, so dragging a tile does
	 * not also open it.
	 */
	public void onClick(View v) {
		PulseLog log = PulseLog.getInstance();
		log.enter(TAG);
		try {
			if (isLoading() == true) {
				log.d(TAG, "Data is loading, so no clicking allowed");
				return;
			}
			if (this.gridView.isDragMode()) {
				PulseLog.getInstance().d(TAG, "In drag mode");
				log.d(TAG, "In drag mode");
				return;
			}

			int tileId = v.getId();
			Class<?> clazz = null;
			// The adapter is cast to the type parameter and used to look up the tapped tile by the
			// clicked view's id.
			T adapter = (T) this.gridView.getAdapter();
			BaseTile baseTile = null;

			// Needs _class set: with the no-argument constructor it is null, the equals call
			// throws, and the outer catch only logs it. Either the fragment class or the adapter
			// type can select the tile model.
			if (_class.equals(ForecourtStoreSummaryFragment.class)
					|| adapter instanceof ForecourtStoreSummaryTileAdapter) {
				baseTile = (ForecourtTileModel.ForecourtTile) adapter
						.getItemById(tileId);
			} else if (_class.equals(StoreSummaryFragment.class)
					|| adapter instanceof StoreSummaryTileAdapter) {
				baseTile = (RealTimeTileModel.RealTimeTile) adapter
						.getItemById(tileId);
			}

			// This else branch covers both a missing tile and a tile without access, so neither
			// opens anything.
			if (baseTile != null && TileAccess.hasAccess(baseTile.getAccess())) {
				if (baseTile.isClickable() == true) {
					String clazzString = null;
					try {
						clazzString = baseTile.getActionClass();
						// The target activity is loaded by name from the tile; if it is not found,
						// clazz stays null and no activity is started.
						clazz = Class.forName(clazzString);
					} catch (ClassNotFoundException e) {
						PulseLog.getInstance().e(TAG, "Error", e);
					}
					if (clazz != null) {
						Bundle extras = new Bundle();
						String tileValue;
						// CHECK_ITEM_SALES is the action type of a custom tile
						if (baseTile.isCustom()
								&& baseTile.getActionType() == PC.CHECK_ITEM_SALES) {
							// Custom tiles with action type CHECK_ITEM_SALES send their item id as the tile
							// value instead of the displayed value.
							tileValue = String.valueOf(baseTile.getItemId());
							// Example: a custom tile with item id 42 sends "42" as
							// STORE_TILE_DATA, plus itemID 42 and its value type as ints.
							extras.putInt("itemID", baseTile.getItemId());
							extras.putInt("valueType",
									baseTile.getValueType());
						} else {
							tileValue = baseTile.getTileValue();
						}
						if (_class.equals(StoreSummaryFragment.class)) {
							// The two branches use different key names and types: store summary
							// sends StoreKey and ACTION_TYPE as a String, forecourt sends
							// ForecourtStoreKey and ACTION_TYPE as an int. Receiving activities
							// must read them with the matching type.
							extras.putInt("StoreKey", storeKey);
							extras.putString(
									"ACTION_TYPE",
									String.valueOf(baseTile.getActionType()));
							extras.putString("STORE_PERIOD_KEY", storePeriod);
							extras.putString("STORE_TILE_TITLE_DATA", baseTile.getFirstTitle());
							extras.putDouble("STORE_TILE_DATA_DOUBLE", baseTile.getTileDoubleValue());
							extras.putString("STORE_TILE_DATA", tileValue);
							extras.putInt(
									"REPORTING_PERIOD_ID",
									baseTile.getReportingPeriodID());
							FragmentHelper.addCompanyAndRegion(this, extras);
						} else if (_class
								.equals(ForecourtStoreSummaryFragment.class)) {
							extras.putInt("ForecourtStoreKey", storeKey);
							extras.putInt(
									"ACTION_TYPE",
									baseTile.getActionType());
							extras.putString("STORE_PERIOD_KEY", storePeriod);
							extras.putString("STORE_TILE_TITLE_DATA", baseTile.getFirstTitle());
							extras.putDouble("STORE_TILE_DATA_DOUBLE", baseTile.getTileDoubleValue());
							extras.putString("STORE_TILE_DATA", tileValue);
							extras.putInt(
									"REPORTING_PERIOD_ID",
									baseTile.getReportingPeriodID());
							FragmentHelper.addCompanyAndRegion(this, extras);
						} else {
							// The intent below is still started in this case, carrying only the
							// item extras if any were added.
							PulseLog.getInstance().d(TAG,
									"Unknown class");
						}
						Intent intent = new Intent(getActivity(), clazz);
						intent.putExtras(extras);
						startActivity(intent);
					}
				} else {
					PulseLog.getInstance().d(
							TAG,
							String.format("Tile is not clickable: %s",
									baseTile.getDescription()));
				}
			} else {
				PulseLog.getInstance().d(TAG, "Tile is null", true);
			}
		} catch (Exception ex) {
			// Any failure while handling the tap, including a bad cast of the adapter or tile, is
			// logged and swallowed, so a tap never crashes the fragment.
			PulseLog.getInstance().e(TAG, "Error", ex);
		} finally {
			PulseLog.getInstance().exit(TAG);
		}
	}
}

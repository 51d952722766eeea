/*
 * Loading state entered for an item sales tracker request: it shows a loading message and
 * progress, listens for the sales-tracker broadcast and starts a task that fetches group names for
 * the current store. Success installs the default content manager and moves to StateIdle, whose
 * switch-on reloads. Failure shows a download error and keeps this state.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

class StateQueryAllItems extends State {

	private static final String TAG = StateQueryAllItems.class.getName();

	private static final int LIMIT_DL_NOW = 200;
	static final String Name = "QALLIT";



	public StateQueryAllItems(StateMachine machine) {
		super(machine);
	}

	/**
	 * A PulseException from setting parameters or running the task is only logged, leaving the
	 * state and its message as they were.
	 */
	private void startTask(String storeKey) {

		try {

			BaseRequestHelper.BaseTaskParameters params = new BaseRequestHelper().new BaseTaskParameters().setStoreKey(storeKey);
			Tasks task = Tasks.CONFIG_REAL_TIME_ITEM_TRENDS_GROUP_NAMES;

			task = task.setParameters(getMachine().getActivity(), params);
			TaskManager.getInstance().run(getMachine().getActivity(), task);
		}
		catch (PulseException e) {

			PulseLog.getInstance().e(TAG, "Error starting task", e);
		}
	}

	public void getAllItems() {
		// Start getting all items including categories
		startTask(getMachine().getStoreKey());
	}

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, Resources res) {

		createSearchView(menu, res);

	}

	@Override
	public void onReceiveFailed(String action) {

		getMachine().setSupportProgressBarIndeterminateVisibility(false);
		getMachine().mContentMgr.mEmptyListTextId = R.string.realtime_sales_items_download_error;
	}

	@Override
	public void onReceived(String action, Bundle extras) {

		// The default manager is installed before switchTo, so the idle state's reload already
		// uses it.
		getMachine().setDefaultContentManager();
		getMachine().mContentMgr.mEmptyListTextId = R.string.no_categories; // switch
		// to
		// normal
		// content
		// manager
		switchTo(new StateIdle(getMachine()));
		return;

	}

	@Override
	public void onSwitchOff() {

		// Runs from switchTo before mState changes, removing the receiver registered in
		// onSwitchOn.
		unregister();
	}

	@Override
	public void onSwitchOn() {

		getMachine().mContentMgr.mEmptyListTextId = R.string.loading_items_categories;

		// The receiver is registered before the task starts, so a quick result is not missed;
		// loadContent first shows the loading message.
		ActivityBroadcastUtils.register(getMachine().getContext(), onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER"));
		getMachine().setSupportProgressBarIndeterminateVisibility(true);
		getMachine().loadContent();
		getAllItems();

	}
}

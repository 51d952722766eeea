/*
 * Base class for the add-tile screen's states, which the StateMachine holds in mState and swaps
 * through switchTo. Each state gets lifecycle and menu hooks that do nothing by default. It also
 * gets a shared broadcast receiver that routes success to onReceived and failure, after a toast,
 * to onReceiveFailed. The receiver is not registered here; a state that registers it calls
 * unregister when leaving.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

public abstract class State extends StateBase {

	BroadcastReceiver onBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PulseLog.getInstance().i(LOG_TAG, "Updating data in list"); //$NON-NLS-1$

			Bundle extras = intent.getExtras();

			boolean success = extras.getBoolean("success");
			if (!success) {
				getMachine().toast(R.string.realtime_no_data_old_shown);
				onReceiveFailed(intent.getAction());
			}
			else {
				onReceived(intent.getAction(), extras);
			}
		}
	};

	public State(StateMachine machine) {
		super(machine);
	}

	/**
	 * When the provider has a filter, the search view opens expanded with that text, without
	 * submitting it; otherwise it stays collapsed.
	 */
	public void createSearchView(Menu menu, Resources res) {
		SearchView searchView = getMachine().newSearchView(R.string.search_categories, res);

		if (getMachine().mSearchProvider.hasFilter()) {
			// restore query
			searchView.setQuery(getMachine().mSearchProvider.getFilter(), false);
			searchView.setIconified(false);
		}
		else {
			searchView.setIconified(true);
		}

		menu.add(res.getString(R.string.search)).setIcon(R.drawable.abs__ic_search)
						.setActionView(searchView)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	public abstract String getName();

	public boolean isIdle() {
		return false;
	}

	public void onCreate(Bundle savedInstanceState, String action) {
	}

	public void onCreateOptionsMenu(Menu menu, Resources res) {
	}

	public void onPause() {
	}

	public void onReceiveFailed(String action) {
	}

	public void onReceived(String action, Bundle extras) {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
		// The store key is written under StoreKey on every save, whatever the state.
		outState.putString("StoreKey", getMachine().getStoreKey());
	}

	public void onSwitchOff() {
	}

	public void onSwitchOn() {
	}

	@Override
	public void restoreStateFromBundle() {
	}

	@Override
	public void saveStateToBundle() {
	}

	public void switchTo(State newState) {
		if (newState == null) {
			return;
		}
		// States are compared by getName, so switching to another instance of the current state is
		// ignored.
		if (newState.getName().equals(getName())) {
			return;
		}
		PulseLog.getInstance().i(LOG_TAG, String.format("Switching state from %s to %s", getName(), newState.getName())); //$NON-NLS-1$
		// The old state switches off before mState changes, so it can unregister its receiver; the
		// new state then switches on as current.
		onSwitchOff();
		getMachine().mState = newState;
		newState.onSwitchOn();
	}

	public void unregister() {
		ActivityBroadcastUtils.unregister(getMachine().getContext(), onBroadcast, "onBroadcast");
	}

}

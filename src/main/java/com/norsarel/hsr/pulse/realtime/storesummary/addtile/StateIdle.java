/*
 * Resting state of the add-tile screen: on entry it hides the progress bar and reloads content,
 * and isIdle returns true so online search may fall back to local search. On creation it either
 * installs the tile content manager or, for an item sales tracker request, hands over to
 * StateQueryAllItems.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

class StateIdle extends State {

	static final String Name = "IDLE";

	public StateIdle(StateMachine machine) {
		super(machine);
	}

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public boolean isIdle() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState, String action) {
		// action must not be null, since equals is called on it; the tile manager replaces the
		// content manager only when one is already set.
		if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_ADD_TILE")) {
			if (getMachine() != null && getMachine().mContentMgr != null) {
				getMachine().mContentMgr = new ContentManagerTile(getMachine());
			}
		}
		else if (!mIsLoaded && action.equals("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER")) {
			// if there is a custom item calling intent then move to state that
			// populates custom items data

			switchTo(new StateQueryAllItems(getMachine()));
		}
		onSwitchOn();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, Resources res) {
		// The search view appears only when the current content manager offers search, so the tile
		// manager shows none.
		if (getMachine() != null && getMachine().mContentMgr != null && getMachine().mContentMgr.isSearchAvailable()) {
			createSearchView(menu, res);
		}
	}

	@Override
	public void onSwitchOn() {
		getMachine().setSupportProgressBarIndeterminateVisibility(false);
		getMachine().loadContent();
	}
}

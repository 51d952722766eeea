/*
 * Base activity that reports its start, restart and stop to the analytics manager and hands
 * post-create work to an action sheet helper it owns. It can also set a filter icon on a menu item
 * from the stored filter criteria for a screen and region.
 */
package com.norsarel.hsr.pulse.utils.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norsarel.hsr.pulse.actionsheet.ActionSheetHelper;
import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.filters.FilterCriteria;
import com.norsarel.pcr.pulse.filters.FilterPreferences;

public class ActivityActionSheet extends ActionBarActivity implements ActionSheetHelper.onActionSheet {
	/**
	 * Built when the activity object is constructed, before onCreate. This activity is passed for
	 * both arguments because it implements ActionSheetHelper.onActionSheet.
	 */
	final ActionSheetHelper mActionSheetHelper = ActionSheetHelper.createInstance(this, this);

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsManager.getAnalyzer().startActivity(this);

	}

	@Override public boolean onCreateTabMenu(Menu menu) {
		return false;
	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
		mActionSheetHelper.onPostCreate(savedInstanceState);
	}

	@Override protected void onRestart() {
		super.onRestart();

		// onStop reports a stop, so a restarted activity has to report its start again to keep the
		// start and stop calls paired.
		AnalyticsManager.getAnalyzer().startActivity(this);
	}

	@Override protected void onStop() {
        super.onStop();

		AnalyticsManager.getAnalyzer().stopActivity(this);
    }

	@Override public boolean onTabItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * A null menu item is ignored. Otherwise the icon shows whether the stored criteria for this
	 * screen, region and region number are unfiltered (filter_unset) or not (filter_set).
	 */
	protected void setUpFilterIcons(final MenuItem tabItem, final LoginConstants.ChangeOriginEnum screen, final String region, final int regionNum) {
		if (tabItem != null) {
			int icon;
			final FilterCriteria filterPreferences = FilterPreferences.getFilterPreferences(screen, region, regionNum);

			// Set up the icons in the options menu
			if (filterPreferences.isUnFiltered()) {
				icon = R.drawable.filter_unset;

			} else {
				icon = R.drawable.filter_set;
			}
			tabItem.setIcon(icon);
		}
	}

}

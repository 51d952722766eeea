/*
 * Base activity for the item trends screens, which hands filter results, create/destroy and option
 * selection to one shared list helper set up for "itemTrends" and the item trends executive
 * summary origin. It builds the news, company, region and logout menu entries, hides company or
 * region changes when they don't apply, and refreshes the filter icon with the current company and
 * region ids. Subclasses decide through getAppListFragment whether filter results reach a list
 * fragment. As a list coordinator it either updates a visible detail fragment in place or opens
 * the target activity.
 */
package com.norsarel.hsr.pulse.itemTrends;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.ListFragmentContentChange;
import com.norsarel.hsr.pulse.realtime.ListFragmentCoordinator;
import com.norsarel.hsr.pulse.utils.activity.ActivityActionSheet;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.hsr.pulse.widget.applet.AppListMenuHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.filters.FilterActivity;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;

public abstract class ItemTrendsBaseActivity extends ActivityActionSheet implements ListFragmentCoordinator {

	/**
	 * Captured in onPrepareOptionsMenu so onResume can refresh its icons; it stays null until the
	 * menu has been prepared.
	 */
	private MenuItem mFilterItem;

	/**
	 * Created with this activity when the instance is built, then driven by the onCreate and
	 * onDestroy overrides below.
	 */
	final AppListMenuHelper.AppListBaseHelper	mItemTrendsBaseHelper	= AppListMenuHelper.AppListBaseHelper.createInstance(this, FilterActivity.class,
	                                                                                                                          "itemTrends", LoginConstants.ChangeOriginEnum.ITEM_TRENDS_EXECUTIVE_SUMMARY);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Subclasses may return null, as ItemTrendsActivity does, and then filter results are not
		// forwarded; super is still called either way.
		if (getAppListFragment() != null) {
			mItemTrendsBaseHelper.onActivityResult(requestCode, resultCode, data, getAppListFragment());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItemTrendsBaseHelper.onCreate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.forecourt_news, menu);
		getMenuInflater().inflate(R.menu.menu_change_company, menu);
		getMenuInflater().inflate(R.menu.menu_change_region, menu);
		getMenuInflater().inflate(R.menu.menu_logout, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mItemTrendsBaseHelper.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The helper gets the first chance to handle the item; super is consulted only when the
		// helper returns false.
		return mItemTrendsBaseHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With exactly one company there is nothing to switch to, so the change company entry is
		// hidden.
		if (Pulse.sharedInstance().getPCRUserData().getCompanies().size() == 1) {
			menu.findItem(R.id.menu_change_company).setVisible(false);
		}

		// hide change region when there is no region data
		if (LoginDataModel.getInstance().getRegionData() == null) {
			menu.findItem(R.id.menu_change_region).setVisible(false);
		}
		// The item may be null if no inflated menu defines it; it is kept so later resumes can
		// refresh it.
		mFilterItem = menu.findItem(R.id.menu_filter);
		setUpFilterIcons(mFilterItem, LoginConstants.ChangeOriginEnum.ITEM_TRENDS_EXECUTIVE_SUMMARY,
		                 Pulse.sharedInstance().getPCRUserData().getCompanyInfo().getCompanyID(), LoginDataModel.getInstance().getRegionId());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before the menu is first prepared there is no item, so the refresh runs only on resumes
		// after that.
		if (mFilterItem != null) {
			setUpFilterIcons(mFilterItem, LoginConstants.ChangeOriginEnum.ITEM_TRENDS_EXECUTIVE_SUMMARY,
			                 Pulse.sharedInstance().getPCRUserData().getCompanyInfo().getCompanyID(), LoginDataModel.getInstance().getRegionId());
		}
	}

	/**
	 * A visible detail fragment must implement ListFragmentContentChange and has its content
	 * replaced in place; otherwise the target activity is started with itemArguments as its
	 * extras.
	 */
	@Override
	public <T> void onSelectedCheckChange(Class<?> target, int detailFragmentId, boolean sameTarget, Bundle itemArguments) {
		// Get the fragment
		Fragment detailFragment = getSupportFragmentManager().findFragmentById(detailFragmentId);
		// If active or not on tablet
		if (detailFragment != null && detailFragment.isVisible()) {
			// Call detail fragment to change its content
			((ListFragmentContentChange) detailFragment).changeContent(itemArguments);
		}
		else {
			// Intent for detail fragment container
			Intent intent = new Intent(this, target);
			// Add arguments
			intent.putExtras(itemArguments);
			// Launch the container activity
			startActivity(intent);
		}
	}

	/**
	 * Returns the list fragment that filter results are passed to, or null to skip that step.
	 */
	public abstract AppListFragment getAppListFragment();
}

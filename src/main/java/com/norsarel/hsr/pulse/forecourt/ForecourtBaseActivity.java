/*
 * Base activity for the forecourt screens: it builds the options menu, hides menu items that do
 * not apply to the loaded user and region, and refreshes the filter icons from the current company
 * and region. Filter actions, activity results and the create and destroy steps all go through one
 * shared list-menu helper. List selection changes are applied in place to a visible list fragment,
 * or open a new activity when that fragment is not on screen.
 */
package com.norsarel.hsr.pulse.forecourt;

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
import com.norsarel.pcr.pulse.login.model.PCRUserData;

public abstract class ForecourtBaseActivity extends ActivityActionSheet implements ListFragmentCoordinator {

	private MenuItem mFilterItem;

	/**
	 * Built when the activity is constructed, with this activity, the filter screen, the
	 * "forecourt" key and the executive-summary origin; its onCreate and onDestroy are called from
	 * the matching lifecycle methods.
	 */
	final AppListMenuHelper.AppListBaseHelper mForecourtBaseHelper = AppListMenuHelper.AppListBaseHelper.createInstance(this, FilterActivity.class, "forecourt",
			LoginConstants.ChangeOriginEnum.FORECOURT_EXECUTIVE_SUMMARY);

	/**
	 * The fragment that filter results are passed to; when this returns null, results reach only
	 * the superclass.
	 */
	public abstract AppListFragment getAppListFragment();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper sees the result before the superclass does.
		if(getAppListFragment() != null)
			mForecourtBaseHelper.onActivityResult(requestCode, resultCode, data, getAppListFragment());
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mForecourtBaseHelper.onCreate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Four menu resources are combined into one menu; onPrepareOptionsMenu then looks up the
		// company, region and filter items in it.
		getMenuInflater().inflate(R.menu.forecourt_news, menu);
		getMenuInflater().inflate(R.menu.menu_change_company, menu);
		getMenuInflater().inflate(R.menu.menu_change_region, menu);
		getMenuInflater().inflate(R.menu.menu_logout, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mForecourtBaseHelper.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The helper gets the first chance at the item; only items it does not handle go to the
		// superclass.
		return mForecourtBaseHelper.onOptionsItemSelected(item, this) ? true : super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		PCRUserData userData =  Pulse.sharedInstance().getPCRUserData();
		// The company switch is hidden only when user data is loaded and lists no companies or a
		// single one; with two companies it stays, and with no user data it stays visible.
		if (userData != null && (userData.getCompanies() == null || userData.getCompanies().size() <= 1))
		{
			MenuItem item = menu.findItem(R.id.menu_change_company);
			item.setVisible(false);
		}
		if (LoginDataModel.getInstance().getRegionData() == null)
		{
			MenuItem item = menu.findItem(R.id.menu_change_region);
			item.setVisible(false);
		}

		// Kept so that onResume can refresh the filter icons without waiting for the menu to be
		// prepared again.
		mFilterItem = menu.findItem(R.id.menu_filter);
		if (userData != null)
			setUpFilterIcons(mFilterItem, LoginConstants.ChangeOriginEnum.FORECOURT_EXECUTIVE_SUMMARY,
					userData.getCompanyInfo().getCompanyID(), LoginDataModel.getInstance().getRegionId());

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until the menu has been prepared once, so the first resume skips the refresh; so
		// does a resume with no user data loaded.
		if(mFilterItem != null && Pulse.sharedInstance().getPCRUserData() != null)
			setUpFilterIcons(mFilterItem, LoginConstants.ChangeOriginEnum.FORECOURT_EXECUTIVE_SUMMARY,
					Pulse.sharedInstance().getPCRUserData().getCompanyInfo().getCompanyID(), LoginDataModel.getInstance().getRegionId());
	}

	/**
	 * Changes the content of the visible list fragment in place; if that fragment is not visible,
	 * starts the given activity with the bundle instead.
	 */
	@Override
	public <T> void onSelectedCheckChange(Class<?> activityClazz, int listFragmentLayout, boolean closeParent, Bundle bundle)
	{
		// The layout id is used as the fragment id to find the list fragment in place.
		Fragment listFragment = getSupportFragmentManager().findFragmentById(listFragmentLayout);
		// A fragment that is found and visible is cast to ListFragmentContentChange, so it has to
		// implement that interface.
		if (listFragment != null && listFragment.isVisible())
		{
			((ListFragmentContentChange) listFragment).changeContent(bundle);
		}
		else
		{
			Intent intent = new Intent(this, activityClazz);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
	}
}

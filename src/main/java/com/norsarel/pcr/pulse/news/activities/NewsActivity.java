package com.norsarel.pcr.pulse.news.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.widget.applet.AppListMenuHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.activities.AppletBaseActivity;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.filters.FilterActivity;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.PCRUserData;

/**
 * News summary: article counts by store and by source. The layout holds the NewsFragment, which
 * keeps this activity's reporting period in step with its pages.
 */
public class NewsActivity extends AppletBaseActivity {

	/**
	 * Handles the change-company, change-region and logout items with the news origin.
	 */
	private final AppListMenuHelper.AppListBaseHelper mNewsHelper = AppListMenuHelper.AppListBaseHelper.createInstance(this,
			FilterActivity.class, "news", LoginConstants.ChangeOriginEnum.NEWS_EXECUTIVE_SUMMARY);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate() and setContentView().
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(getContentLayout());
	}

	/**
	 * Subclasses return their own layout and keep this activity's window setup, menus and menu
	 * handling.
	 */
	protected int getContentLayout() {
		return R.layout.news_frag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The three menus are merged into one; onPrepareOptionsMenu then hides items from the user
		// and region data.
		getMenuInflater().inflate(R.menu.menu_change_company, menu);
		getMenuInflater().inflate(R.menu.menu_change_region, menu);
		getMenuInflater().inflate(R.menu.menu_logout, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The helper sees the item first; only items it does not handle reach the base activity.
		return mNewsHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Change company is hidden when the user has at most one company, change region when
		// there is no region data.
		PCRUserData userData = Pulse.sharedInstance().getPCRUserData();
		// With no user data the change company item stays shown; a null company list counts as no
		// companies.
		if (userData != null && (userData.getCompanies() == null || userData.getCompanies().size() <= 1)) {
			menu.findItem(R.id.menu_change_company).setVisible(false);
		}
		// Checked each time the menu is prepared, not only when it is created.
		if (LoginDataModel.getInstance().getRegionData() == null) {
			menu.findItem(R.id.menu_change_region).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}

package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.os.Bundle;
import android.view.Window;

import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;

/**
 * Hosts one forecourt detail list. The launching intent's extras (store key, action type, device
 * and time filters) become the arguments of the ForecourtListPageFragment; it provides no app list
 * fragment.
 */
public class ForecourtListActivity extends ForecourtBaseActivity {

	@Override
	public AppListFragment getAppListFragment() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate() and setContentView(); the page
		// hides the progress indicator once its data has arrived.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		showProgress();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecourt_forecourtlist_frag);

		// After recreation the fragment manager restores the page with its arguments.
		if (savedInstanceState == null) {
			Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
			ForecourtListPageFragment page = new ForecourtListPageFragment();
			page.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.forecourtListFrag, page).commit();
		}
	}
}

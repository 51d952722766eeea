package com.norsarel.hsr.pulse.forecourt.forecourtSummary;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;

/**
 * Forecourt summary of all stores. The layout holds the ForecourtSummaryFragment, which is the
 * list the filter screen result reloads.
 */
public class ForecourtSummaryActivity extends ForecourtBaseActivity {

	@Override
	public AppListFragment getAppListFragment() {
		// Found only after onCreate has set the layout holding forecourtSummaryFrag; the cast
		// needs that fragment to be an AppListFragment.
		return (AppListFragment) getSupportFragmentManager().findFragmentById(R.id.forecourtSummaryFrag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate() and setContentView().
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecourt_summary_frag);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The filter item comes first; the base class adds news, company, region and logout.
		getMenuInflater().inflate(R.menu.filter_menu, menu);
		// Returning the base result leaves showing the menu to the base class.
		return super.onCreateOptionsMenu(menu);
	}
}

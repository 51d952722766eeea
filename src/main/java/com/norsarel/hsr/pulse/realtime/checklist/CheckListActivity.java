/*
 * Opens the check list screen: it turns on the window's indeterminate progress feature and shows
 * progress before the base activity is created, then sets realtime_checklist_frag as its content.
 */
package com.norsarel.hsr.pulse.realtime.checklist;

import android.os.Bundle;
import android.view.Window;

import com.norsarel.hsr.pulse.realtime.RealTimeBaseActivity;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;

public class CheckListActivity extends RealTimeBaseActivity {
	@Override
	public AppListFragment getAppListFragment() {
		// Supplies no app list fragment for this screen.
		return null;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		showProgress();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.realtime_checklist_frag);
	}
}

package com.norsarel.hsr.pulse.itemTrends;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;

/**
 * Item trends screen. This activity has no list fragment of its own.
 */
public class ItemTrendsActivity extends ItemTrendsBaseActivity {

	static final public int DEFAULT_ACTION_TYPE = 0;

	private boolean showFilterIcon = true;

	@Override
	public AppListFragment getAppListFragment() {
		// Returning null makes the base activity skip forwarding activity results to the helper.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent().getExtras() != null) {
			// Action type ITEM_TRENDS_SHOW_GRAPH hides the filter icon. The flag has to be set before
			// the options menu is created.
			if (getIntent().getExtras().getInt("ITEM_TRENDS_ACTION_TYPE") == PC.ITEM_TRENDS_SHOW_GRAPH) {
				// hide filter icon
				showFilterIcon = false;
			}
		}

		// Progress bar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The progress window feature is requested before super.onCreate and setContentView.
		// Android requires window features to be requested before content is added.
		showProgress();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_trends_fragment);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (showFilterIcon) {
			this.getMenuInflater().inflate(R.menu.filter_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

}

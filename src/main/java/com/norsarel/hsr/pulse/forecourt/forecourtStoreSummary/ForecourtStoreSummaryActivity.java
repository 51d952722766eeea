/*
 * Shows the summary screen for the store chosen by the ForecourtStoreKey extra. It sets the
 * store's name and attaches a calendar swipe detector to the title area. That detector is
 * refreshed on resume and on reporting-period broadcasts received while the activity is in the
 * foreground. The options menu combines two menu resources, with the save-tiles item hidden.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;

public class ForecourtStoreSummaryActivity extends ForecourtBaseActivity {

	/**
	 * Registered in onResume and unregistered in onPause, so period updates refresh the detector
	 * only while the activity is in the foreground.
	 */
	private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE")) {
				if (swipe != null) {
					swipe.onResume();
				}
			}
		}
	};
	private CalendarSwipeDetector swipe;

	private int mStoreKey;

	public ForecourtStoreSummaryActivity() {
	}

	@Override
	public AppListFragment getAppListFragment() {
		return (AppListFragment) getSupportFragmentManager().findFragmentById(R.id.forecourtStoreSummaryFrag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        
        // Screens narrower than 520 pixels, such as 480, are locked to portrait, while 720 keeps
        // the default; this runs before super.onCreate.
        if (width < 520) {

            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forecourt_fragment_pager);

		Bundle extras = getIntent().getExtras();
		// getInt gives 0 when the key is absent; the extras bundle itself must be present.
		mStoreKey = extras.getInt("ForecourtStoreKey");
		
		super.setTitle(R.string.forecourt_store_summary);
		
		Store store = Pulse.sharedInstance().getStoreByKey(mStoreKey);
		String name;
		
		// An unknown key shows an empty name rather than failing.
		if (store == null){
			name = "";
		} else
			name = store.getName();
		TextView tv = (TextView) findViewById(R.id.store_name);
		tv.setText(name);
		
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.realtime_title);
		final TextView txtDate = (TextView) findViewById(R.id.calendar_date);
		final ImageView imgCalendar = (ImageView) findViewById(R.id.calendar_image);
		// The detector is given the date text and calendar image and listens for touches on the
		// title layout.
		swipe = new CalendarSwipeDetector(this, txtDate, imgCalendar);
		rl.setOnTouchListener(swipe);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The activity's intent is replaced with one carrying the current store key, so later
		// getIntent calls see it.
		Intent intnt = createBaseIntent(ForecourtStoreSummaryActivity.class);
		intnt.putExtra("ForecourtStoreKey", mStoreKey);
	    setIntent(intnt);
	    getMenuInflater().inflate(R.menu.forecourt_store_summary, menu);
	    getMenuInflater().inflate(R.menu.forecourt_store_summary_add_tile, menu);
	    boolean ret = super.onCreateOptionsMenu(menu);
	    
	    // The save-tiles item starts hidden and disabled.
	    setMenuState(R.id.forecourt_menu_save_tiles, false);
	    return ret;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ActivityBroadcastUtils.unregister(this, onBroadcast, "onBroadcast");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (swipe != null) {
			swipe.onResume();
		}
		ActivityBroadcastUtils.register(this, onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE"));
	}
	
	
	 
	/**
	 * Visibility and enabled state are always set together, so a hidden item cannot be selected.
	 */
	protected void setMenuState(int menuId, boolean visible) {
		getActionBarHelper().getMenuItem(R.id.forecourt_menu_save_tiles).setVisible(visible);
		getActionBarHelper().getMenuItem(R.id.forecourt_menu_save_tiles).setEnabled(visible);
	}
}

package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Hosts one forecourt detail list, titled with the store's name, as pages of
 * ForecourtListPageFragment. Each page gets the launching intent's extras (store key, action type,
 * device and time filters) plus its screen as "FORECOURT_STORE_SCREEN": fuel sales (25) page by
 * hour (1008) and by pump (1009), pumps with no sales (45) by pump, a pump's fuel sale details
 * (37) as list (1010) and graph (1011), device status (39) for pump (1005), ICR (1006) and printer
 * (1007), opening on "FORECOURT_SELECTED_SCREEN". Other lists have one page. It provides no app
 * list fragment.
 */
public class ForecourtListActivity extends ForecourtBaseActivity {

	/**
	 * A reporting-period update refreshes the calendar display; registered between onResume and
	 * onPause.
	 */
	private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the reporting-period action is acted on; swipe stays null until onCreate has
			// built it.
			if ("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE".equals(intent.getAction()) && swipe != null) {
				swipe.onResume();
			}
		}
	};

	private CalendarSwipeDetector swipe;
	private Bundle mExtras;
	private int[] mScreens;

	@Override
	public AppListFragment getAppListFragment() {
		return null;
	}

	/**
	 * The screens shown for an action type, one page each.
	 */
	static int[] getScreens(int actionType) {
		switch (actionType) {
			case PC.FORECOURT_TOTAL_GALLONS:
				return new int[]{PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR, PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP};
			case PC.FORECOURT_PUMPS_0_GALLONS:
				return new int[]{PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP};
			case PC.FORECOURT_FUEL_SALE_DETAIL:
				return new int[]{PC.FORECOURT_GALLONS_FUEL_FLOW_RATE, PC.FORECOURT_GALLONS_FUEL_GRAPH};
			case PC.FORECOURT_PUMP_STATUS:
				return new int[]{PC.FORECOURT_PP_PUMP_STATUS_PAGE, PC.FORECOURT_PP_ICR_STATUS_PAGE, PC.FORECOURT_PP_PRINTER_STATUS_PAGE};
			default:
				// Unknown action types, including 0 when the extra is absent, give one page for
				// screen 0.
				return new int[]{0};
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate() and setContentView(); the
		// pages hide the progress indicator once their data has arrived.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		showProgress();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecourt_forecourtlist_frag);

		// Without extras every key reads as 0, which gives the single-page default and store key
		// 0.
		mExtras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		mScreens = getScreens(mExtras.getInt("ACTION_TYPE"));

		// The store may be missing or unnamed; the title is then left blank.
		Store store = Pulse.sharedInstance().getStoreByKey(mExtras.getInt("ForecourtStoreKey"));
		((TextView) findViewById(R.id.store_name)).setText(store != null && store.getName() != null ? store.getName() : "");

		RelativeLayout title = (RelativeLayout) findViewById(R.id.realtime_title);
		swipe = new CalendarSwipeDetector(this, (TextView) findViewById(R.id.calendar_date),
				(ImageView) findViewById(R.id.calendar_image));
		title.setOnTouchListener(swipe);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.forecourt_indicator);
		// Every page stays alive, so each keeps listening for its own results.
		pager.setOffscreenPageLimit(mScreens.length);
		pager.setAdapter(new ListPagerAdapter(getSupportFragmentManager()));
		indicator.setViewPager(pager);
		int selected = mExtras.getInt("FORECOURT_SELECTED_SCREEN");
		// An index past the last page, e.g. 2 with two screens, falls back to the first page.
		indicator.setCurrentItem(selected < mScreens.length ? selected : 0);
		// There is nothing to swipe between on a single page.
		indicator.setVisibility(mScreens.length > 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the receiver is live only while the screen
		// is in front.
		ActivityBroadcastUtils.unregister(this, onBroadcast, "onBroadcast");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (swipe != null) {
			// Broadcasts sent while paused are not received, so the calendar is refreshed on every
			// return as well.
			swipe.onResume();
		}
		ActivityBroadcastUtils.register(this, onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE"));
	}

	private class ListPagerAdapter extends FragmentPagerAdapter {

		ListPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mScreens.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its own copy, so one page's screen key never lands in the shared
			// extras.
			Bundle args = new Bundle(mExtras);
			args.putInt("FORECOURT_STORE_SCREEN", mScreens[position]);
			Fragment page = new ForecourtListPageFragment();
			page.setArguments(args);
			return page;
		}
	}
}

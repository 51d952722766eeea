package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;

/**
 * Hosts one forecourt detail list. The launching intent's extras (store key, action type, device
 * and time filters) become the arguments of the ForecourtListPageFragment; it provides no app list
 * fragment. Fuel sales (actions 25, 45) page between gallons by hour and by pump, and one hose's
 * fuel sales (action 37) between the list and the graph: each page is a ForecourtListPageFragment
 * told its screen in "FORECOURT_STORE_SCREEN".
 */
public class ForecourtListActivity extends ForecourtBaseActivity {

	@Override
	public AppListFragment getAppListFragment() {
		return null;
	}

	/** The screens of the action type; a single 0 when the list has one page */
	private int[] getPages(int actionType) {
		switch (actionType) {
			case 25:
			case 45:
				return new int[] {PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR, PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP};
			case 37:
				return new int[] {PC.FORECOURT_GALLONS_FUEL_FLOW_RATE, PC.FORECOURT_GALLONS_FUEL_GRAPH};
			default:
				return new int[] {0};
		}
	}

	private ForecourtListPageFragment createPage(int screen) {
		Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
		args.putInt(PC.FORECOURT_STORE_SCREEN, screen);
		ForecourtListPageFragment page = new ForecourtListPageFragment();
		page.setArguments(args);
		return page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate() and setContentView(); the page
		// hides the progress indicator once its data has arrived.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		showProgress();
		super.onCreate(savedInstanceState);
		final int[] pages = getPages(getIntent().getIntExtra("ACTION_TYPE", 0));
		if (pages.length > 1) {
			ViewPager pager = new ViewPager(this);
			pager.setId(R.id.pager);
			setContentView(pager);
			pager.setOffscreenPageLimit(pages.length);
			pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return createPage(pages[position]);
				}

				@Override
				public int getCount() {
					return pages.length;
				}
			});
			return;
		}
		setContentView(R.layout.forecourt_forecourtlist_frag);

		// After recreation the fragment manager restores the page with its arguments.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.forecourtListFrag, createPage(pages[0])).commit();
		}
	}
}

/*
 * Base fragment activity that holds the selected company, region and region number, along with
 * per-screen summary, paging and sort state. It saves and restores that state, and the forecourt,
 * real-time and item-trend singletons, when the activity is recreated. onCreate reads the
 * selection from the launching intent. onRestoreInstanceState runs later and overwrites it with
 * what onSaveInstanceState wrote. All showConsole overloads end in the static version, which
 * resets the forecourt and real-time models. It then replays an intent stored in the extras or
 * starts the console.
 */
package com.norsarel.hsr.pulse.utils.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.app.LifeCycleManager;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.console.ConsoleActivity;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.itemTrends.ItemTrendsData;
import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.login.SelectCompanyActivity;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.utils.ActivityDataPersistUtils;
import com.norsarel.pcr.pulse.utils.EmailUtils;
import com.norsarel.pcr.pulse.utils.MemoryUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.PulsePermission;
import com.norsarel.pcr.pulse.utils.PulsePermissionEnum;
import com.norsarel.pcr.pulse.utils.RequestPermissionsUtil;
import com.norsarel.pcr.pulse.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentActivityBase extends FragmentActivity {
	// ----------------------------------------
	// Constants
	// ----------------------------------------
	private static final String TAG = FragmentActivityBase.class.getName();
	/**
	 * Each bundle key is prefixed with the full class name to keep it apart from other keys, for
	 * example "com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase.REAL_TIME_DATA".
	 */
	private static final String REAL_TIME_DATA = String.format("%s.REAL_TIME_DATA", FragmentActivityBase.class.getName());
	private static final String FORECOURT_DATA = String.format("%s.FORECOURT_DATA", FragmentActivityBase.class.getName());
	private static final String ITEM_TRENDS_DATA = String.format("%s.ITEM_TRENDS_DATA", FragmentActivityBase.class.getName());
	private static final String FIRST_TIME_KEY = String.format("%s.FIRST_TIME_KEY", FragmentActivityBase.class.getName());
	// ----------------------------------------- PERMISSIONS -----------------------------------------
	public static Map<PulsePermissionEnum, PulsePermission> PERMISSIONS = new HashMap<PulsePermissionEnum, PulsePermission>(){{
		// The map is keyed by PulsePermissionEnum and handed to RequestPermissionsUtil both when
		// permissions are requested in onCreate and when results come back in
		// onRequestPermissionsResult.
		put(PulsePermissionEnum.INTERNET, new PulsePermission( //
			android.Manifest.permission.INTERNET, //
			new String[]{ //
				android.Manifest.permission.INTERNET //
			} //
		));
		// Unlike the INTERNET entry, this one gives null instead of an array of permission names.
		put(PulsePermissionEnum.NETWORK_STATE, new PulsePermission( //
			android.Manifest.permission.ACCESS_NETWORK_STATE, //
			null //
		));
	}};
	// ----------------------------------------
	// Attributes
	// ----------------------------------------
	private String mCompany;
	/**
	 * A boxed Integer, so it can be null when no page has been set.
	 */
	private Integer mCurrentPage;
	/**
	 * Set to true in onCreate. A recreated activity then gets the saved value back in
	 * onRestoreInstanceState, which reads false if the key is missing.
	 */
	private boolean mFirstTime;
	private String mRegion;
	/**
	 * Taken from the intent with a default of -1, but from a saved bundle with a default of 0.
	 */
	private int mRegionNumber;
	private boolean mReportingPeriodChanged;
	/**
	 * Stored as given by setUpScreens, so changes the caller makes to that list are seen by
	 * getCurrentScreenData.
	 */
	private List<Integer> mScreens;
	private SortType mSortType;
	/**
	 * Comes from the launching intent's extras, or is created on first use by
	 * updateSummaryPageData.
	 */
	private SummaryPageData mSummaryPageData;

	// ----------------------------------------
	// Public Methods
	// ----------------------------------------

	public static Intent getActivityStack(final Activity activity) {
		// Uses the calling activity's own class, so the key is that class's simple name.
		return getActivityStack(activity, activity.getClass());
	}

	/**
	 * Returns null when the activity's intent has no extras or no Intent is stored under the
	 * class's simple name, for example the key "ConsoleActivity" for ConsoleActivity.
	 */
	public static Intent getActivityStack(final Activity activity, final Class<?> activityClass) {
		final Bundle extras = activity.getIntent().getExtras();
		if (extras == null) {
			return null;
		}
		return (Intent) extras.getParcelable(activityClass.getSimpleName());
	}

	public void showConsole() {
		PulseLog.getInstance().enter(TAG);
		try {
			// Resets the forecourt and real-time models before the console is started once below.
			ForecourtDataModel.getInstance().reset();
			RealTimeDataModel.getInstance().reset();
			// A stored intent takes precedence; only without one is the console started with
			// FLAG_ACTIVITY_CLEAR_TOP.
			final Intent intent = getActivityStack(this);
			if (intent != null) {
				startActivity(intent);
			} else {
				IntentBuilder.create(this, ConsoleActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startActivity();
			}
		} finally {
			PulseLog.getInstance().exit(TAG);
		}
	}

	/**
	 * The company/region toast is shown only when going back to the console and user data exists.
	 * The models are reset before either path starts an activity.
	 */
	public static void showConsole(final Activity activity, final String company, final String region,
								   final int regionNumber, final boolean isBackToConsole, final LoginConstants.ChangeOriginEnum originEnum, final Date date, final SummaryPageData data) {
		PulseLog.getInstance().enter(TAG,
			String.format("%s, %s, %b, %s", company, region, isBackToConsole, originEnum));
		try {
			final Intent intent = getActivityStack(activity);

			if (isBackToConsole) {
				final PCRUserData pcrUserData = Pulse.sharedInstance().getPCRUserData();
				if (pcrUserData != null) {
					displayCurrentCompanyInfo(activity, pcrUserData.hasMultipleCompanySelection(),
						pcrUserData
							.hasMultipleRegionSelection(), company, region);
				}
			}

			ForecourtDataModel.getInstance().reset();
			RealTimeDataModel.getInstance().reset();

			// When a stored intent exists it is started as-is, and the company, region, number,
			// date and summary data passed in are not added to it.
			if (intent != null) {
				activity.startActivity(intent);
			} else {
				IntentBuilder builder = IntentBuilder.create(activity, ConsoleActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				builder.put(PulseConstants.COMPANY_NAME, company);
				builder.put(PulseConstants.REGION_NAME, region);
				builder.put(PulseConstants.REGION_NUMBER, regionNumber);
				// The date is always put, even when null. The origin and summary data are added
				// only when non-null.
				builder.putSerializable(LoginConstants.M_THE_DATE, date);
				if (originEnum != null) {
					builder.putSerializable(LoginConstants.CHANGE, originEnum);
				}
				if (data != null) {
					builder.putSerializable(LoginConstants.M_SUMMARY_PAGE_DATA, data);
				}
				builder.startActivity();
			}

		} finally {
			PulseLog.getInstance().exit(TAG);
		}
	}

	/**
	 * The persistable variant only logs around the superclass call; the app's own state is
	 * restored in the single-bundle overload below.
	 */
	@Override public void onRestoreInstanceState(final Bundle savedInstanceState, final PersistableBundle persistentState) {
		PulseLog.getInstance().enter(TAG, String.format("class = %s", getClass().getName()));
		super.onRestoreInstanceState(savedInstanceState, persistentState);
		PulseLog.getInstance().exit(TAG);
	}

	/**
	 * Synchronized with the other updater and setCurrentPage. It creates the summary data,
	 * starting from this screen, if none exists, then marks this screen as current.
	 */
	public synchronized void updateSummaryPageData(Integer screenToAdd) {
		ensureSummaryPageDataExists(screenToAdd);
		getSummaryPageData().setCurrentScreen(screenToAdd);
	}

	/**
	 * Same creation step as above, then passes both the screen and the sort type to
	 * SummaryPageData.update.
	 */
	public synchronized void updateSummaryPageData(Integer screenToAdd, SortType sortType) {
		ensureSummaryPageDataExists(screenToAdd);
		getSummaryPageData().update(screenToAdd, sortType);
	}

	/**
	 * Defaults to not going back to the console.
	 */
	public void showConsole(final String companyName,
                               final String regionName, final int regionNum) {
		showConsole(companyName, regionName, regionNum, false);
	}

	public void showConsole(final String companyName,
                               final String regionName, final int regionNum,
                               final boolean isGoingBackToConsole) {
		// Defaults the origin to SPRINGBOARD, with no date and no summary data.
		showConsole(companyName, regionName, regionNum, isGoingBackToConsole, LoginConstants.ChangeOriginEnum.SPRINGBOARD, null, null);
	}

	public void showConsole(final String companyName, final String regionName, final int regionNum,
							   final boolean isGoingBackToConsole, final LoginConstants.ChangeOriginEnum originEnum, final Date date, final SummaryPageData data) {
		showConsole(this, companyName, regionName, regionNum, isGoingBackToConsole, originEnum, date, data);
	}

	/**
	 * Does nothing when no intent is stored under the activity's simple class name.
	 */
	public static void checkForActivityStack(final Activity activity) {
		final Intent intent = getActivityStack(activity);
		if (intent != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * No toast is shown without user data. When it exists, its isCompanySelected flag is passed
	 * along with the caller's flags and names.
	 */
	public static void displayCurrentCompanyInfo(final Activity activity,
													final boolean hasMultipleCompanies, final boolean hasMultipleRegions, final String companyName, final String regionName) {
		PulseLog.getInstance().enter(TAG);
		final Pulse application = Pulse.sharedInstance();
		if (application.getPCRUserData() != null) {
			ToastUtils.displayCurrentSelectedCompanyInfo(activity,
				application.getPCRUserData()
					.isCompanySelected(), hasMultipleCompanies, hasMultipleRegions,
				companyName, regionName);
		}
		PulseLog.getInstance().exit(TAG);
	}

	private void ensureSummaryPageDataExists(final Integer currentScreen) {
		if (getSummaryPageData() == null) {
			setSummaryPageData(new SummaryPageData(currentScreen, new HashMap<>()));
		}
	}

	/**
	 * A null intent leaves the current selection untouched. A missing region number extra becomes
	 * -1.
	 */
	private void getCompanyAndRegionSelections(final Intent intent) {
		PulseLog.getInstance().enter(TAG);
		if (intent != null) {
			setCompany(intent.getStringExtra(PulseConstants.COMPANY_NAME));
			setRegion(intent.getStringExtra(PulseConstants.REGION_NAME));
			setRegionNumber(intent.getIntExtra(PulseConstants.REGION_NUMBER, -1));
		} else {
			PulseLog.getInstance().d(TAG, "No intent data to retrieve");
		}
		PulseLog.getInstance().exit(TAG);
	}

	/**
	 * The platform calls this after onCreate with a non-null bundle, so the values here replace
	 * those read from the intent. A failed reporting-period restore is only logged.
	 */
	@Override public void onRestoreInstanceState(final Bundle savedInstanceState) {
		PulseLog.getInstance().enter(TAG);
		super.onRestoreInstanceState(savedInstanceState);

		ActivityDataPersistUtils.ReportingPeriodPersist.restore(this, savedInstanceState, new ActivityDataPersistUtils.PersistUtilsInterface() {

			@Override public void onError(ActivityDataPersistUtils.PersistUtilsDataInterface dataInterface, Throwable error) {
				PulseLog.getInstance().e(TAG, "Failure", error);
			}

			@Override public void onSuccess(ActivityDataPersistUtils.PersistUtilsDataInterface dataInterface) {
				PulseLog.getInstance().d(TAG, "Success");
			}
		});

		setFirstTime(savedInstanceState.getBoolean(FIRST_TIME_KEY));
		restoreLoginInformation(savedInstanceState);
		PulseLog.getInstance().d(TAG, String.format("Restoring %s data", ForecourtDataModel.class.getSimpleName()));
		// Each singleton is replaced only if the bundle holds a non-null value; otherwise the
		// current instance is kept and an error is logged.
		final ForecourtDataModel forecourtData = (ForecourtDataModel) savedInstanceState.getSerializable(FORECOURT_DATA);
		if (forecourtData != null) {
			ForecourtDataModel.setInstance(forecourtData);
		} else {
			PulseLog.getInstance().e(TAG, String.format("Unable to restore %s data", ForecourtDataModel.class.getSimpleName()));
		}
		PulseLog.getInstance().d(TAG, String.format("Restoring %s data", RealTimeDataModel.class.getSimpleName()));
		final RealTimeDataModel realTimeData = (RealTimeDataModel) savedInstanceState.getSerializable(REAL_TIME_DATA);
		if (realTimeData != null) {
			RealTimeDataModel.setInstance(realTimeData);
		} else {
			PulseLog.getInstance().e(TAG, String.format("Unable to restore %s data", RealTimeDataModel.class.getSimpleName()));
		}

		PulseLog.getInstance().d(TAG, String.format("Restoring %s data", ItemTrendsData.class.getSimpleName()));
		final ItemTrendsData itemTrendsData = (ItemTrendsData) savedInstanceState.getSerializable(ITEM_TRENDS_DATA);
		if (itemTrendsData != null) {
			ItemTrendsData.setInstance(itemTrendsData);
		} else {
			PulseLog.getInstance().e(TAG, String.format("Unable to restore %s data", ItemTrendsData.class.getSimpleName()));
		}

		PulseLog.getInstance().exit(TAG);
	}

	/**
	 * Reads the same keys saveLoginInformation writes. A missing region number reads as 0 here,
	 * not -1 as on the intent path.
	 */
	private void restoreLoginInformation(final Bundle savedInstanceState) {
		PulseLog.getInstance().d(TAG, "Restoring company");
		setCompany(savedInstanceState.getString(PulseConstants.COMPANY_NAME));

		PulseLog.getInstance().d(TAG, "Restoring region");
		setRegion(savedInstanceState.getString(PulseConstants.REGION_NAME));

		PulseLog.getInstance().d(TAG, "Restoring region number");
		setRegionNumber(savedInstanceState.getInt(PulseConstants.REGION_NUMBER));
	}

	private void saveLoginInformation(final Bundle savedInstanceState) {
		PulseLog.getInstance().d(TAG, "Saving region");
		savedInstanceState.putString(PulseConstants.REGION_NAME, getRegion());

		PulseLog.getInstance().d(TAG, "Saving region number");
		savedInstanceState.putInt(PulseConstants.REGION_NUMBER, getRegionNumber());

		PulseLog.getInstance().d(TAG, "Saving company");
		savedInstanceState.putString(PulseConstants.COMPANY_NAME, getCompany());
	}

	/**
	 * Uses the same extra keys that getCompanyAndRegionSelections reads, so a new activity built
	 * on this class picks up the selection in onCreate.
	 */
	public Intent createBaseIntent(final Class screenName) {
		return new Intent(this, screenName)
			.putExtra(PulseConstants.REGION_NAME, getRegion())
			.putExtra(PulseConstants.REGION_NUMBER, getRegionNumber())
			.putExtra(PulseConstants.COMPANY_NAME, getCompany());
	}

	public boolean didReportingPeriodChange() {
		return mReportingPeriodChanged;
	}

	public String getCompany() {
		return mCompany;
	}

	public Integer getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * With a screen list, the index is the screen's position in it. For screens [3, 7, 9] and
	 * screen 7, the result is screen 7, index 1. A screen not in the list keeps index 0 and
	 * currentIndex is ignored. With a null or empty list, currentIndex is used as is.
	 */
	public CurrentScreen getCurrentScreenData(final Integer currentScreen, final int currentIndex) {
		final CurrentScreen screenData = new CurrentScreen();
		if (currentScreen != null) {
			screenData.setScreen(currentScreen);
			final List<Integer> screens = getScreens();
			if (screens != null && screens.size() > 0) {
				int index = 0;
				for (final Integer element : screens) {
					final int e = element;
					// Unboxes currentScreen, so values are compared by number rather than by
					// Integer identity.
					if (e == currentScreen) {
						screenData.setScreen(currentScreen);
						screenData.setIndex(index);
						break;
					}
					index++;
				}
			} else {
				screenData.setScreen(currentScreen);
				screenData.setIndex(currentIndex);
			}
		} else {
			// With a null screen, the screen keeps its default and only the index is set.
			screenData.setIndex(currentIndex);
		}
		return screenData;
	}

	public String getRegion() {
		return mRegion;
	}

	public int getRegionNumber() {
		return mRegionNumber;
	}

	public List<Integer> getScreens() {
		return mScreens;
	}

	/**
	 * Reports 0 rather than failing when setUpScreens has not been called.
	 */
	public int getScreensSize() {
		return mScreens != null ? mScreens.size() : 0;
	}

	public SortType getSortType() {
		return mSortType;
	}

	public SummaryPageData getSummaryPageData() {
		return mSummaryPageData;
	}

	public void hideProgress() {
		setProgressBarIndeterminateVisibility(false);
	}

	public boolean isFirstTime() {
		return mFirstTime;
	}

	/**
	 * The order matters. Analytics is initialized first, and summary data is taken only if the
	 * intent's extras contain that key. The first-time flag and selection are then set before
	 * permissions are requested.
	 */
	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsManager.getAnalyzer().initialize(this);

		if (getIntent() != null && getIntent().getExtras() != null &&
			getIntent().getExtras().containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {

	        setSummaryPageData((SummaryPageData)getIntent().getExtras()
		            .getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA));
        }

		setFirstTime(true);
		getCompanyAndRegionSelections(getIntent());

		new RequestPermissionsUtil(PERMISSIONS, null).requestAllPermissions(this);
	}

	/**
	 * Pairs with plusActivity in onResume, so the life-cycle manager's activity count goes up and
	 * down with each resume and pause.
	 */
	@Override protected void onPause() {
		super.onPause();
		LifeCycleManager.getInstance().minusActivity();
	}

	@TargetApi(Build.VERSION_CODES.M) @Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		PulseLog.getInstance().enter(TAG);

		// The request code is mapped back to a permission type. Only WRITE_EXTERNAL triggers
		// anything: a screenshot email on success, a storage error alert on failure.
		final PulsePermissionEnum permissionType = PulsePermissionEnum.getPermission(requestCode);
		boolean success = new RequestPermissionsUtil(PERMISSIONS, null).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		if (success) {
			switch (permissionType) {
				case WRITE_EXTERNAL:
					EmailUtils.doEmailScreenshot(this);
					break;
			}
		} else {
			switch (permissionType) {
				case WRITE_EXTERNAL:
					HelperUtils.showAlertDialog(this, R.string.storage_access_error);
					break;
			}
		}
	}

	@Override protected void onResume() {
		PulseLog.getInstance().enter(TAG, String.format("class = %s", getClass().getName()));
		super.onResume();
		AnalyticsManager.getAnalyzer().initialize(this);

		LifeCycleManager.getInstance().plusActivity(this);

		// The login and company-selection screens skip the reporting-period check. So does any
		// screen without user data. The result of the check is only logged.
		if (this instanceof LoginActivity || this instanceof SelectCompanyActivity) {
			PulseLog.getInstance().d(TAG, this.getClass().getName() + " should not check reporting periods");
		} else {
			if (Pulse.sharedInstance().getPCRUserData() != null) {
				PulseLog.getInstance().d(TAG, "Checking reporting period");
				boolean currentPeriod = GlobalCalendar.getInstance(this).checkReportingPeriodUpToDate(this, Calendar.getInstance().getTime());
				PulseLog.getInstance().d(TAG, "Reporting period current = " + currentPeriod);
			}
		}

		PulseLog.getInstance().d(TAG, String.format("Class: %s; Memory: %s", this.getClass().getSimpleName(), new MemoryUtils(this).getMemoryStatistics()));
		PulseLog.getInstance().exit(TAG);
	}

	@Override public void onSaveInstanceState(final Bundle savedInstanceState) {
		PulseLog.getInstance().enter(TAG, String.format("class = %s", getClass().getName()));
		super.onSaveInstanceState(savedInstanceState);

		// Writes the keys that onRestoreInstanceState reads back, so the two methods must keep
		// their keys in step.
		savedInstanceState.putBoolean(FIRST_TIME_KEY, isFirstTime());

		PulseLog.getInstance().d(TAG, String.format("Saving real time data"));
		savedInstanceState.putSerializable(REAL_TIME_DATA, RealTimeDataModel.getInstance());

		PulseLog.getInstance().d(TAG, String.format("Saving forecourt data"));
		savedInstanceState.putSerializable(FORECOURT_DATA, ForecourtDataModel.getInstance());

		PulseLog.getInstance().d(TAG, "Saving item trends data");
		savedInstanceState.putSerializable(ITEM_TRENDS_DATA, ItemTrendsData.getInstance());

		// Errors while persisting the reporting period are only logged, and the rest of the state
		// is still saved.
		ActivityDataPersistUtils.ReportingPeriodPersist.persist(this, savedInstanceState, new ActivityDataPersistUtils.PersistUtilsInterface() {
			@Override public void onError(ActivityDataPersistUtils.PersistUtilsDataInterface dataInterface, Throwable error) {
				PulseLog.getInstance().e(TAG, "Failure", error);
			}

			@Override public void onSuccess(ActivityDataPersistUtils.PersistUtilsDataInterface dataInterface) {
				PulseLog.getInstance().d(TAG, "Success");

			}
		});
		saveLoginInformation(savedInstanceState);
		PulseLog.getInstance().exit(TAG);
	}

	@Override protected void onStart() {
		PulseLog.getInstance().enter(TAG, String.format("class = %s", getClass().getName()));
		super.onStart();
		// Analytics is initialized again on each start before the start and screen are reported.
		// The start pairs with stopActivity in onStop.
		AnalyticsManager.getAnalyzer().initialize(this);
		AnalyticsManager.getAnalyzer().startActivity(this);
		AnalyticsManager.getAnalyzer().sendScreen(this);
		PulseLog.getInstance().exit(TAG);
	}

	@Override protected void onStop() {
		PulseLog.getInstance().enter(TAG, String.format("class = %s", getClass().getName()));
		super.onStop();

		AnalyticsManager.getAnalyzer().stopActivity(this);
		PulseLog.getInstance().exit(TAG);
	}

	public void setCompany(final String company) {
		PulseLog.getInstance().d(TAG, String.format("Setting company: %s", company));
		mCompany = company;
	}

	/**
	 * Synchronized like the summary-page updaters that share this activity's paging state.
	 */
	public synchronized void setCurrentPage(final Integer currentPage) {
		mCurrentPage = currentPage;
	}

	public void setFirstTime(final boolean firstTime) {
		mFirstTime = firstTime;
	}

	public void setRegion(final String region) {
		PulseLog.getInstance().d(TAG, String.format("Setting region: %s", region));
		mRegion = region;
	}

	public void setRegionNumber(final int regionNumber) {
		mRegionNumber = regionNumber;
	}

	public void setReportingPeriodChanged(final boolean reportingPeriodChanged) {
		mReportingPeriodChanged = reportingPeriodChanged;
	}

	public void setSortType(final SortType sortType) {
		mSortType = sortType;
	}

	public void setSummaryPageData(final SummaryPageData summaryPageData) {
		mSummaryPageData = summaryPageData;
	}

	public void setUpScreens(final List<Integer> screensToRestore) {
        final List<Integer> screensToUse = new ArrayList<Integer>();


		// Keeps a reference to the caller's list rather than a copy.
		mScreens = screensToRestore;

	}

	public void showProgress() {
		setProgressBarIndeterminateVisibility(true);
	}

	// ----------------------------------------
	// Inner Classes
	// ----------------------------------------
	public class CurrentScreen {
		/**
		 * Stays 0 when the screen is not found in the list, the same value as a match at the first
		 * position.
		 */
		private int index;
		private int screen;

		public int getIndex() {
			return index;
		}

		public int getScreen() {
			return screen;
		}

		public void setIndex(final int index) {
			this.index = index;
		}

		public void setScreen(final int screen) {
			this.screen = screen;
		}
	}
}

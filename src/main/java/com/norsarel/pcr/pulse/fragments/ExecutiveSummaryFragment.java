/*
 * Abstract base for executive summary fragments that keeps the shared page state: store id,
 * reporting period, titles and a first-time flag. createView inflates the layout and stores it
 * only through a weak reference, which getView then returns. The first-time flag is set in
 * onCreate, written in onSaveInstanceState and read back in onViewStateRestored, so a recreated
 * fragment keeps its saved value rather than true. Progress display and the session-expired
 * broadcast are handled by the host activity and the application context.
 */
package com.norsarel.pcr.pulse.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

public abstract class ExecutiveSummaryFragment extends BaseFragment implements
		ExecutiveSummaryFragmentInterface {
	private static final String TAG = ExecutiveSummaryFragment.class.getName();
	/**
	 * The class name prefix keeps this key from clashing with keys written by subclasses or the
	 * superclass.
	 */
	private static final String FIRST_TIME_KEY = ExecutiveSummaryFragment.class.getName() + ".FIRST_TIME_KEY";

	private WeakReference<View> mView;
	private boolean mReportingPeriodChanged;
	private Integer mStoreId;
	private Integer mReportingPeriod;
	private String mTitle;
	private String mSubTitle;
	private boolean mFirstTime;

	/**
	 * Sends the session-expired action through the application context, so it still works when
	 * this fragment is detached.
	 */
	public void broadcastExpireSession(VolleyError e) {
		PulseLog.getInstance()
				.d(TAG,
						"Broadcasting com.norsarel.hsr.pulse.actions.ACTION_SESSION_EXPIRED as a result of "
								+ e.getMessage());
		Intent expiredIntent = new Intent(
				"com.norsarel.hsr.pulse.actions.ACTION_SESSION_EXPIRED");
		Pulse.sharedInstance().getApplicationContext()
				.sendBroadcast(expiredIntent);
	}

	/**
	 * Must run before getView is used, because mView is only created here.
	 */
	public void createView(LayoutInflater inflater, ViewGroup container,
			int resource) {
		View view = inflater.inflate(resource, container, false);
		setView(view);
	}

	private void setView(View view) {
		// Held weakly, so getView can return null once nothing else holds the view.
		this.mView = new WeakReference<View>(view);
	}

	@Override
	public View getView() {
		// Throws a NullPointerException if createView was never called, since mView is then null.
		return this.mView.get();
	}

	/**
	 * This method checks whether the activity is still running or not
	 */
	public boolean isActivityStillValid() {
		// The view's work should only touch the activity when this is true: it must be attached
		// and neither finishing nor destroyed.
		return getActivity() != null && !getActivity().isFinishing()
				&& !getActivity().isDestroyed();
	}

	public boolean didReportingPeriodChange() {
		return this.mReportingPeriodChanged;
	}

	/**
	 * Get the extras from the activity
	 */
	public Bundle getExtras(Activity activity) {
		Bundle extras = null;
		// Returns null rather than an empty Bundle when the activity or its intent is missing, and
		// also when the intent has no extras.
		if (activity == null || activity.getIntent() == null) {
			return null;
		}
		extras = activity.getIntent().getExtras();
		return extras;
	}

	public Integer getStoreId() {
		return mStoreId;
	}

	public void setStoreId(Integer storeId) {
		this.mStoreId = storeId;
	}

	public Integer getReportingPeriod() {
		return mReportingPeriod;
	}

	public void setReportingPeriod(Integer reportingPeriod) {
		this.mReportingPeriod = reportingPeriod;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	public void setReportingPeriodChanged(boolean reportingPeriodChanged) {
		this.mReportingPeriodChanged = reportingPeriodChanged;
	}

	/**
	 * The host activity must be a FragmentActivityBase; when detached, the request is only logged.
	 */
	public void showProgress() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((FragmentActivityBase) activity).showProgress();
		} else {
			PulseLog.getInstance().e(TAG,
					"Unable to get activity to show progress bar");
		}
	}

	public void hideProgress() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((FragmentActivityBase) activity).hideProgress();
		} else {
			PulseLog.getInstance().e(TAG,
					"Unable to get activity to hide progress bar");
		}
	}

	public boolean isFirstTime() {
		return mFirstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.mFirstTime = firstTime;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onViewStateRestored, which replaces this true with the saved value on
		// recreation.
		setFirstTime(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		PulseLog.getInstance().enter(TAG);
		super.onSaveInstanceState(outState);

		outState.putBoolean(FIRST_TIME_KEY, isFirstTime());
		PulseLog.getInstance().exit(TAG);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		PulseLog.getInstance().enter(TAG);
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// Reads false if the key is absent from the saved Bundle.
			this.setFirstTime(savedInstanceState.getBoolean(FIRST_TIME_KEY));
		}
		PulseLog.getInstance().exit(TAG);
	}
}

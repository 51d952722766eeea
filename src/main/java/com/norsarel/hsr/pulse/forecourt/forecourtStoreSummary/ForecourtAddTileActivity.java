/*
 * Hosts a preference list driven by a StateMachine. Lifecycle calls, menu creation, preference
 * changes, clicks and long clicks go to the machine or its current state, and the machine's
 * ContentManager fills the shared root screen when loadContent runs. Launch extras and saved state
 * are merged into one bundle that seeds the machine in onCreate, and the machine writes its state
 * back in onSaveInstanceState. The Save item and the back key take the same path, so the machine
 * is notified before the activity closes.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile.ContentManager;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile.StateMachine;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.PreferenceActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

public class ForecourtAddTileActivity extends PreferenceActivityBase implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private static final String TAG = ForecourtAddTileActivity.class.getName();
	private Resources mResources;
	private PreferenceScreen mRoot;
	/**
	 * Built in the constructor with a weak reference back to this activity, so the machine exists
	 * before onCreate and does not by itself keep the activity reachable.
	 */
	private final StateMachine mStateMachine;
	/**
	 * Taken from the string extra ForecourtStoreKey in onCreate only when it is non-empty;
	 * otherwise it keeps its previous value, which is null on a fresh instance.
	 */
	public String mStoreKey;

	public ForecourtAddTileActivity() {
		mStateMachine = new StateMachine(new WeakReference<>(this));
	}

	public void loadContent() {
		PulseLog log = PulseLog.getInstance();
		String tag = TAG;

		log.enter(tag);

		// With no content manager the screen is still set, showing whatever mRoot already holds.
		ContentManager contentMgr = mStateMachine.mContentMgr;
		if (contentMgr != null)
			contentMgr.LoadContent(mRoot, mResources);

		setPreferenceScreen(mRoot);

		PulseLog.getInstance().exit(tag);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
		// After the REALTIME_ADD_CATEGORY_SALES_TRACKER child returns, the content is reloaded
		// whatever the result, and RESULT_OK is passed on to this activity's caller.
		case PC.REALTIME_ADD_CATEGORY_SALES_TRACKER:
			if (resultCode == RESULT_CANCELED) PulseLog.getInstance().d(TAG, "CAT Cancelled");
			if (resultCode == RESULT_OK){
				PulseLog.getInstance().d(TAG, "CAT OK");
				setResult(RESULT_OK);
			}
			loadContent();
			break;
		// An OK from the REALTIME_ADD_ITEM_SALES_TRACKER child finishes this screen at once with
		// RESULT_OK; a cancel leaves it open and unchanged.
		case PC.REALTIME_ADD_ITEM_SALES_TRACKER:
			if (resultCode == RESULT_CANCELED) PulseLog.getInstance().d(TAG, "ITEM Cancelled");
			if (resultCode == RESULT_OK){
				PulseLog.getInstance().d(TAG, "ITEM OK");
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	/** Back key pressed.
	 * Call the StateMachine onBackPressed, to notify it
	 */
	@Override
	public void onBackPressed() {
		PulseLog.getInstance().i(TAG, "Going back ");
		mStateMachine.onBackPressed();
		// The machine is told first because super.onBackPressed normally finishes the activity.
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate adds any content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		setProgressBarIndeterminateVisibility(false);

		mRoot = getPreferenceManager().createPreferenceScreen(getApplicationContext());
		mResources = getResources();

		Bundle extras = getIntent().getExtras();

		// Saved-state values overwrite launch extras with the same key, so a saved
		// ForecourtStoreKey wins over the intent's. The merged bundle then stands in for
		// savedInstanceState, so a first launch also passes its extras on.
		if (extras != null){
			if (savedInstanceState != null)
				extras.putAll(savedInstanceState);

			savedInstanceState = extras;

		}
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				Object m = ((ListView) parent).getAdapter().getItem(arg2);

				if ((m == null) || !(m instanceof View.OnLongClickListener))
					return false;

				View.OnLongClickListener listener = (View.OnLongClickListener) m;

				// ExtendedCheckBoxPreference.onLongClick reads its preference back from this tag.
				view.setTag(m);

				return listener.onLongClick(view);
			}
		});

		// Stays empty only when there is no bundle at all; a bundle lacking ACTION_TYPE yields
		// null.
		String actionType = "";

		if (savedInstanceState != null) {
			actionType = savedInstanceState.getString("ACTION_TYPE");

			String key = savedInstanceState.getString("ForecourtStoreKey");

			if (!TextUtils.isEmpty(key))
				mStoreKey = key;
		}

		mStateMachine.initFrom(savedInstanceState);
		mStateMachine.mState.onCreate(savedInstanceState, actionType);

		// The root screen itself is not stored to shared preferences.
		mRoot.setPersistent(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mStateMachine.mState.onCreateOptionsMenu(menu, mResources);
		
		menu.add(getString(R.string.save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save is matched by its title and sent through onBackPressed, so it reaches the machine
		// exactly as the back key does.
		if (item.getTitle().equals(getString(R.string.save))){
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mStateMachine.mState.onPause();
	}

	@Override
	public boolean onPreferenceChange(Preference pPreference, Object pNewValue) {
		// The value goes through its string form, so only a value reading true gives true. The
		// cast needs this listener to be set only on ExtendedCheckBoxPreference rows.
		boolean isChecked = Boolean.valueOf(String.valueOf(pNewValue));

		return mStateMachine.onPreferenceChange((ExtendedCheckBoxPreference) pPreference, isChecked);
	}

	@Override
	public boolean onPreferenceClick(Preference pPreference) {
		return mStateMachine.onPreferenceClick(pPreference);
	}

	@Override
	protected void onResume() {
		mStateMachine.mState.onResume();

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle pOutState) {
		super.onSaveInstanceState(pOutState);
		// Written after super so the machine's keys join the same bundle that onCreate merges
		// back.
		mStateMachine.saveInstToBundle(pOutState);
	}

	/**
	 * Inner rather than static, so its long-click handler can reach the enclosing activity's
	 * machine and resources; the id and custom flag are plain values for the machine to read.
	 */
	public class ExtendedCheckBoxPreference extends CheckBoxPreference implements View.OnLongClickListener {
		private int mId;
		private boolean mCustom = false;

		public ExtendedCheckBoxPreference(Context context) {
			super(context);
		}

		/**
		 * @return the id
		 */
		public int getId() {
			return mId;
		}

		/**
		 * @return the isCustom
		 */
		public boolean isCustom() {
			return mCustom;
		}

		@Override
		public boolean onLongClick(View v) {
			return mStateMachine.onLongClick((ExtendedCheckBoxPreference) v.getTag(), mResources);
		}

		/**
		 * @param isCustom
		 *            the isCustom to set
		 */
		public void setCustom(boolean isCustom) {
			mCustom = isCustom;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(int id) {
			mId = id;
		}

	}

}

/*
 * A preference-list screen whose behaviour is handed to a StateMachine, which the constructor
 * builds with a weak reference back to the activity. onCreate merges the intent extras with any
 * saved state and reads the store key and action type from the result. It then initialises the
 * state machine and forwards onCreate to its current state. Lifecycle, menu, preference change,
 * click and long-click events are forwarded the same way. loadContent fills the single root
 * PreferenceScreen through the state machine's ContentManager and installs it, and the Save menu
 * item leaves through the same path as the back key.
 */
package com.norsarel.hsr.pulse.realtime.storesummary;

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

import com.norsarel.hsr.pulse.realtime.storesummary.addtile.ContentManager;
import com.norsarel.hsr.pulse.realtime.storesummary.addtile.StateMachine;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.activity.PreferenceActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

public class AddTileActivity extends PreferenceActivityBase implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private static final String TAG = AddTileActivity.class.getCanonicalName();
	private final StateMachine mStateMachine;
	public String mStoreKey;

	private PreferenceScreen mRoot;
	private Resources mResources;

	/**
	 * Checkbox row for this screen that carries an integer id and a custom flag. A long press
	 * reaches onLongClick through the list listener set in onCreate, which first stores the row's
	 * adapter item in the view tag.
	 */
	public class ExtendedCheckBoxPreference extends CheckBoxPreference implements View.OnLongClickListener{
		private int id;
		private boolean custom = false;

		public ExtendedCheckBoxPreference(Context context) {
			super(context);
		}

		public int getId() {
			return id;
		}

		public boolean isCustom() {
			return custom;
		}

		@Override
		public boolean onLongClick(View v) {
			// The tag is this kind of preference only because the list's long-click listener sets
			// it just before calling here, so the cast depends on that order.
			ExtendedCheckBoxPreference pref = (ExtendedCheckBoxPreference)v.getTag();
			return mStateMachine.onLongClick(pref, mResources );
		}

		public void setCustom(boolean custom) {
			this.custom = custom;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	public AddTileActivity() {

		// Built in the constructor so that it exists before any lifecycle callback. It reaches the
		// activity only through the weak reference.
		mStateMachine = new StateMachine(new WeakReference<>(this));
	}

	public void loadContent() {
		PulseLog.getInstance().enter(TAG);
			ContentManager contentManager = mStateMachine.mContentMgr;
			// With no content manager the root screen is installed unchanged.
			if(contentManager!=null)
				contentManager.LoadContent(mRoot, mResources);
			setPreferenceScreen(mRoot);
		PulseLog.getInstance().exit(TAG);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
            // A category tracker result reloads the preferences whatever the result code. OK also
            // marks this activity's own result OK but leaves the screen open.
            case PC.REALTIME_ADD_CATEGORY_SALES_TRACKER:
                if (resultCode == RESULT_CANCELED) {
                    PulseLog.getInstance().d(TAG, "CAT Cancelled");
                }
                if (resultCode == RESULT_OK) {
                    PulseLog.getInstance().d(TAG, "CAT OK");
                    setResult(RESULT_OK);
                }
                // refresh the store preferences.
                loadContent();
                break;
            // An item tracker OK sets this screen's result to OK and closes it at once. A cancel
            // only logs and triggers no reload.
            case PC.REALTIME_ADD_ITEM_SALES_TRACKER:
                if (resultCode == RESULT_CANCELED) {
                    PulseLog.getInstance().d(TAG, "ITEM Cancelled");
                }
                if (resultCode == RESULT_OK) {
                    PulseLog.getInstance().d(TAG, "ITEM OK");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
	}

	@Override
	public void onBackPressed() {

		PulseLog.getInstance().i(TAG, "Going back ");
		// The state machine sees the back press before the activity finishes, so any saving it
		// does happens first.
		mStateMachine.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The window feature is requested before super.onCreate, because a feature request has to
		// precede content being set.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setProgressBarIndeterminateVisibility(false);

		mRoot = this.getPreferenceManager().createPreferenceScreen(
				getApplicationContext());
		mResources = getResources();

		// Saved-state values overwrite intent extras that have the same key, and the merged bundle
		// then stands in for savedInstanceState. With no extras, the saved state is used as is,
		// which may be null.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (savedInstanceState != null){
				extras.putAll(savedInstanceState);
			}
			savedInstanceState = extras;
		}

        // Only adapter items that implement OnLongClickListener, such as the checkbox rows, handle
        // the press; the view's tag is set to the item first. Other rows return false, so the
        // press is not consumed.
        this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent,
                    final View view, final int position, final long id) {

                final ListView lv = ((ListView) parent);
                Object item = lv.getAdapter().getItem(position);

                if (null != item && item instanceof View.OnLongClickListener) {
                    View.OnLongClickListener ocl = ((View.OnLongClickListener) item);
                    view.setTag(item);
                    return ocl.onLongClick(view);
                }
                return false;
            }

        });

		// Stays empty when there is no bundle. mStoreKey is replaced only by a non-empty key.
		String callingActivity = "";
		if (savedInstanceState != null) {
			callingActivity = savedInstanceState.getString("ACTION_TYPE");
            String storeKey  = savedInstanceState.getString("StoreKey");
            if (!TextUtils.isEmpty(storeKey)) {
               mStoreKey = storeKey;
            }
		}

		// The merged bundle goes to initFrom first, and only then does the current state receive
		// onCreate.
		mStateMachine.initFrom(savedInstanceState);
		mStateMachine.mState.onCreate(savedInstanceState, callingActivity);

		mRoot.setPersistent(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mStateMachine.mState.onCreateOptionsMenu(menu, mResources);

		// onOptionsItemSelected recognises this item by its title, not by an id.
		menu.add(getString(R.string.save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Save goes through onBackPressed, so the state machine's back handling runs before the
		// screen closes.
		if (item.getTitle().equals(getString(R.string.save))) {
			onBackPressed();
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
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value goes through its string form, so "true" in any letter case gives true and
		// anything else, including null, gives false. The cast assumes this listener is only
		// attached to ExtendedCheckBoxPreference rows.
		boolean state = Boolean.valueOf(String.valueOf(newValue));
		ExtendedCheckBoxPreference pref = (ExtendedCheckBoxPreference) preference;
		return mStateMachine.onPreferenceChange(pref, state);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return mStateMachine.onPreferenceClick(preference);
	}

	@Override
	protected void onResume() {

		// The state is notified before super.onResume, while onPause notifies it after
		// super.onPause.
		mStateMachine.mState.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The state machine writes its data after the framework has saved its own.
		mStateMachine.saveInstToBundle(outState);
	}
}

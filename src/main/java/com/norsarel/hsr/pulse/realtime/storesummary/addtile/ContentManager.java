/*
 * Default content for the add-tile screen: it shows one disabled row with an empty-list message,
 * accepts changes and ignores clicks. It saves its title and message id in the bundle.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.norsarel.hsr.pulse.realtime.storesummary.AddTileActivity;
import com.norsarel.pcr.pulse.R;

public class ContentManager extends StateBase {

	/**
	 * -1 means unset; LoadContent replaces it with R.string.no_items, and it is saved and restored
	 * as is.
	 */
	public int mEmptyListTextId = -1;
	public CharSequence mTitle = "";

	public ContentManager(StateMachine machine) {
		super(machine);
	}

	public void LoadContent(PreferenceScreen prefScn, Resources resources) {
		// An empty or null title leaves the machine's current title unchanged.
		if (mTitle != null && !TextUtils.isEmpty(mTitle))
			getMachine().setTitle(mTitle);
		if (mEmptyListTextId == -1)
			mEmptyListTextId = R.string.no_items;
		Preference item = getMachine().newPreference();
		item.setOnPreferenceClickListener(null);
		item.setSelectable(false);
		item.setEnabled(false);

		item.setTitle(resources.getString(mEmptyListTextId));
		// Existing rows are removed so the message row is the only entry.
		prefScn.removeAll();
		prefScn.addPreference(item);
	}

	public void onBackPressed() {
	}

	// Process of preference change. Also if handling change manually return
	// true.
	public boolean onPreferenceChange(AddTileActivity.ExtendedCheckBoxPreference preference,
			boolean newValue) {
		return true;
	}

	// Process a click on a preference item, return true if handled by deriving
	// classes.
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	public boolean onLongClick(AddTileActivity.ExtendedCheckBoxPreference preference,
			Resources resources) {
		return true;
	}
	
	public boolean isSearchAvailable() {
		return true;
	}

	@Override
	public void restoreStateFromBundle() {
		mEmptyListTextId = getInt("EMPTY_LIST_TEXT_ID", -1);
		mTitle = getString("TITLE", "");
	}

	@Override
	public void saveStateToBundle() {
		putInt("EMPTY_LIST_TEXT_ID", mEmptyListTextId);
		// mTitle must be non-null here because toString is called on it.
		putString("TITLE", mTitle.toString());
	}
}

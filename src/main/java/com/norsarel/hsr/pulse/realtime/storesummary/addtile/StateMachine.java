/*
 * Central holder of the add-tile screen: keeps the activity through a weak reference, and keeps
 * the current State, ContentManager and SearchProvider in public fields that those objects replace
 * directly. UI events from the activity are forwarded to the content manager and query text to the
 * search provider. The factory helpers build views and preferences with the activity as context
 * and listener. initFrom must run before any forwarding, since each forward dereferences a field
 * it sets; saveInstToBundle writes the same three objects back.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarel.hsr.pulse.realtime.storesummary.AddTileActivity;

import java.lang.ref.WeakReference;

public class StateMachine {

	public StateMachine(WeakReference<AddTileActivity> activity) {
		m_Activity = activity;
	}

	private WeakReference<AddTileActivity> m_Activity;
	public State mState = null;
	public ContentManager mContentMgr = null;
	public SearchProvider mSearchProvider = null;

	private ContentManagerCategory getDefaultContentManager() {
		// The store key comes from the current search provider, so while an online provider is
		// active it is SC.SEARCH rather than the activity's key.
		return new ContentManagerCatsAndItems(mSearchProvider.getStoreKey(), this);
	}

	public AddTileActivity getActivity() {
		// Most helpers below dereference this result, so they must only be called while the
		// activity is alive.
		return m_Activity.get();
	}

	public Context getContext() {
		return (Context) getActivity();
	}

	public String getStoreKey() {
		return getActivity().mStoreKey;
	}

	/**
	 * Each object is loaded under its SC key, with StateIdle and SearchProvider passed as the
	 * default class names for state and search.
	 */
	public void initFrom(Bundle savedInstanceState) {
		// State and its members
		mState = (State) BundlePersistant.loadInstFromBundle(this, savedInstanceState, SC.STATE,
						StateIdle.class.getName());
		mSearchProvider = (SearchProvider) BundlePersistant.loadInstFromBundle(this, savedInstanceState,
						SC.SEARCH, SearchProvider.class.getName());
		mContentMgr = (ContentManager) BundlePersistant.loadInstFromBundle(this, savedInstanceState,
						SC.CONTENT_MGR, ContentManager.class.getName());
	}

	public void loadContent() {
		getActivity().loadContent();
	}

	public AlertDialog.Builder newAlertBuilder() {
		return new AlertDialog.Builder(getContext());
	}

	public AddTileActivity.ExtendedCheckBoxPreference newExtPreference() {
		AddTileActivity.ExtendedCheckBoxPreference checkpref = getActivity().new ExtendedCheckBoxPreference(getContext());
		checkpref.setOnPreferenceChangeListener(getActivity());
		return checkpref;
	}

	public Intent newIntent() {
		return new Intent(getContext(), AddTileActivity.class);
	}

	public PreferenceCategory newPrefCat(String text) {
		PreferenceCategory category = new PreferenceCategory(getContext());
		category.setTitle(text);
		return category;
	}

	public Preference newPreference() {
		Preference preference = new Preference(getContext());
		preference.setOnPreferenceClickListener(getActivity());
		return preference;
	}

	public SearchView newSearchView(int hint, Resources res) {
		// Built on the action bar's themed context so it matches the bar's styling.
		SearchView searchView = new SearchView(getActivity().getActionBar().getThemedContext());
		searchView.setQueryHint(res.getString(hint));
		searchView.setOnQueryTextListener(queryTextListener);
		return searchView;
	}

	/**
	 * Reads mSearchProvider on each event, so a provider swapped in later receives the next query
	 * without rebuilding the search view.
	 */
	final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextChange(String newText) {
			return mSearchProvider.onQueryTextChange(newText);
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return mSearchProvider.onQueryTextSubmit(query);
		}
	};

	TextView newTextView() {
		return new TextView(getContext());
	}

	public void onBackPressed() {
		// These forwards go to whichever content manager is current, so they follow
		// setDefaultContentManager or a replacement made by a state.
		mContentMgr.onBackPressed();
	}

	public boolean onLongClick(AddTileActivity.ExtendedCheckBoxPreference preference, Resources res) {
		return mContentMgr.onLongClick(preference, res);
	}

	public boolean onPreferenceChange(AddTileActivity.ExtendedCheckBoxPreference preference, boolean newValue) {
		return mContentMgr.onPreferenceChange(preference, newValue);
	}

	public boolean onPreferenceClick(Preference preference) {
		return mContentMgr.onPreferenceClick(preference);
	}

	public void saveInstToBundle(Bundle savedInstanceState) {
		// onSaveInstanceState runs first to write the store key; all three fields must be non-null
		// here.
		mState.onSaveInstanceState(savedInstanceState);
		mState.saveInstToBundle(savedInstanceState, SC.STATE);
		mSearchProvider.saveInstToBundle(savedInstanceState, SC.SEARCH);
		mContentMgr.saveInstToBundle(savedInstanceState, SC.CONTENT_MGR);
	}

	public void setDefaultContentManager() {
		mContentMgr = getDefaultContentManager();
	}

	public void setResult(int resultCode) {
		getActivity().setResult(resultCode);
	}

	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
		getActivity().setProgressBarIndeterminateVisibility(visible);
	}

	public void setTitle(CharSequence title) {
		getActivity().setTitle(title);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		getActivity().startActivityForResult(intent, requestCode);
	}

	public void toast(int text) {
		Toast.makeText(getActivity().getBaseContext(), text, Toast.LENGTH_LONG).show();
	}

}

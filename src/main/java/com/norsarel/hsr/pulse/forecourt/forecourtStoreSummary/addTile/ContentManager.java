/*
 * Default content manager for the add-tile screen: it keeps a title and an empty-list text
 * resource in the bundle and fills the preference screen with a single disabled placeholder row.
 * Its event handlers are plain defaults that subclasses override to show real rows and react to
 * clicks.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtAddTileActivity;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class ContentManager
        extends StateBase {

    private final static String TAG = ContentManager.class.getName();

    //******************************************************************************
    //MEMBERS
    //******************************************************************************
    private int mEmptyListTextId = -1;
    private CharSequence mTitle = "";

    //******************************************************************************
    //CTOR
    //******************************************************************************
    public ContentManager(StateMachine owner) {
        super(owner);
    }

    //******************************************************************************
    //VIRTUAL METHODS
    //******************************************************************************
    @Override
    public void restoreStateFromBundle() {
        mEmptyListTextId = getInt(SC.EMPTY_LIST_TEXT_ID, -1);
        mTitle = getString(SC.TITLE, "");
    }

    @Override
    public void saveStateToBundle() {
        putInt(SC.EMPTY_LIST_TEXT_ID, mEmptyListTextId);
        // The CharSequence is stored as a plain String, so any styling is not persisted.
        putString(SC.TITLE, mTitle.toString());
    }

    //******************************************************************************
    //VIRTUAL METHODS
    //******************************************************************************
    public boolean isSearchAvailable() {
        // Search is allowed by default; StateIdle adds the search view only when this returns
        // true.
        return true;
    }

    public void LoadContent(PreferenceScreen screen, Resources resource) {

        // An empty title leaves the machine's current title unchanged.
        if (!TextUtils.isEmpty(mTitle)) {
            getMachine().setTitle(mTitle);
        }

        if (mEmptyListTextId == -1) {
            mEmptyListTextId = R.string.no_items;
        }

        Preference pref = getMachine().newPreference();

        // The row is disabled and cannot be selected, so it serves only as a message.
        pref.setOnPreferenceClickListener(null);
        pref.setSelectable(false);
        pref.setEnabled(false);
        pref.setTitle(resource.getString(mEmptyListTextId));

        // Clearing first makes the placeholder the only row shown.
        screen.removeAll();
        screen.addPreference(pref);
    }

    public boolean onLongClick(ForecourtAddTileActivity.ExtendedCheckBoxPreference preference, Resources resource) {
        // Always return true - this just eats the long click
        return true;
    }

    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    public boolean onPreferenceChange(ForecourtAddTileActivity.ExtendedCheckBoxPreference preference, boolean state) {
        return true;
    }

    /**
     * The base back handler only logs; nothing is undone or saved.
     */
    public void onBackPressed() {
        PulseLog.getInstance().d(TAG, "Doing nothing");
    }

}

/*
 * Keeps the current search text for the add-tile screen and persists it in the bundle. It asks the
 * machine to reload content each time the text changes or is submitted.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.text.TextUtils;

public class SearchProvider
        extends StateBase {

    //******************************************************************************
    //MEMBERS
    //******************************************************************************
    private String mQuery = null;

    //******************************************************************************
    //CTOR
    //******************************************************************************
    public SearchProvider(StateMachine owner) {
        super(owner);
    }

    //******************************************************************************
    //OVERRIDES
    //******************************************************************************
    @Override
    public void restoreStateFromBundle() {
        // If the key is absent, the query is restored as an empty string, which hasFilter treats
        // as no filter.
        mQuery = getString(SC.QUERY, "");
    }

    @Override
    public void saveStateToBundle() {
        putString(SC.QUERY, mQuery);
    }

    //******************************************************************************
    //PROPERTIES
    //******************************************************************************
    public String getFilter() {
        // getFilter and getLastQuery return the same stored text.
        return mQuery;
    }

    public String getLastQuery() {
        return mQuery;
    }

    public boolean hasFilter() {
        // False for null, which is the initial value, and for the empty string.
        return !TextUtils.isEmpty(mQuery);
    }

    public String getStoreKey() {
        return getMachine().getStoreKey();
    }

    //******************************************************************************
    //VIRTUAL METHODS
    //******************************************************************************
    public boolean onQueryTextChange(String query) {
        // Every keystroke triggers a full reload; submitting behaves the same way.
        mQuery = query;
        getMachine().loadContent();
        return true;
    }

    public boolean onQueryTextSubmit(String query) {
        mQuery = query;
        getMachine().loadContent();
        return true;
    }

}

/*
 * Keeps the search text typed into the add-tile search view and asks the machine to reload
 * whenever it changes or is submitted; the query is saved to and restored from the Bundle under
 * SC.QUERY.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.text.TextUtils;

public class SearchProvider extends StateBase {

    String mQuery = null;

    public SearchProvider(StateMachine machine) {
        super(machine);
    }

    public String getFilter() {
        return mQuery;
    }

    public String getLastQuery() {
        return mQuery;
    }

    public String getStoreKey() {
        return getMachine().getStoreKey();
    }

    public boolean hasFilter() {
        // False for both null and empty text, so a cleared search counts as no filter.
        return !TextUtils.isEmpty(mQuery);
    }

    public boolean onQueryTextChange(String newText) {
        mQuery = newText;
        getMachine().loadContent();
        return true;
    }

    public boolean onQueryTextSubmit(String query) {
        mQuery = query;
        getMachine().loadContent();
        return true;
    }

    @Override
    public void restoreStateFromBundle() {
        // Restores to an empty string when nothing was saved, which hasFilter treats as no filter.
        mQuery = getString(SC.QUERY, "");
    }

    @Override
    public void saveStateToBundle() {
        putString(SC.QUERY, mQuery);
    }

}

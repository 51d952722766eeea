/*
 * Idle state of the add-tile screen. When created, it picks the tile content manager for the
 * add-tile action and then loads content. It adds a search view only when the current content
 * manager allows search.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

class StateIdle
        extends State {

    //******************************************************************************
    //CONSTANTS
    //******************************************************************************
    private static final String Name = "IDLE";

    //******************************************************************************
    //CTOR
    //******************************************************************************
    public StateIdle(StateMachine owner) {
        super(owner);
    }

    //******************************************************************************
    //PROPERTIES
    //******************************************************************************
    @Override
    public String getName() {
        return Name;
    }

    @Override
    public boolean isIdle() {
        return true;
    }

    //******************************************************************************
    //OVERRIDES
    //******************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState, String action) {

        // action must not be null; any other action keeps the existing content manager.
        if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_ADD_TILE")) {
            // A ContentManagerTile replaces the existing manager only when one is already set.
            if (getMachine() != null && getMachine().mContentMgr != null) {
                //create it based on origin
                getMachine().mContentMgr = new ContentManagerTile(getMachine());
            }
        }
        // Runs for every action, so the list is loaded even when the manager was not replaced.
        onSwitchOn();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, Resources resource) {
        if (getMachine() != null && getMachine().mContentMgr != null && getMachine().mContentMgr.isSearchAvailable())
            createSearchView(menu, resource);
    }

    @Override
    public void onSwitchOn() {
        // Hides the indeterminate progress spinner before loading.
        getMachine().setSupportProgressBarIndeterminateVisibility(false);
        getMachine().loadContent();
    }

}

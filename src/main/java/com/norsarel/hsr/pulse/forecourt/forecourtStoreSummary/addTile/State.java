/*
 * Base class for the add-tile screen's states. The lifecycle and menu hooks only log "Doing
 * nothing" by default, so subclasses override just the ones they need. switchTo moves the machine
 * from this state to another, and createSearchView builds the search action from the machine's
 * SearchProvider. A broadcast receiver routes result broadcasts to onReceived or onReceiveFailed,
 * and unregister detaches it from the machine's context.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

public abstract class State
        extends StateBase {

    //******************************************************************************
    //CONSTANTS
    //******************************************************************************
    private static final String LOG_TAG = State.class.getName();

    //******************************************************************************
    //CTOR
    //******************************************************************************
    public State(StateMachine owner) {
        super(owner);
    }

    //******************************************************************************
    //PROPERTIES
    //******************************************************************************
    protected abstract String getName();

    public boolean isIdle() {
        // The idle state overrides this to return true.
        return false;
    }

    //******************************************************************************
    //VIRTUAL METHODS
    //******************************************************************************
    public void onCreate(Bundle savedInstanceState, String action) {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    public void onCreateOptionsMenu(Menu menu, Resources resource) {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    @Override
    public void restoreStateFromBundle() {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    @Override
    public void saveStateToBundle() {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    public void onSwitchOn() {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    private void onSwitchOff() {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves the store key under the same extra name that ContentManagerTile sends when it
        // starts its activity.
        outState.putString("ForecourtStoreKey", getMachine().getStoreKey());
    }

    public void onResume() {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    public void onPause() {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    private void onReceived(String action, Bundle extras) {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    private void onReceiveFailed(String action) {
        PulseLog.getInstance().d(LOG_TAG, "Doing nothing");
    }

    //******************************************************************************
    //METHODS
    //******************************************************************************
    public void switchTo(State state) {
        // A null target, or one with the same name as this state, is ignored. States are therefore
        // told apart by name, not by instance.
        if (state == null)
            return;

        if (state.getName().equals(getName()))
            return;

        Log.i(LOG_TAG,
                String.format("Switching state from %s to %s", getName(), state.getName()));

        // The old state is switched off before the machine's mState is replaced. The new state's
        // onSwitchOn runs only after it has become current.
        onSwitchOff();
        getMachine().mState = state;
        state.onSwitchOn();
    }

    public void createSearchView(Menu menu, Resources resource) {
        SearchView searchView = getMachine().newSearchView(R.string.search_categories, resource);

        // With an active filter, the search box opens already expanded and showing that text. The
        // false argument to setQuery keeps the text from being submitted again.
        if (getMachine().mSearchProvider.hasFilter()) {
            searchView.setQuery(getMachine().mSearchProvider.getFilter(), false);
            searchView.setIconified(false);
        } else
            searchView.setIconified(true);

        MenuItem item = menu.add(resource.getString(R.string.search));
        item.setIcon(R.drawable.abs__ic_search);
        item.setActionView(searchView);
        // The search item always appears in the action bar, never in the overflow menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PulseLog.getInstance().i(LOG_TAG, "Updating data in list");

            Bundle extras = intent.getExtras();

            // A missing success extra reads as false and is handled as a failure, and the user is
            // told that old data is shown.
            if (!extras.getBoolean("success")) {
                getMachine().toast(R.string.realtime_no_data_old_shown);
                onReceiveFailed(intent.getAction());
            } else
                onReceived(intent.getAction(), extras);
        }
    };

    public void unregister() {
        // Passes onBroadcast, with its field name as a label, to the shared unregister helper.
        ActivityBroadcastUtils.unregister(getMachine().getContext(), onBroadcast, "onBroadcast");
    }
}

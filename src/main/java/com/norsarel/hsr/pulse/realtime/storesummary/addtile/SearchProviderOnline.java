/*
 * Search provider with an online mode layered over the plain local one. With mOnlineOff set, every
 * override hands off to SearchProvider unchanged; otherwise the provider reports no filter and
 * SC.SEARCH as store key. Typing or submitting in idle state without the permanent flag replaces
 * the machine's provider with a plain SearchProvider and resets the content manager. In other
 * cases it reloads, and a submit shows a progress message around OnlineSearch. Results arrive as a
 * broadcast whose extras pick the empty-list message.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;

class SearchProviderOnline extends SearchProvider {

    private static final int LIMIT_ONLINE_SEARCH = 200;

    boolean mOnlineOff = false;
    boolean mPermanent = false;

    /**
     * Handles one search result: failure keeps old data with a toast and an error message, success
     * goes to onReceived, and the receiver then unregisters itself.
     */
    BroadcastReceiver mSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (!extras.getBoolean("success")) {
                getMachine().toast(R.string.realtime_no_data_old_shown);
                getMachine().mContentMgr.mEmptyListTextId = R.string.realtime_sales_items_search_error;
            }
            else {
                onReceived(intent.getAction(), extras);
            }
            // the receiver is used for a single search result only
            ActivityBroadcastUtils.unregister(getMachine().getContext(), mSearchReceiver, "mSearchReceiver");
        }
    };

    public SearchProviderOnline(StateMachine machine) {
        super(machine);
    }

    SearchProviderOnline(boolean enabled, boolean permanent, StateMachine machine) {
        super(machine);
        // Passing enabled as false puts the provider in local mode.
        mOnlineOff = !enabled;
        mPermanent = permanent;
    }

    /**
     * Returns true when the machine switched to a plain provider and default content manager,
     * which happens only in idle state and without the permanent flag; otherwise it just reloads
     * and returns false.
     */
    private boolean SwitchStateAndReload() {
        if (getMachine().mState.isIdle() && !mPermanent) {
            getMachine().mSearchProvider = new SearchProvider(getMachine());
            getMachine().setDefaultContentManager();
            getMachine().mContentMgr.mEmptyListTextId = R.string.no_categories;
            return true;
        }
        else {
            getMachine().loadContent();
            return false;
        }

    }

    public void OnlineSearch(String query) {
    }

    @Override
    public String getFilter() {
        if (mOnlineOff) {
            return super.getFilter();
        }
        return null;
    }

    @Override
    public String getStoreKey() {
        if (mOnlineOff) {
            return super.getStoreKey();
        }
        return SC.SEARCH;
    }

    @Override
    public boolean hasFilter() {
        if (mOnlineOff) {
            return super.hasFilter();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (mOnlineOff) {
            return super.onQueryTextChange(newText);
        }
        // Clearing the text drops the query and shows the refine hint before the switch or reload.
        if (TextUtils.isEmpty(newText)) {
            mQuery = null;
            getMachine().mContentMgr.mEmptyListTextId = R.string.realtime_sales_items_search_refine;
        }
        SwitchStateAndReload();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (mOnlineOff) {
            return super.onQueryTextSubmit(query);
        }
        mQuery = query;

        // When the switch happened, the query is resubmitted to the new plain provider, which
        // stores it and reloads.
        if (SwitchStateAndReload()) {
            // switched to default state
            return getMachine().mSearchProvider.onQueryTextSubmit(query);

        }
        else {
            // The progress message is set and shown through a reload before OnlineSearch is
            // called.
            getMachine().mContentMgr.mEmptyListTextId = R.string.realtime_sales_items_search_progress;
            getMachine().loadContent();
            OnlineSearch(query);
            getMachine().loadContent();

            return true;
        }
    }

    public boolean onReceived(String action, Bundle extras) {
        getMachine().setSupportProgressBarIndeterminateVisibility(false);

        // With items_count present the message defaults to empty results; e.g. 5 items with
        // has_categories false (also its value when absent) gives the refine hint, while 0 items
        // keeps the empty message.
        if (extras.containsKey("items_count")) { //$NON-NLS-1$
            int itemsCount = extras.getInt("items_count"); //$NON-NLS-1$
            boolean hasCategories = extras.getBoolean("has_categories"); //$NON-NLS-1$
            getMachine().mContentMgr.mEmptyListTextId = R.string.realtime_sales_items_search_empty;
            if (itemsCount > 0 && !hasCategories) {
                getMachine().mContentMgr.mEmptyListTextId = R.string.realtime_sales_items_search_refine;
            }
        }

        getMachine().setSupportProgressBarIndeterminateVisibility(false);
        getMachine().loadContent();
        return true;
    }

    @Override
    public void restoreStateFromBundle() {
        super.restoreStateFromBundle();
        // Super restores the query first; both flags default to false, meaning online mode without
        // the permanent flag.
        mOnlineOff = getBool(SC.ONLINE_OFF, false);
        mPermanent = getBool(SC.ONLINE_PERM, false);
    }

    @Override
    public void saveStateToBundle() {
        putBool(SC.ONLINE_OFF, mOnlineOff);
        putBool(SC.ONLINE_PERM, mPermanent);
        super.saveStateToBundle();

    }

}

/*
 * Abstract list fragment that loads its data through a LoaderManager and listens for a broadcast
 * whose action is set through setupActionType. When that broadcast arrives, the fragment hides the
 * activity's progress, shows a toast if the update failed, and hands the action to notifyAdapter.
 * The first resume creates or restarts the loader and registers the receiver; later resumes only
 * register it again, and each pause unregisters it and records whether a load was still running.
 * The first-load flag and the first visible row survive recreation through the saved state.
 */
package com.norsarel.hsr.pulse.forecourt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

public abstract class ForecourtBaseListFragment<T> extends ListFragment implements LoaderManager.LoaderCallbacks<T> {

    private static final String SAVED_POSITION = "SavedPosition";
    private static final String TAG = ForecourtBaseListFragment.class.getName();
    /**
     * The list's original selector, saved before onActivityCreated replaces it with a transparent
     * one.
     */
    public Drawable mListSelector;
    protected LoaderManager mLoaderManager;
    /**
     * Set on the first resume and cleared when a broadcast arrives or when startTask runs without
     * progress; onPause reads it.
     */
    protected boolean mTaskInProgress = false;
    private String mAction;
    private Integer mActionType;
    /**
     * True on a fresh create, restored from saved state otherwise, and cleared by the first
     * broadcast received.
     */
    private boolean mFirstTaskLoad;
    private int mLoaderId = -1;
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PulseLog.getInstance().i(TAG, "Updating data in list");
            mFirstTaskLoad = false;
            mTaskInProgress = false;

            final Bundle broadcastData = intent.getExtras();
            hideProgress();

            // A missing "success" extra reads as false, so it also shows the old-data toast.
            boolean isSuccess = broadcastData.getBoolean("success");
            if (!isSuccess)
            {
                Toast.makeText(Pulse.sharedInstance().getApplicationContext(), R.string.realtime_no_data_old_shown, Toast.LENGTH_LONG).show();
            }
            // Always passes TRUE as the adapter's first-load argument, together with the action of
            // the broadcast received.
            notifyAdapter(Boolean.TRUE, intent.getAction());
        }
    };
    /**
     * True only until the end of the first onResume, which is how the first resume is told apart
     * from later ones.
     */
    private Boolean firstLoad = Boolean.TRUE;
    private int mSavedPosition = AbsListView.INVALID_POSITION;
    /**
     * Set when the fragment pauses with a task running, so the next resume registers again and
     * keeps the progress shown.
     */
    private boolean mPausedInLoading = false;

    private void hideProgress() {
        ForecourtBaseActivity ac = (ForecourtBaseActivity) getActivity();
        if (ac != null) {
            ac.hideProgress();
        }
    }

    /**
     * true restarts the live loader and drops its old data; false creates the loader.
     */
    private void setLoader(boolean status) {
        if (status) {
            mLoaderManager.restartLoader(mLoaderId, null, this);
        } else {
            mLoaderManager.initLoader(mLoaderId, null, this);
        }
    }

    /**
     * Calls the getActionType hook first, then registers the receiver for mAction; progress true
     * leaves the progress indicator and mTaskInProgress as they were.
     */
    private void startTask(boolean progress, Integer type) {
        getActionType(type);
        ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter(mAction));

        if (!progress) {
            hideProgress();
            mTaskInProgress = false;
        }
    }

    private void startTaskNotifyAdapter() {
        // The progress flag is the first-load state, so progress stays shown only before the first
        // broadcast.
        startTask(mFirstTaskLoad, mActionType);
        notifyAdapter(Boolean.FALSE, mAction);
    }

    protected abstract void createAdapter();

    protected abstract void getActionType(final Integer type);

    protected int getLoaderId() {
        return mLoaderId;
    }

    protected abstract void notifyAdapter(Boolean firstLoad, String txnType);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PulseLog.getInstance().d(TAG, "onActivityCreated has been called");
        mListSelector = getListView().getSelector();
        getListView().setSelector(DeprecationUtils.getDrawable(getActivity(), android.R.color.transparent));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            mFirstTaskLoad = savedInstanceState.getBoolean("forecourt_isFirstLoad");
            mSavedPosition = savedInstanceState.getInt(SAVED_POSITION, AbsListView.INVALID_POSITION);
        } else {
            mFirstTaskLoad = true;
        }
    }

    @Override
    public abstract Loader<T> onCreateLoader(int id, Bundle args);

    @SuppressWarnings("unchecked")
    @Override
    public abstract void onLoadFinished(Loader<T> loader, T data);

    @SuppressWarnings("unchecked")
    @Override
    public abstract void onLoaderReset(Loader<T> loader);

    @Override
    public void onPause() {
        super.onPause();
        if (mTaskInProgress) {
            mPausedInLoading = true;
        }
        hideProgress();
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes only register the receiver again; the loader is left as it is.
        if (!firstLoad) {
            ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter(mAction));
        } else {
            mTaskInProgress = true;

            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }

            Loader<T> foundLoader = (Loader<T>) mLoaderManager.getLoader(mLoaderId);
            // A loader that already exists and is not reset is restarted with progress hidden;
            // otherwise a new loader is created and progress stays shown until a broadcast
            // arrives.
            if (foundLoader != null && !foundLoader.isReset()) {
                //loader exists and is not reset
                setLoader(true);
                startTask(false, mActionType);
            } else {
                setLoader(false);
                startTask(true, mActionType);
            }
        }
        if (mPausedInLoading) {
            startTask(true, mActionType);
            mPausedInLoading = false;
        }

        firstLoad = Boolean.FALSE;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("forecourt_isFirstLoad", mFirstTaskLoad);
        // getListView is only called while the fragment is attached.
        if (isAdded()) {
            ListView listView = getListView();
            if (listView != null) {
                int scrollPosition = listView.getFirstVisiblePosition();
                outState.putInt(SAVED_POSITION, scrollPosition);
            }
        }

    }

    protected abstract ViewGroup setHeader(ViewGroup layout, int index);

    protected abstract ViewGroup setHeader(ViewGroup layout, int estateId, int index);

    protected void setListSelection() {
        // INVALID_POSITION is -1, so any row from 0 up is restored once and then cleared, and
        // later calls do not jump back.
        if (mSavedPosition > AbsListView.INVALID_POSITION) {
            this.getListView().setSelection(mSavedPosition);
            mSavedPosition = AbsListView.INVALID_POSITION;
        }
    }

    protected void setLoaderId(int factoryId) {
        // Maps a factory id to a negative loader id: 0 gives -1 and 3 gives -4. Without a call,
        // the default id stays -1.
        mLoaderId = (factoryId + 1) * -1;
    }

    /**
     * @param actionString broadcast action to register for
     * @param type         action type passed to getActionType
     */
    public void setupActionType(String actionString, Integer type) {

        PulseLog.getInstance().d(
                TAG, "Registering intent: " + actionString);
        // Both values must be set before the first resume, because onResume and startTask register
        // the receiver for mAction and pass mActionType on.
        mAction = actionString;
        mActionType = type;
    }

    protected void showProgress() {
        ForecourtBaseActivity ac = (ForecourtBaseActivity) getActivity();
        if (ac != null) {
            ac.showProgress();
        }
    }
}

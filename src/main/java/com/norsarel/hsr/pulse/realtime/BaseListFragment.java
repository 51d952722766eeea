/*
 * Base list screen that starts a background refresh and redraws its rows when a broadcast
 * announces the result. onResume either drives a loader or, when mUseLoader is false, starts the
 * task directly. startTask first lets the subclass act on the type through getActionType, then
 * registers the shared receiver for mAction. The receiver clears the in-progress flags, hides the
 * activity's progress, shows a toast on a failed result and passes the action to notifyAdapter.
 * onPause stops the current task and unregisters, remembering a cut-off load so the next resume
 * restarts it with progress shown. setupActionType should run before the first resume, since
 * mAction feeds every IntentFilter built here.
 */
package com.norsarel.hsr.pulse.realtime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

public abstract class BaseListFragment<T> extends ListFragment implements LoaderManager.LoaderCallbacks<T> {

    /**
     * mFirstTaskLoad is set by onCreate (true on a fresh create, restored from saved state
     * otherwise) and cleared by the receiver after the first result; only mUseLoader takes the
     * true initializer, and it selects the loader path in onResume.
     */
    protected boolean mFirstTaskLoad, mUseLoader = true;
    protected LoaderManager mLoaderManager;
    /**
     * Stays -1 until setLoaderId runs; note that setLoaderId(0) also yields -1.
     */
    protected int mLoaderId = -1;
    protected boolean mTaskInProgress = false;
    private String mAction;
    private Integer mActionType;
    /**
     * Held weakly and assigned only in onActivityCreated, so getListSelector must not run earlier
     * and may return null once the drawable is collected.
     */
    private WeakReference<Drawable> mListSelector;
    /**
     * One receiver instance is reused for every register and unregister call.
     */
    private BroadcastReceiver onBroadcast = new BaseListFragmentBroadcastReceiver(this);
    /**
     * True only until the end of the first onResume, which sets up the loader; later resumes only
     * re-register and, without loaders, restart the task.
     */
    private Boolean firstLoad = true;
    /**
     * First visible row restored from saved state, consumed once by setListSelection.
     */
    private int mSavedPosition = AdapterView.INVALID_POSITION;
    /**
     * Set when a pause interrupts a running task so the next onResume restarts it.
     */
    private boolean mPausedInLoading = false;
    private static final String SAVED_POSITION = "SavedPosition";
    private static final String LOG_TAG = BaseListFragment.class.getName() + "<T>";

    public Drawable getListSelector() {
        return mListSelector.get();
    }

    protected abstract void createAdapter();

    protected abstract Tasks getCurrentTask(Integer type);

    protected abstract void notifyAdapter(Boolean status, String intentName);

    protected abstract void getActionType(Integer type);

    protected int getLoaderId() {
        return mLoaderId;
    }

    protected void hideProgress() {
        RealTimeBaseActivity act = (RealTimeBaseActivity) getActivity();
        if (act != null) {
            act.hideProgress();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	PulseLog.getInstance().enter( LOG_TAG );
        super.onActivityCreated(savedInstanceState);
        // Keeps the default selector for getListSelector, then swaps in a transparent one so rows
        // show no highlight.
        mListSelector = new WeakReference<Drawable>(getListView().getSelector());
        getListView().setSelector(getResources().getDrawable(android.R.color.transparent));
        PulseLog.getInstance().exit( LOG_TAG );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the same keys that onSaveInstanceState writes; a missing position falls back
            // to INVALID_POSITION.
            mFirstTaskLoad = savedInstanceState.getBoolean("isFirstLoad");
            mSavedPosition = savedInstanceState.getInt(SAVED_POSITION, AdapterView.INVALID_POSITION);
        } else {
            mFirstTaskLoad = true;
        }
    }

    @Override
    public abstract Loader onCreateLoader(int i, Bundle bundle);

    @Override
    public abstract void onLoadFinished(Loader<T> loader, T o);

    @Override
    public abstract void onLoaderReset(Loader loader);

    @Override
    public void onPause() {
        super.onPause();
        // The running task is stopped just below, so this flag is the only record that it has to
        // be restarted.
        if (mTaskInProgress) {
            mPausedInLoading = true;
        }
        try {
            // With a null type, a stop happens only when getCurrentTask(null) returns a task; any
            // exception is logged so progress is still hidden and the receiver unregistered.
            stopTask(null);
        } catch (Exception e) {
            PulseLog.getInstance().e(LOG_TAG, "Panic: ", e);
        }
        hideProgress();
        // No broadcast reaches a paused fragment; onResume or startTask registers again.
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        PulseLog.getInstance().enter( LOG_TAG );
        super.onResume();
        // A later resume re-registers because onPause unregistered.
        if (!firstLoad) {
            ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter(mAction));
            if (!mUseLoader) {
                startTask(mFirstTaskLoad, mActionType);
                notifyAdapter(Boolean.FALSE, mAction);
            }
        } else {
            // The first resume marks a load in flight; startTask(false) clears it again.
            mTaskInProgress = true;
            if (mUseLoader) {
                if (mLoaderManager == null) {
                    mLoaderManager = getLoaderManager();
                }
                // A loader that already exists and is not reset (for example one kept across
                // rotation) is restarted and progress hidden through startTask(false); otherwise
                // initLoader creates it and progress stays until the receiver runs.
                Loader l = mLoaderManager.getLoader(mLoaderId);
                if (l != null && !l.isReset()) {
                    setLoader(true);
                    startTask(false, mActionType);
                } else {
                    setLoader(false);
                    startTask(true, mActionType);
                }
            } else {
                startTask(mFirstTaskLoad, mActionType);
                notifyAdapter(Boolean.FALSE, mAction);
            }
        }
        // Restarts a load cut off by onPause with progress shown, after either branch above.
        if (mPausedInLoading) {
            startTask(true, mActionType);
            mPausedInLoading = false;
        }
        firstLoad = false;
        PulseLog.getInstance().exit( LOG_TAG );
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        saveState.putBoolean("isFirstLoad", mFirstTaskLoad);
        // getListView throws when the fragment has no content view, so the position is saved only
        // while the fragment is added.
        if (isAdded()) {
            AdapterView view = getListView();
            if (view != null) {
                saveState.putInt(SAVED_POSITION, view.getFirstVisiblePosition());
            }
        }
    }

    public Intent register(Activity context, BroadcastReceiver receiver, String filter) {
        return ActivityBroadcastUtils.register(context, receiver, new IntentFilter(filter));
    }

    protected abstract ViewGroup setHeader(ViewGroup header, int layoutResId);

    protected abstract ViewGroup setHeader(ViewGroup header, int layoutResId, int checksInString);

    protected void setListSelection() {
        // -1 equals AdapterView.INVALID_POSITION, so nothing is scrolled without a saved position;
        // resetting to -1 makes the restore happen once.
        if (mSavedPosition > -1) {
            getListView().setSelection(mSavedPosition);
            mSavedPosition = -1;
        }
    }

    /**
     * true calls restartLoader, which drops the old loader's data; false calls initLoader, which
     * reuses an existing loader with the same id.
     */
    protected void setLoader(boolean isReset) {
        if (!isReset) {
            mLoaderManager.initLoader(mLoaderId, null, this);
        } else {
            mLoaderManager.restartLoader(mLoaderId, null, this);
        }
    }

    protected synchronized void setLoaderId(int id) {
        // loader ids are mapped to negative values
        mLoaderId = (id + 1) * -1;
    }

    public void setupActionType(String actionName, Integer index) {
    	PulseLog.getInstance().d( LOG_TAG, "Registering intent: " + actionName );
        mAction = actionName;
        mActionType = index;
    }

    protected void showProgress() {
        RealTimeBaseActivity act = (RealTimeBaseActivity) getActivity();
        if (act != null) {
            act.showProgress();
        }
    }

    protected void startTask(boolean isShowProgress, Integer index) {
        // The subclass handles the type before the receiver is registered for mAction.
        getActionType(index);
        ActivityBroadcastUtils.register(getActivity(), onBroadcast, new IntentFilter(mAction));
        // false hides progress and clears the in-progress flag at once; true leaves both until the
        // receiver runs.
        if (!isShowProgress) {
            hideProgress();
            mTaskInProgress = false;
        }
    }

    protected void stopTask(Integer type) {
        // TaskManager is asked to stop only when the subclass reports a current task for this
        // type; PulseException is logged, not rethrown.
        if (getCurrentTask(type) != null) {
            try {
                TaskManager.getInstance().stop(getActivity());
            } catch (PulseException e) {
                PulseLog.getInstance().e(LOG_TAG, "Erorr stoping task", e);
            }
        }
    }

    /**
     * Static and holding the fragment weakly, so the registered receiver does not keep the
     * fragment itself reachable.
     */
    private static class BaseListFragmentBroadcastReceiver extends BroadcastReceiver {

        private final String TAG = BaseListFragment.class.getName() + "<T>";
        private WeakReference<BaseListFragment> fragment;

        BaseListFragmentBroadcastReceiver(BaseListFragment fragment) {
            this.fragment = new WeakReference<BaseListFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent data) {
        	PulseLog.getInstance().enter( TAG, "Updating data in list" );
            // Both flags are cleared before anything else, so the following resumes start without
            // the first-load progress.
            fragment.get().mFirstTaskLoad = false;
            fragment.get().mTaskInProgress = false;
            Bundle bundle = data.getExtras();
            fragment.get().hideProgress();
            // getBoolean returns false when the extra is absent, so a broadcast without it counts
            // as a failure; notifyAdapter still runs either way.
            boolean success = bundle.getBoolean("success");
            if (!success) {
                Toast.makeText(Pulse.sharedInstance().getApplicationContext(),
                        R.string.realtime_no_data_old_shown,
                        Toast.LENGTH_LONG).show();
            }
            // Passes the received action so the subclass can tell which broadcast arrived.
            fragment.get().notifyAdapter(Boolean.TRUE, data.getAction());
            PulseLog.getInstance().exit( TAG );
        }

    }
}

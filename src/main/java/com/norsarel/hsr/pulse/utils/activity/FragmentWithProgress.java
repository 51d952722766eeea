package com.norsarel.hsr.pulse.utils.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.ui.ProgressDialogHelper;

/**
 * A fragment with the necessary utilities to enable progress indicators during loading.
 */
public abstract class FragmentWithProgress extends FragmentBase {

    /**
     * One helper per fragment; it is bound to the host in onAttach and released in onDetach, so it
     * must not be used while detached.
     */
    private final ProgressDialogHelper mProgressHelper = new ProgressDialogHelper();

    /**
     * Get the {@link Loader.OnLoadCompleteListener} which handles load complete, using the
     * enclosing activity and this fragment's progress helper.
     *
     * @param loaderId  The loader ID that the requested {@link Loader.OnLoadCompleteListener} shall be connected to.
     * @param dialogIds A collection of position to dialog text resource that shall override
     *                  possibly default ones.
     * @deprecated Use HelperUtils.getLoadCompleteListener instead.
     */
    @Deprecated
    public <T> Loader.OnLoadCompleteListener getLoadCompleteListener(int loaderId, int postion,
                                                                    SparseArray<Integer> dialogIds) {
        // The parameter spelled postion is passed through unchanged; the generic T is not used in
        // the signature's return type.
        return HelperUtils.getLoadCompleteListener(getActivity(), getProgress(), loaderId, postion, dialogIds);
    }

    /**
     * Get the {@link Loader.OnLoadCompleteListener} which handles load complete, using the
     * enclosing activity and this fragment's progress helper.
     *
     * @param loaderId The loader ID that the requested {@link Loader.OnLoadCompleteListener} shall be connected to.
     * @deprecated Use HelperUtils.getLoadCompleteListener instead.
     */
    @Deprecated
    public <T> Loader.OnLoadCompleteListener getLoadCompleteListener(int loaderId, int postion) {
        return HelperUtils.getLoadCompleteListener(getActivity(), getProgress(), loaderId, postion);
    }

    protected ProgressDialogHelper getProgress() {
        return mProgressHelper;
    }

    /**
     * Is called to inform fragment that the loader shall be connected or reconnected.
     *
     * @param freshFragment true if fragment is new, otherwise false means it is a reconnection.
     */
    protected abstract void onReconnectLoader(boolean freshFragment);

    /**
     * The loader is reconnected once the host activity exists, with true on a fresh fragment and
     * false after a saved state, so subclasses can choose to create or re-attach.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onReconnectLoader(isFirstActivityInstance());
    }

    @Override
    public void onAttach(Activity activity) {
        // The helper is attached after the superclass, so the fragment is already attached when
        // the helper sees the activity.
        super.onAttach(activity);
        mProgressHelper.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // The helper is detached after the superclass, so no dialog keeps a reference to the old
        // activity once detach completes.
        super.onDetach();
        mProgressHelper.onDetach();
    }
}

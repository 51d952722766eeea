/*
 * Lazily creates one shared holder of a PCRUserData and a weakly referenced Context.
 */
package com.norsarel.hsr.pulse.app;

import android.content.Context;

import com.norsarel.pcr.pulse.login.model.PCRUserData;

import java.lang.ref.WeakReference;

public class PCRUserDataManager {
    private WeakReference<Context> context;
    private PCRUserData userData;
    private static PCRUserDataManager instance = null;

    private PCRUserDataManager(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Only the context from the first call is kept; later arguments are ignored.
     */
    public static synchronized PCRUserDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new PCRUserDataManager(context);
        }
        return instance;
    }

    public Context getContext() {
        // Returns null once the context has been garbage collected.
        return context.get();
    }

    public PCRUserData getPCRUserData() {
        return userData;
    }

    public synchronized void setPCRUserData(PCRUserData userData) {
        this.userData = userData;
    }
}

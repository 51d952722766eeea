/*
 * Saves and restores an object's state in an Android Bundle under a key prefix chosen by the
 * caller, and stores the concrete class name beside it so the right subclass can be rebuilt.
 * saveInstToBundle attaches the bundle and prefix, writes the class name, then lets the subclass
 * write its fields with the put methods. loadInstFromBundle reads that name back, creates the
 * instance by reflection with the owning StateMachine, and lets it read its fields with the get
 * methods.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.os.Bundle;
import android.util.Log;

abstract class BundlePersistant {

    private final static String TAG = BundlePersistant.class.getName();
    /**
     * Added in front of every key so several objects can share one bundle: with prefix "X", key
     * TITLE is stored as "XTITLE".
     */
    private String mPrefix = null;
    private Bundle mBundle = null;

    /**
     * True only when the instance was built from a class name found in the bundle, not from the
     * default class.
     */
    private boolean mIsLoaded = false;

    public BundlePersistant() {
    }

    //******************************************************************************
    //METHODS
    //******************************************************************************

    private String getKey(String key) {
        return mPrefix + key;
    }

    private boolean hasKey(String key) {
        return ((mBundle != null) && mBundle.containsKey(getKey(key)));
    }

    public static BundlePersistant loadInstFromBundle(StateMachine owner,
                                                             Bundle bnd,
                                                             String prefix,
                                                             String defaultClassName) {

        String clsName = null;
        BundlePersistant inst = null;

        // The class name is stored under the prefix plus the _CLS suffix, for example "X_CLS" for
        // prefix "X".
        if (bnd != null) {
            clsName = bnd.getString(prefix + SC.sfxClassName);
        }
        boolean isLoaded = clsName != null;
        if (!isLoaded) { // then we got no class name
            clsName = defaultClassName;
        }

        //INSTANTIATION
        try {
            // The class needs a public constructor that takes exactly one StateMachine. Any
            // failure is logged and the method returns null.
            inst = (BundlePersistant) Class.forName(clsName)
                    .getConstructor(new Class[]{StateMachine.class})
                    .newInstance(new Object[]{owner});
            inst.mIsLoaded = isLoaded;
        } catch (Exception ex) {
            Log.e(TAG, "Exception occurred: " + ex.getMessage());
        }

        // With no bundle, the instance keeps its constructor defaults, and restoreStateFromBundle
        // is not called.
        if (inst != null && bnd != null) {
            inst.mPrefix = prefix;
            inst.mBundle = bnd;

            inst.restoreStateFromBundle();
        }

        return inst;
    }

    //Persisted values
    public boolean getBool(String key, boolean def) {
        return hasKey(key)
                ? mBundle.getBoolean(getKey(key))
                : def;
    }

    public int getInt(String key, int def) {
        return hasKey(key)
                ? mBundle.getInt(getKey(key))
                : def;
    }

    public String getString(String key, String def) {
        return hasKey(key)
                ? mBundle.getString(getKey(key))
                : def;
    }

    public void putBool(String key, boolean val) {
        mBundle.putBoolean(getKey(key), val);
    }

    public void putInt(String key, int val) {
        mBundle.putInt(getKey(key), val);
    }

    public void putString(String key, String val) {
        mBundle.putString(getKey(key), val);
    }


    //******************************************************************************
    //ABSTRACT METHODS
    //******************************************************************************
    protected abstract void restoreStateFromBundle();

    protected abstract void saveStateToBundle();

    public void saveInstToBundle(Bundle bnd, String prefix) {
        mPrefix = prefix;
        mBundle = bnd;

        //SERIALIZATION
        String clsName = this.getClass().getName();
        bnd.putString(prefix + SC.sfxClassName, clsName);

        //STATE
        saveStateToBundle();
    }

}

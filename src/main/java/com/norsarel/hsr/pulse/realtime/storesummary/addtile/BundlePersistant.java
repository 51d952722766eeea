/*
 * Stores an object's fields in an Android Bundle and rebuilds the object from it later.
 * saveInstToBundle records the concrete class name under key plus "_CLS", then has the subclass
 * write its fields. loadInstFromBundle reads that name back, builds the subclass reflectively with
 * a StateMachine, and has it read its fields.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.os.Bundle;

import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.reflect.Constructor;

// Persistable item state.
abstract class BundlePersistant {
	static final String LOG_TAG = BundlePersistant.class.getName();

	// Prefix for interactions with bundle
	public String mPrefix;
	// Was this really loaded from a bundle or was a new instance created.
	public boolean mIsLoaded = false;

	// Access to the native bundle to save and resore data from.
	public Bundle mBundle = null;

	public BundlePersistant() {
	}

	/**
	 * No separator is added, so prefix "CONTENT_MGR" and key "TITLE" give "CONTENT_MGRTITLE".
	 */
	private String getKey(String pszKey) {
		return mPrefix + pszKey;
	}

	public static BundlePersistant loadInstFromBundle(StateMachine machine,
			Bundle bundle, String pszKey, String pszDefaultClass) {
		String pszClass = null;
		if (bundle != null) {
			pszClass = bundle.getString(pszKey + "_CLS");
		}
		// True only when a class name was stored; an instance made from the default class is
		// marked as new.
		boolean bIsLoaded = (pszClass != null);
		if (pszClass == null) {
			pszClass = pszDefaultClass;
		}
		BundlePersistant bpTheRet = null;

		try {
			Class<?> ourClass = Class.forName(pszClass);
			// The class must extend BundlePersistant and have a public constructor taking only a
			// StateMachine; otherwise the exception is logged and null is returned.
			Constructor<?> ourConstructor = ourClass
					.getConstructor(new Class[] { StateMachine.class });
			Object theObj = ourConstructor.newInstance(machine);
			bpTheRet = (BundlePersistant) theObj;
			bpTheRet.mIsLoaded = bIsLoaded;
		} catch (Exception e) { // Bad class in the saved string
			PulseLog.getInstance().e(LOG_TAG, "Exception occured: " + e.getMessage(), e);
		}

		// Without a bundle, mBundle stays null, so the getters return their defaults and
		// restoreStateFromBundle is not called.
		if (bpTheRet != null && bundle != null) {
			bpTheRet.mPrefix = pszKey;
			bpTheRet.mBundle = bundle;
			bpTheRet.restoreStateFromBundle();
		}

		return bpTheRet;
	}

	public abstract void restoreStateFromBundle();

	public boolean getBool(String pszKey, boolean bDefault) {
		boolean bRetVal = bDefault;
		if (hasKey(pszKey)) {
			bRetVal = mBundle.getBoolean(getKey(pszKey));
		}
		return bRetVal;
	}

	public int getInt(String pszKey, int bDefault) {
		int nRetVal = bDefault;
		if (hasKey(pszKey)) {
			nRetVal = mBundle.getInt(getKey(pszKey));
		}
		return nRetVal;
	}

	public String getString(String pszKey, String pszDefault) {
		String pszRetVal = pszDefault;
		if (hasKey(pszKey)) {
			pszRetVal = mBundle.getString(getKey(pszKey));
		}
		return pszRetVal;
	}

	public boolean hasKey(String pszKey) {
		if (mBundle == null)
			return false;
		return mBundle.containsKey(getKey(pszKey));
	}

	/**
	 * The put helpers need mBundle set by saveInstToBundle or loadInstFromBundle first.
	 */
	public void putBool(String pszKey, boolean bVal) {
		mBundle.putBoolean(getKey(pszKey), bVal);
	}

	public void putInt(String pszKey, int nVal) {
		mBundle.putInt(getKey(pszKey), nVal);
	}

	public void putString(String pszKey, String pszVal) {
		mBundle.putString(getKey(pszKey), pszVal);
	}

	public abstract void saveStateToBundle();

	public void saveInstToBundle(Bundle bundle, String pszKey) {
		// Prefix and bundle are set before saveStateToBundle so the subclass's puts land under
		// this key.
		mPrefix = pszKey;
		mBundle = bundle;
		String pszClassName = this.getClass().getName();
		bundle.putString(pszKey + "_CLS", pszClassName);
		saveStateToBundle();
	}
}

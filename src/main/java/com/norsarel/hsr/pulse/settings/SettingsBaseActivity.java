package com.norsarel.hsr.pulse.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.norsarel.hsr.pulse.utils.activity.PreferenceActivityBase;

/**
 * Base of the settings screens: shows the preferences of {@link #getSettingsXml()}, reports each
 * changed preference to {@link #updatePrefs(String)}, resets to defaults from the "pref_default"
 * preference when the screen has one, and on Back runs the task from {@link #getAsyncRequest()}
 * that stores the changes and closes the screen.
 */
public abstract class SettingsBaseActivity extends PreferenceActivityBase
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The task that stores the changes, or null when the subclass has handled leaving the screen
     * itself (closing it is then up to the subclass).
     */
    protected abstract NewsSettingsTask getAsyncRequest();

    /**
     * The preferences XML resource of this screen.
     */
    protected abstract int getSettingsXml();

    /**
     * Called after the preference with the key has changed.
     */
    protected abstract void updatePrefs(String preferenceKey);

    /**
     * Puts the screen's preferences back to their defaults; true when the click is handled.
     */
    protected abstract boolean resetToDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findPreference, which finds only preferences already added.
        addPreferencesFromResource(getSettingsXml());
        Preference reset = findPreference("pref_default");
        // Screens without a reset preference get no click listener.
        if (reset != null) {
            reset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return resetToDefault();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so updatePrefs is not called for changes made while
        // paused.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause so no change notice arrives once pausing has begun.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updatePrefs(key);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back closes the screen only through finish()
        // here or in getAsyncRequest.
        NewsSettingsTask task = getAsyncRequest();
        if (task != null) {
            // The task runs off the main thread; finish() does not wait for it.
            task.execute();
            finish();
        }
    }
}

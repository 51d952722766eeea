/*
 * Base class for preference fragments hosted by SettingsActivity. It binds the preference manager
 * to the user preferences file in private mode, before subclasses inflate their XML. It adds a
 * send menu item that saves and then goes back, and keeps a dirty flag that survives recreation
 * through the instance state. It also gives helpers that read and write checkbox and list
 * preferences by key and log instead of throwing when a key is missing. Subclasses supply save,
 * resetToDefault and confirm.
 */
package com.norsarel.pcr.pulse.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.settings.activities.SettingsActivity;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * This is the base class to be inherited by all other settings fragments.
 */
public abstract class SettingsPreferenceFragment extends PreferenceFragment
        implements SettingsActivity.PreferenceFragmentBackButtonInterface
{
    private static final String TAG = SettingsPreferenceFragment.class.getCanonicalName();

    /**
     * True while there are unsaved edits; subclasses change it only through setDirty, and it is
     * saved under "dirty".
     */
    private boolean mDirty;

    /**
     * Get the value (string) for a ListPreference with the given key.
     */
    protected String getListValue(CharSequence key)
    {
        // Returns null when no preference has this key; unlike isChecked, nothing is logged.
        String value = null;

        // The cast throws if the key names a preference that is not a ListPreference.
        ListPreference listPreference = (ListPreference) findPreference(key);
        if (listPreference != null)
        {
            value = listPreference.getValue();
        }

        return (value);
    }

    /**
     * Get the current setting (checked or no) for a CheckBoxPreference with the given key.
     */
    protected boolean isChecked(CharSequence key)
    {
        // A missing key reads as unchecked.
        boolean value = false;

        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(key);
        if (checkBoxPreference != null)
        {
            value = checkBoxPreference.isChecked();
        }
        else
        {
            PulseLog.getInstance().e(TAG, String.format("Unable to get checked flag for key '%s' because key was not found", key));
        }

        return (value);
    }

    /**
     * Get the dirty flag.
     */
    protected boolean isDirty()
    {
        return mDirty;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setHasOptionsMenu(true);

        // Subclasses call super.onCreate before adding preferences from XML, so the preferences
        // bind to the user preferences file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(Pulse.sharedInstance()
                                                                .getUserPreferencesName());
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The send menu is inflated before super, so its items come first in the menu.
        inflater.inflate(R.menu.form_send_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        PulseLog.getInstance().enter(TAG);
        try
        {
            // Only the send item is handled here; every other item falls through to super.
            if (R.id.send == item.getItemId())
            {
                save();
                // In NewsSettingsPreferenceFragment, save clears the dirty flag, so confirm lets
                // this back press close the screen without a dialog.
                getActivity().onBackPressed();

                return true;
            }
        }
        finally
        {
            // The exit log runs on both paths, including the early return for send.
            PulseLog.getInstance().exit(TAG);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps unsaved edits marked as dirty when the fragment is recreated, for example on
        // rotation.
        outState.putBoolean("dirty", mDirty);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // savedInstanceState is null on first creation; if the key is absent, the current flag is
        // kept.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("dirty"))
            {
                setDirty(savedInstanceState.getBoolean("dirty"));
            }
        }
    }

    /**
     * Set the checked settings for the CheckBoxPreference with the given key (tag).
     */
    protected void setChecked(CharSequence key, boolean value)
    {
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(key);
        if (checkBoxPreference != null)
        {
            // The old value is read only for the log line.
            boolean oldValue = checkBoxPreference.isChecked();
            // setChecked also persists the value, so a registered shared preference listener may
            // be notified, and in the news fragment that marks it dirty.
            checkBoxPreference.setChecked(value);

            PulseLog.getInstance().d(TAG, String.format("CheckBoxPreference '%s' = '%b', was '%b'",
                    key, value, oldValue));
        }
        else
        {
            PulseLog.getInstance().e(TAG, String.format("Unable to get the preference CheckBoxPreference for '%s'", key));
        }
    }

    /**
     * Set the dirty flag.
     */
    protected void setDirty(boolean dirty)
    {
        mDirty = dirty;
    }

    /**
     * Set the selected list box value for the ListPreference with the given key.
     */
    protected void setListValue(CharSequence key,
                                String value)
    {
        ListPreference listPreference = (ListPreference) findPreference(key);

        if (listPreference != null)
        {
            // Like setChecked, this persists the value through the preference, so any registered
            // listener may be notified.
            listPreference.setValue(value);
        }
        else
        {
            PulseLog.getInstance().e(TAG, String.format("Unable to save ListPreference because key '%s' not found", key));
        }
    }

}

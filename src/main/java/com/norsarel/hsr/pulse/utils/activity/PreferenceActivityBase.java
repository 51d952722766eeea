package com.norsarel.hsr.pulse.utils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.app.LifeCycleManager;
import com.norsarel.hsr.pulse.app.UserRightsManager;
import com.norsarel.pcr.pulse.utils.ActivityDataPersistUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.io.Serializable;

/**
 * Base class for all preference activities.
 */
public class PreferenceActivityBase extends PreferenceActivity {

    private static final String TAG = PreferenceActivityBase.class.getName();

    /**
     * Implementation of the persist util interface that logs the success or failure on saving
     * and loading the instance data into the activity's saved instance state.
     */
    private final ActivityDataPersistUtils.PersistUtilsInterface persistUtilsInterface =
            new ActivityDataPersistUtils.PersistUtilsInterface() {

        // Both callbacks only log at debug level; persistence failures never reach the user or
        // stop the lifecycle.
        @Override
        public void onSuccess(ActivityDataPersistUtils.PersistUtilsDataInterface dataInterface) {
            PulseLog.getInstance().d(TAG, "Success");
        }

        @Override
        public void onError(ActivityDataPersistUtils.PersistUtilsDataInterface dataInterface,
                            Throwable t)
        {
            PulseLog.getInstance().d(TAG, "Failure");
        }
    };

    protected void setPreferenceListener(Class<?> cls, Preference preference)
    {
        setPreferenceListener(cls, preference, null, null);
    }

    protected void setPreferenceListener(Class<?> cls, Preference preference, String extra, Serializable value)
    {
        // Create the intent to be activated from the preference.
        final Intent intent = new Intent(this, cls);
        // The extra is added only when both key and value are non-null; otherwise the target
        // starts with no extra.
        if (extra != null && value != null)
        {
            intent.putExtra(extra, value);
        }
        // The intent is built once here and reused on every click.
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the preference's default
                // handling still runs after the activity is started.
                return false;
            }
        });
    }

    protected void setPreferenceListener(String resourceName, final int userRightId, Class<?> cls)
    {
        final Intent intent;
        Preference preference;

        preference = findPreference(resourceName);
        // A missing preference is silently skipped, so a wrong resource name yields no listener
        // and no error.
        if (preference != null)
        {
            // Create the intent to be activated from the preference.
            intent = new Intent(this, cls);
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Only start the activity if the user has the required right.
                    if(UserRightsManager.isPermittedWithDialog(userRightId, PreferenceActivityBase.this))
                    {
                        startActivity(intent);
                    }
                    return false;
                }
            });
        }
    }

    protected void setPreferenceListener(String resourceName, Class<?> cls)
    {
        Preference preference;

        preference = findPreference(resourceName);
        if (preference != null)
        {
            setPreferenceListener(cls, preference);
        }
    }

    protected void setPreferenceListener(String resourceName, Class<?> cls, String extra, Serializable value)
    {
        Preference preference;

        preference = findPreference(resourceName);
        if (preference != null)
        {
            setPreferenceListener(cls, preference, extra, value);
        }
    }

    /**
     * Convenience method for finding a list preference and get it's value.
     * @param item The item we want the value for
     * @return The value for the preference stored in the settings.
     */
    protected String getListValue(CharSequence item)
    {
        ListPreference listPreference =
                (ListPreference)getPreferenceScreen().findPreference(item);

        // Throws NullPointerException if no preference matches, and ClassCastException if it is
        // not a ListPreference.
        return listPreference.getValue();
    }

    /**
     * Checks whether the checkbox is checked.
     * @param item that shall be checked.
     * @return Boolean if it is checcked or not.
     */
    protected boolean isChecked(CharSequence item)
    {
        CheckBoxPreference checkbox =
                (CheckBoxPreference)getPreferenceScreen().findPreference(item);

        // Same preconditions as getListValue: the preference must exist and be a
        // CheckBoxPreference.
        return checkbox.isChecked();
    }

    /**
     * Informs the central life cycle manager that this activity is no longer active.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Balanced by plusActivity in onResume; each resume and pause pair moves the shared count
        // up and down by one.
        LifeCycleManager.getInstance().minusActivity();
    }

    /**
     * Restore any known data concerning this preference activity.
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore any data we know we have stored in the saved instance state in this activity.
        ActivityDataPersistUtils.ReportingPeriodPersist.restore(this, savedInstanceState,
                persistUtilsInterface);
        // Restored in the same order as persisted in onSaveInstanceState.
        ActivityDataPersistUtils.PCRUserDataPersist.restore(this, savedInstanceState,
                persistUtilsInterface);
    }

    /**
     * Informs the central life cycle manager that this activity is active.
     */
    @Override
    protected void onResume()
    {
        PulseLog.getInstance().enter(TAG);

        super.onResume();

        LifeCycleManager.getInstance().plusActivity(this);

        PulseLog.getInstance().exit(TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Store any data we know we need in the saved instance state in this activity.
        ActivityDataPersistUtils.ReportingPeriodPersist.persist(this, savedInstanceState,
                persistUtilsInterface);
        // Runs after the superclass has written its state, so these entries are added alongside it
        // in the same bundle.
        ActivityDataPersistUtils.PCRUserDataPersist.persist(this, savedInstanceState,
                persistUtilsInterface);
    }

    @Override
    protected void onStart()
    {
        PulseLog.getInstance().enter(TAG);
        super.onStart();

        // Get the analyser.
        AnalyticsManager.getAnalyzer().initialize(this);
        AnalyticsManager.getAnalyzer().startActivity(this);
        AnalyticsManager.getAnalyzer().sendScreen(this);

        PulseLog.getInstance().exit(TAG);
    }

    @Override
    protected void onStop()
    {
        PulseLog.getInstance().enter(TAG);

        super.onStop();

        // Pairs with startActivity in onStart so tracked time covers only the visible period.
        AnalyticsManager.getAnalyzer().stopActivity(this);

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Convenience method for finding a checkbox preference and setting its checked state.
     * @param item The item we want to change the value for.
     * @param checked The value we want to set.
     */
    protected void setChecked(CharSequence item, boolean checked)
    {
        PulseLog.getInstance().enter(TAG);

        TwoStatePreference checkBoxPreference = null;

        // A missing preference is logged instead of throwing, unlike setListValue; a non-checkbox
        // preference still throws ClassCastException.
        checkBoxPreference = (CheckBoxPreference) getPreferenceScreen().findPreference(item);
        if (checkBoxPreference != null) {
            boolean previous = checkBoxPreference.isChecked();
            checkBoxPreference.setChecked(checked);

            PulseLog.getInstance().d(TAG, String.format("CheckBox %s = %b, was %b", item, checked, previous));
        } else {
            PulseLog.getInstance().e(TAG, String.format("Unable to get the preference CheckBox for %s", item));
        }

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Convenience method for finding a list preference and place the value in the list of choices.
     * @param item The item we want to change the value for
     * @param value The value we want to set.
     */
    protected void setListValue(CharSequence item, String value)
    {
        ListPreference listPreference =
                (ListPreference)getPreferenceScreen().findPreference(item);

        // Throws NullPointerException if no ListPreference matches the item.
        listPreference.setValue(value);
    }
}

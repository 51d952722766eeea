/*
 * Shows the options preference screen with two checkboxes: one shows all reporting periods and one
 * asks for a secure connection. Each checkbox change is written straight to the shared preferences
 * from SharedUtils, and onCreate reads those same preferences to set the initial state. Changing
 * the reporting periods option reloads the calendar's reporting periods. Turning the secure
 * connection on resets HttpsTrustManager. The setUp methods look up their checkboxes through
 * getPreferenceScreen, so they run after super.onCreate.
 */
package com.norsarel.pcr.pulse.settings.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.norsarel.hsr.pulse.settings.NewsSettingsTask;
import com.norsarel.hsr.pulse.settings.SettingsBaseActivity;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.spec.HttpsTrustManager;

public class OptionsSettingsActivity extends SettingsBaseActivity
{
    /**
     * This is the storage key for the stored flag, which differs from the checkbox's own key, so
     * the value is copied between them by hand.
     */
    public static final String PREFERENCE_KEY_ALL_REPORTING_PERIODS = "all_reporting_periods";

    private static final String TAG = OptionsSettingsActivity.class.getCanonicalName();

    private CheckBoxPreference mAllReportingPref;
    private CheckBoxPreference mSecureConnectionPref;

    /**
     * {@inheritDoc}
     */
    @Override
    protected NewsSettingsTask getAsyncRequest()
    {
        // The dialog's button dismisses it and closes the activity; null is returned, so no news
        // settings task is handed back.
        HelperUtils.showAlertDialog(OptionsSettingsActivity.this,
                                    R.string.succeeded, R.string.settings_saved,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which)
                                        {
                                            dialog.dismiss();
                                            finish();

                                        }
                                    });
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getSettingsXml()
    {
        return (R.xml.options);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updatePrefs(String preferenceKey)
    {

    }


    private void setUpAllReportingPreference(SharedPreferences sharedPref)
    {
        // The cast assumes the options XML declares this key as a checkbox, and the lookup assumes
        // the key is present, since the result is used without a null check.
        mAllReportingPref =
                (CheckBoxPreference) getPreferenceScreen().findPreference
                ("pref_qa_options_pulse_reporting_periods");
        // If the flag was never stored, the checkbox starts unchecked.
        mAllReportingPref.setChecked
                (sharedPref.getBoolean(PREFERENCE_KEY_ALL_REPORTING_PERIODS, false));
        mAllReportingPref.setOnPreferenceChangeListener
                (new Preference.OnPreferenceChangeListener()
                {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue)
                    {
                        // For a CheckBoxPreference the new value arrives as a Boolean, so this
                        // cast holds.
                        Boolean checked = (Boolean) newValue;
                        mAllReportingPref.setChecked(checked);
                        updatePref(PREFERENCE_KEY_ALL_REPORTING_PERIODS, checked);
                        // The calendar reloads at once, so the new setting takes effect without
                        // restarting.
                        GlobalCalendar.getInstance(OptionsSettingsActivity.this)
                                .reloadReportingPeriods();
                        // Returning true lets the framework accept the change as well.
                        return true;
                    }
                });
    }

    private void setUpSecureConnectionPreference(final SharedPreferences sharedPref)
    {
        mSecureConnectionPref =
                (CheckBoxPreference) getPreferenceScreen().findPreference(
                        getResources().getString(R.string.secureConnectionPreferenceKey));
        // Here the checkbox key and the storage key are the same string; it is made final so the
        // listener can use it.
        final String key = getResources().getString(R.string.secureConnectionPreferenceKey);
        mSecureConnectionPref.setChecked(sharedPref.getBoolean(key, false));
        mSecureConnectionPref.setOnPreferenceChangeListener
                (new Preference.OnPreferenceChangeListener()
                {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue)
                    {
                        Boolean checked = (Boolean) newValue;
                        mSecureConnectionPref.setChecked(checked);
                        updatePref(key, checked);
                        // Only turning the option on resets the trust manager; turning it off
                        // leaves it as it is.
                        if (checked)
                        {
                            HttpsTrustManager.reset();
                        }
                        return true;
                    }
                });
    }

    /**
     * This writes to the same store that onCreate reads from; apply() saves in the background
     * without waiting for the disk.
     */
    private void updatePref(String key, Boolean newValue)
    {
        SharedPreferences sharedPref = SharedUtils.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, newValue);
        editor.apply();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle)
    {
    	// The enter and exit logs bracket the whole setup, including the superclass call.
    	PulseLog.getInstance().enter(TAG);
        super.onCreate(bundle);

        SharedPreferences sharedPref = SharedUtils.getSharedPreferences();
        setUpAllReportingPreference(sharedPref);
        setUpSecureConnectionPreference(sharedPref);
		PulseLog.getInstance().exit(TAG);
	}
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean resetToDefault()
	{
		// The checkboxes and the stored values are both set to false, and false is
		// returned.
		mAllReportingPref.setChecked(false);
		mSecureConnectionPref.setChecked(false);
		updatePref(PREFERENCE_KEY_ALL_REPORTING_PERIODS, false);
		// The trust manager is not reset here, matching the listener, which only resets it when
		// the option is turned on.
		updatePref(getResources().getString(R.string.secureConnectionPreferenceKey), false);
		// The reporting periods option may have changed to false, so the calendar reloads to
		// match.
		GlobalCalendar.getInstance(OptionsSettingsActivity.this).reloadReportingPeriods();
		return false;
	}
}

package com.norsarel.pcr.pulse.settings.activities;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.analytics.AnalyticsManager;
import com.norsarel.hsr.pulse.app.LifeCycleManager;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * This is a common class used by the other Settings activities. It is used to manage the back button and still keep a handle on the current fragment.
 */
public class SettingsActivity extends FragmentActivity
{
    private static final String TAG = SettingsActivity.class.getCanonicalName();

    /**
     * The current fragment is saved here for use in the back button click.
     */
    private PreferenceFragmentBackButtonInterface mFragment;

    /**
     * Fragment must implement this interface.
     */
    public interface PreferenceFragmentBackButtonInterface
    {
        /**
         * Save any updates.
         */
        public void save();

        /**
         * Reset the settings to their defaults.
         */
        public void resetToDefault();

        /**
         * Confirm with the user if any changes were made.
         */
        public boolean confirm();
    }

    /**
     * Get the current fragment.
     */
    public PreferenceFragmentBackButtonInterface getPreferenceFragment()
    {
        // Null until a subclass calls setPreferenceFragment.
        return mFragment;
    }

    /**
     * Set the current fragment.
     */
    public void setPreferenceFragment(PreferenceFragmentBackButtonInterface fragment)
    {
        mFragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed()
    {
        PulseLog.getInstance().enter(TAG);
        // With an empty back stack no settings fragment is shown, so Back falls through to the
        // default behaviour.
        if (getFragmentManager()
                .getBackStackEntryCount() == 0)
        {
            super.onBackPressed();
        }
        else
        {
            // If confirm() returns false a dialog is open, and its click handler calls
            // onBackPressed again once the choice is made.
            if (mFragment.confirm())
            {
                PulseLog.getInstance().d(TAG, "Data is not dirty, so proceeding");

                // The fragment is popped before the default Back handling, so a single press
                // leaves both the fragment and the activity.
                getFragmentManager().popBackStackImmediate();
                super.onBackPressed();
            }
        }
        
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // minusActivity here pairs with plusActivity in onResume, so the count stays balanced over
        // each pause and resume.
        LifeCycleManager.getInstance().minusActivity();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        LifeCycleManager.getInstance().plusActivity(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        AnalyticsManager.getAnalyzer().startActivity(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        AnalyticsManager.getAnalyzer().stopActivity(this);
    }
}

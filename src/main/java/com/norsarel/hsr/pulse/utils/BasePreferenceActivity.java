package com.norsarel.hsr.pulse.utils;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.comp.actionbar.ActionBarPreferenceActivity;
import com.norsarel.pcr.pulse.R;

/**
 * This class provides a base for all other preference activity objects. It
 * extends the ActionBar preference activity and stores the user's selections
 * in the user's own preferences file.
 *
 */
public class BasePreferenceActivity extends ActionBarPreferenceActivity {

    //**********************************************************************************************
    //      onCreate
    //**********************************************************************************************

    /**
     * Called when the activity is created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState, final boolean restoring) {

        // The superclass is set up first, so the preference manager below is the one this activity
        // already has.
        super.onCreate(savedInstanceState, restoring);

        // Get some tools before continuing
        final PreferenceManager preferenceManager = this.getPreferenceManager();

        // Set proper preference settings
        String userFileName = Pulse.sharedInstance().getUserPreferencesName();
        // Selections go to the per-user file named by the app rather than the default shared
        // preferences, so each user keeps separate settings.
        preferenceManager.setSharedPreferencesName(userFileName);
        // Private mode keeps the file readable only by this app.
        preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);

    }

    //**********************************************************************************************
    //      onDefaultPreferenceClick
    //**********************************************************************************************

    /**
     * Helper method that handles when "Clear Filter" preference is clicked. This
     * is a convenience method that allows developers to just call this method
     * when the 'clear filter' preference item is selected, without having to
     * write the code in multiple places. Basically, clicking this preference
     * sets the two preferences that are passed in to false and displays a
     * message to the user.
     *
     * @param key1 preference key
     * @param key2 preference key
     * @return Returns true.
     */
    public boolean onDefaultPreferenceClick(final String key1, final String key2) {

        // Since two items are being tracked in the filter, reset both settings.
        ((CheckBoxPreference) this.getPreferenceScreen().findPreference(key1)).setChecked(false);
        ((CheckBoxPreference) this.getPreferenceScreen().findPreference(key2)).setChecked(false);

        // Now, create a message and let the user know what just happened.
        Toast.makeText(this, R.string.cleared_filter, Toast.LENGTH_SHORT).show();

        // Done!
        return true;
    }

    //**********************************************************************************************
    //      Helper Functions
    //**********************************************************************************************

    /**
     * Sets an icon for the preference with the given key.
     *
     * @param preferenceId  the key of the preference
     * @param drawableId    the resource id of the drawable to use as the icon
     */
    protected void setPreferenceIcon(final String preferenceId, final int drawableId) {

        // A key that is not on the current screen gives null, which the check below skips without
        // error.
        Preference preference = findPreference(preferenceId);

        if(null != preference) {
            // Drawable ids are resolved against this activity's resources.
            preference.setIcon(getResources().getDrawable(drawableId));
        }

    }

}

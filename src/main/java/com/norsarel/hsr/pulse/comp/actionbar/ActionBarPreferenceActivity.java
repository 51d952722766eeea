package com.norsarel.hsr.pulse.comp.actionbar;

import android.os.Bundle;

import com.norsarel.hsr.pulse.utils.activity.PreferenceActivityBase;

/**
 * Base for the app's preference screens with an action bar. Subclasses set themselves up in
 * {@link #onCreate(Bundle, boolean)}, which tells them whether a saved state is being restored.
 */
public class ActionBarPreferenceActivity extends PreferenceActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses find the base set up. The flag is true exactly
        // when savedInstanceState is not null.
        onCreate(savedInstanceState, savedInstanceState != null);
    }

    /**
     * @param restoring true when the activity is recreated from a saved state
     */
    public void onCreate(Bundle savedInstanceState, boolean restoring) {
    }
}

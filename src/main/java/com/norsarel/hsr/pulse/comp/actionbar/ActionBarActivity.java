package com.norsarel.hsr.pulse.comp.actionbar;

import android.content.Intent;
import android.view.Menu;

import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;

/**
 * Base for the app's activities with an action bar: keeps the options menu reachable through
 * {@link #getActionBarHelper()} and reads boolean flags from launching intents.
 */
public class ActionBarActivity extends FragmentActivityBase {

    /**
     * One helper per activity. Its getMenuItem gives null until onCreateOptionsMenu has run.
     */
    private final ActionBarHelper mActionBarHelper = new ActionBarHelper();

    public ActionBarHelper getActionBarHelper() {
        return mActionBarHelper;
    }

    /**
     * The boolean extra under the key, or the default value when the intent is null or lacks it.
     */
    public boolean getFlag(Intent intent, String key, boolean defaultValue) {
        // getBooleanExtra also gives the default when the extra holds something other than a
        // boolean.
        return intent != null ? intent.getBooleanExtra(key, defaultValue) : defaultValue;
    }

    /**
     * Subclasses inflate their items before calling this, so the helper sees the filled menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The helper keeps this menu object, so later changes to it show up in lookups.
        mActionBarHelper.setMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
}

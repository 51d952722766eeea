package com.norsarel.hsr.pulse.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;

/**
 * An activity whose whole content is one fragment, made by {@link #createFragment()} on first
 * creation and kept by the fragment manager across recreation.
 */
public abstract class SingleFragmentActivity extends ActionBarActivity {

    /**
     * The fragment to show; null shows none.
     */
    protected abstract Fragment createFragment();

    /**
     * The fragment shown as the content, or null.
     */
    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager has already restored the fragment, so a new one is
        // created only when none is there.
        if (getFragment() == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                // Added straight to android.R.id.content, so the fragment fills the whole window
                // with no layout of its own.
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            }
        }
    }
}

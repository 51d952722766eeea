/*
 * Holds the add-tile screen's current state, search provider and content manager, and connects
 * them to an activity that it keeps only through a weak reference. The factory methods build views
 * and preferences against the activity's context and wire their listeners back to the activity.
 * Search text events go to the search provider. Back, long-click, preference change and preference
 * click events go to the content manager. All three collaborators start null and are filled only
 * by initFrom, so initFrom must run before any forwarding or saving.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtAddTileActivity;

import java.lang.ref.WeakReference;

public class StateMachine
{
    /**
     * To trigger a state change, call mState.[method]
     * Where this provides the current state method.
     */
    public State mState = null;    // current state

    public ContentManager mContentMgr = null;
    public SearchProvider mSearchProvider = null;

    /**
     * Reads mSearchProvider at each event rather than capturing it. A search view built before
     * initFrom replaces the provider therefore reaches the new one.
     */
    private final SearchView.OnQueryTextListener queryTextListener
        = new SearchView.OnQueryTextListener()
        {
            public boolean onQueryTextChange(String newText)
            {
                return mSearchProvider.onQueryTextChange(newText);
            }

            public boolean onQueryTextSubmit(String query)
            {
                return mSearchProvider.onQueryTextSubmit(query);
            }
        };

    /**
     * Weak, so this object does not keep the activity alive. Every accessor goes through
     * getActivity, which returns null once the activity is collected, and the calls that follow
     * then throw NullPointerException.
     */
    private WeakReference<ForecourtAddTileActivity> m_Activity;

    private ForecourtAddTileActivity getActivity()
    {
        return m_Activity.get();
    }

    public StateMachine(WeakReference<ForecourtAddTileActivity> activity)
    {
       m_Activity = activity;
    }

    public Context getBaseContext()
    {
        return getActivity().getBaseContext();
    }

    public Context getContext()
    {
        return getActivity();
    }

    public String getStoreKey()
    {
        return getActivity().mStoreKey;
    }

    /**
    * Restore the state.
    * NOTE: Use saveInstToBundle() to save State, and initFrom() to restore.
    */
    public void initFrom(Bundle instance)
    {
        // Each key must match the key that saveInstToBundle writes for the same object. Each load
        // is given this machine, so the restored objects can call back into it.
        mState = (State)BundlePersistant.loadInstFromBundle(this, instance, "STATE", StateIdle.class.getName());
        mSearchProvider = (SearchProvider)BundlePersistant.loadInstFromBundle(this, instance, "SEARCH", SearchProvider.class.getName());
        mContentMgr = (ContentManager)BundlePersistant.loadInstFromBundle(this, instance, "CONTENT_MGR", ContentManager.class.getName());
    }

    /**
    * Call this for an external command to change the contents.
    */
    public void loadContent()
    {
        getActivity().loadContent();
    }

    public AlertDialog.Builder newAlertBuilder()
    {
        return new AlertDialog.Builder(getContext());
    }

    public EditText newEditText()
    {
        return new EditText(getContext());
    }

    public ForecourtAddTileActivity.ExtendedCheckBoxPreference newExtPreference()
    {
        // Built as an inner instance of the activity, so the preference is bound to that activity.
        // Changes are reported to the activity, which is its listener.
        ForecourtAddTileActivity.ExtendedCheckBoxPreference pref = getActivity().new ExtendedCheckBoxPreference(getContext());
        pref.setOnPreferenceChangeListener(getActivity());
        return pref;
    }

    public Intent newIntent()
    {
        return new Intent(getContext(), ForecourtAddTileActivity.class);
    }

    public PreferenceCategory newPrefCat(String title)
    {
        PreferenceCategory prefCat = new PreferenceCategory(getContext());
        prefCat.setTitle(title);
        return prefCat;
    }

    public Preference newPreference()
    {
        Preference pref = new Preference(getContext());
        pref.setOnPreferenceClickListener(getActivity());
        return pref;
    }

    public SearchView newSearchView(int queryHint_id, Resources resources)
    {
        // Uses the action bar's themed context rather than the activity. This throws if the
        // activity has no action bar. The hint text is resolved from the given resources.
        SearchView searchView = new SearchView(getActivity().getActionBar().getThemedContext());
        searchView.setQueryHint(resources.getString(queryHint_id));
        searchView.setOnQueryTextListener(queryTextListener);
        return searchView;
    }

    TextView newTextView()
    {
        return new TextView(getContext());
    }

    public void onBackPressed()
    {
        mContentMgr.onBackPressed();
    }

    public boolean onLongClick(ForecourtAddTileActivity.ExtendedCheckBoxPreference pref, Resources resources)
    {
        return mContentMgr.onLongClick(pref, resources);
    }

    public boolean onPreferenceChange(ForecourtAddTileActivity.ExtendedCheckBoxPreference pref, boolean isPrevChecked)
    {
        return mContentMgr.onPreferenceChange(pref, isPrevChecked);
    }

    public boolean onPreferenceClick(Preference preference)
    {
        return mContentMgr.onPreferenceClick(preference);
    }

    public void saveInstToBundle(Bundle instance)
    {
        // The state's onSaveInstanceState runs before the state itself is serialized, so anything
        // it records lands in the bundle alongside it.
        mState.onSaveInstanceState(instance);
        mState.saveInstToBundle(instance, "STATE");
        mSearchProvider.saveInstToBundle(instance, "SEARCH");
        mContentMgr.saveInstToBundle(instance, "CONTENT_MGR");
    }

    public void setResult(int resultCode)
    {
        getActivity().setResult(resultCode);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean enabled)
    {
        // Despite the name, this calls the activity's framework method directly.
        getActivity().setProgressBarIndeterminateVisibility(enabled);
    }

    public void setTitle(CharSequence title)
    {
        getActivity().setTitle(title);
    }

    public void startActivityForResult(Intent intent, int requestCode)
    {
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void toast(int resid)
    {
        // Uses the base context rather than the activity. The toast is shown for the long
        // duration.
        Toast.makeText(getActivity().getBaseContext(), resid, Toast.LENGTH_LONG).show();
    }
}

/*
 * Top-level filter screen that links to three sub-screens for stores, store groups and regions,
 * and merges their selections into one stored list of store ids. The nested subclasses build their
 * keys from the shared static mKey, so the sub-screens and the merge step see the same keys. On
 * pause, saveSelectedStores makes a plain instance of each sub-screen, gathers every checked
 * item's store ids into one set and writes them comma-joined under mPrefKey; getStores later
 * splits that string back. The clear item sets every item's flag to false in all three
 * sub-screens.
 */
package com.norsarel.hsr.pulse.widget.storefilter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.Region;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.utils.BasePreferenceActivity;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class FilterStoreActivity extends BasePreferenceActivity {

    /**
     * Static, so every nested screen and every instance reads the same values.
     */
    protected static String mKey;
    protected static String mPrefKey;
    

    public static class FilterStoresActivity extends FilterSelectStoresActivity {

        @Override
        protected String getKey(Store store) {
            // Keys use the store id, so two stores with the same name keep their own checkbox state.
            return "store_" + mKey + "_" + store.getId();
        }

        @Override
        protected Collection<Store> getCollection() {
            // The store list depends on the static mSec, read each time the collection is
            // requested.
            return Pulse.sharedInstance().getUserData().getStores(mSec);
        }
    }

    public static class FilterStoreGoupsActivity extends FilterSelectStoreGoupsActivity {

        @Override
        protected String getKey(StoreGroup storeGroup) {
            // Group and region keys use the item name; for example, mKey x and a region named
            // North give region_x_North.
            return "store_group_" + mKey + "_" + getLabel(storeGroup);
        }
    }

    public static class FilterRegionsActivity extends FilterSelectRegionsActivity {

        @Override
        protected String getKey(Region region) {
            return "region_" + mKey + "_" + getLabel(region);
        }
    }

    protected static int mSec;
    
    /**
     * Returns the saved comma-separated store ids, or null when none are saved.
     */
    protected static String[] getStores() {
        SharedPreferences sharedPrefs = SharedUtils.getUserSharedPreferences();
        String value = sharedPrefs.getString(mPrefKey, null);
        if (value == null || value.length() == 0) {
            return null;
        }
        // For example, a stored value of 3,7,12 gives the array 3, 7, 12.
        String[] res = TextUtils.split(value, ",");
        return res;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.realtime_filter_settings);
        Preference clear = findPreference("pref_filter_clear");
        clear.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Plain instances are enough here, since clearPreferences only reads the
				// collection and writes shared preferences.
				new FilterStoresActivity().clearPreferences();
				new FilterRegionsActivity().clearPreferences();
				new FilterStoreGoupsActivity().clearPreferences();
				Toast.makeText(com.norsarel.hsr.pulse.widget.storefilter.FilterStoreActivity.this, R.string.cleared_filter, Toast.LENGTH_SHORT).show();
				return true;
			}
		});
        setPreferenceListener("pref_filter_stores", FilterStoresActivity.class);
        setPreferenceListener("pref_filter_store_groups", FilterStoreGoupsActivity.class);
        setPreferenceListener("pref_filter_regions", FilterRegionsActivity.class);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Returning from a sub-screen or leaving this screen rebuilds the stored id list from the
    	// current flags.
    	saveSelectedStores();
    }
    
    private void saveSelectedStores()
    {
        // A HashSet drops duplicates, so a store chosen directly and also through its region is
        // written once; the order of the joined ids is not fixed.
        final Set<String> storeIds = new HashSet<String>();
        new FilterStoresActivity().getStores(storeIds);
        new FilterRegionsActivity().getStores(storeIds);
        new FilterStoreGoupsActivity().getStores(storeIds);
        SharedUtils.putUserSharedPreferences(new SharedUtils.PreferencesListener()
        {
            @Override
            public void onEditPreference(SharedPreferences.Editor edit)
            {
                edit.putString(mPrefKey, TextUtils.join(",", storeIds));

            }
        });
    }

}

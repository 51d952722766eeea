/*
 * Base for a preferences screen that shows one checkbox per item of a collection and later turns
 * checked items into store id strings. onCreate asks the subclass for a header and a collection,
 * and buildPreferencescreen makes one titled category with a checkbox per item from the subclass's
 * label, key and summary. getStores and clearPreferences do not need that screen: each walks
 * getCollection again and reads or writes the user shared preferences under the same getKey value,
 * so keys must stay stable between building the screen and reading selections.
 */
package com.norsarel.hsr.pulse.widget.storefilter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.utils.BasePreferenceActivity;
import com.norsarel.hsr.pulse.utils.PulsePreferenceCategory;
import com.norsarel.hsr.pulse.utils.SharedUtils;

import java.util.Collection;
import java.util.Set;

public abstract class FilterSelectStoresBase<T> extends BasePreferenceActivity {

	
	/**
	 * Adds each store id as a decimal string; because the target is a Set, an id already present
	 * stays once.
	 */
	protected static void getStoreIdsFromCollection(Collection<Store> stores, Set<String> storeIds) {
		for (Store store : stores) {
			storeIds.add(Integer.toString(store.getId()));
		}
	}

	protected PreferenceScreen buildPreferencescreen(int header, Collection<T> items) {
		PreferenceScreen root = getPreferenceManager()
				.createPreferenceScreen(this);
		// one category holding a checkbox per item
		PulsePreferenceCategory category = new PulsePreferenceCategory(this);
		category.setTitle(header);
		root.addPreference(category);
		for (T item : items) {
			CheckBoxPreference regionPref = new CheckBoxPreference(this);
			regionPref.setTitle(getLabel(item));
			regionPref.setKey(getKey(item));
			regionPref.setSummary(getSummary(item));
			boolean checked = getChecked(item);
			regionPref.setChecked(checked);
			category.addPreference(regionPref);
		}

		return root;
	}

	/**
	 * Every checkbox starts unchecked unless a subclass overrides this.
	 */
	boolean getChecked(T item) {
		return false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPreferenceScreen(buildPreferencescreen(getHeader(), getCollection()));
	}

	public void clearPreferences() {
        SharedPreferences.Editor editor = SharedUtils.getUserSharedPreferences().edit();
        
        for (T item : getCollection()) {
            editor.putBoolean(getKey(item), false);
        }

        SharedUtils.persist(editor);
	}

	protected abstract int getHeader();

	protected abstract String getKey(T t);

	protected abstract String getLabel(T t);

	protected abstract void getStoreIds(T t, Set<String> storeIds);

	public void getStores(Set<String> storeIds) {
        SharedPreferences sharedPrefs = SharedUtils.getUserSharedPreferences();
        for (T item : getCollection()) {
            // An item with no stored value counts as unchecked.
            boolean use = sharedPrefs.getBoolean(getKey(item), false);
            if (use) {
            	getStoreIds(item, storeIds);
            }

        }
    }

	protected String getSummary(T item) {
		return null;
	}
	
	protected abstract Collection<T> getCollection();

}

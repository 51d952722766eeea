/*
 * Lists item categories from the database, narrowed by the search provider's filter, as plain rows
 * keyed by category id. A click starts a new add-tile activity for that category. It passes a
 * search provider, an item content manager and the current state packed into one bundle.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.ItemSalesTrackerModel;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;

import java.util.List;

class ContentManagerCategory extends ContentManagerDB {

	String mUseKey;

	ContentManagerCategory(String pszUseKey, StateMachine machine) {
		super(machine);
		mUseKey = pszUseKey;
	}

	List<ItemSalesTrackerModel.Category> loadCategories(RealTimeDatabaseHelper helper) {
		List<ItemSalesTrackerModel.Category> lstCats = ItemSalesTrackerModel.ItemSalesTrackerDbManaged.loadCategories(
		        mUseKey, getMachine().mSearchProvider.hasFilter(), 
		        getMachine().mSearchProvider.getFilter(), helper);
		return lstCats;
	}

	@Override
	public void onBackPressed() {
		// Leaving the category list reports RESULT_OK to the caller.
		getMachine().setResult(Activity.RESULT_OK);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = getMachine().newIntent()
		        .putExtra("ACTION_TYPE", "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER_ITEMS")
		        .putExtra("StoreKey", getMachine().getStoreKey())
		        .putExtra("CategoryId", preference.getKey());
		
		Bundle bundle = new Bundle();
		ContentManagerItem itemMgr = new ContentManagerItem(
		        getMachine().mSearchProvider.getStoreKey(), preference.getKey(), getMachine());
		itemMgr.mTitle = preference.getTitle();
		itemMgr.mEmptyListTextId = R.string.no_items;
		SearchProviderOnline srchPrvdr = new SearchProviderOnline(false, false, getMachine());
		// Each object writes its class name under its prefix plus _CLS, such as SEARCH_CLS, so
		// loadInstFromBundle can rebuild it from the same key.
		srchPrvdr.saveInstToBundle(bundle, "SEARCH");
		itemMgr.saveInstToBundle(bundle, "CONTENT_MGR");
		getMachine().mState.saveInstToBundle(bundle, "STATE");
		intent.putExtras(bundle);
		getMachine().startActivityForResult(intent, PC.REALTIME_ADD_ITEM_SALES_TRACKER);
		
		return false;
	}
	
	@Override
	boolean populate(RealTimeDatabaseHelper helper, PreferenceScreen prefScn,
			Resources resources) {
		
		// The title is set before loading; in the empty-list fallback a non-empty mTitle replaces
		// it.
		getMachine().setTitle(resources.getString(R.string.items_categories));
		List<ItemSalesTrackerModel.Category> lstCats = loadCategories(helper);
		// An empty result makes ContentManagerDB show the empty-list message instead.
		if (lstCats.size() == 0)
			return false;
		for (ItemSalesTrackerModel.Category category : lstCats) {
		    populateCategory(category, prefScn);
		}
		return true;
	}
	
	void populateCategory(ItemSalesTrackerModel.Category category, PreferenceScreen prefScn) {
		Preference item = getMachine().newPreference();
		item.setTitle(category.Label);
		// The category id becomes the key, which onPreferenceClick sends as CategoryId and as the
		// item manager's category.
		item.setKey(String.valueOf(category.CategoryId));
		item.setPersistent(false);
		prefScn.addPreference(item);
	}
	
	@Override
	public void restoreStateFromBundle() {
		super.restoreStateFromBundle();
		// USE_KEY falls back to the search provider's store key when it is absent.
		mUseKey = getString("USE_KEY", getMachine().mSearchProvider.getStoreKey());
	}

	@Override
	public void saveStateToBundle() {
		putString("USE_KEY", mUseKey);
		super.saveStateToBundle();
	}
}

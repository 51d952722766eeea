/*
 * Shows each category as a heading with checkable item rows beneath it, without the search filter.
 * Check and long-click events go to one ContentManagerItem made on first use. So ticking an item
 * here leads to the same tile-saving dialog and deletion as the item-only list.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.content.res.Resources;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.ItemSalesTrackerModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.storesummary.AddTileActivity;

import java.util.List;

public class ContentManagerCatsAndItems extends ContentManagerCategory {

	ContentManagerItem mItemManager;
	
	ContentManagerCatsAndItems(String pszUseKey, StateMachine machine) {
		super(pszUseKey, machine);
	}
	
	/**
	 * It is created on first use with an empty category id and reused afterwards.
	 */
	ContentManagerItem getItemManager() {
		
		if (mItemManager == null) {
			mItemManager = new ContentManagerItem(mUseKey, "", getMachine());
		}
		return mItemManager;
	}
	
	@Override
	List<ItemSalesTrackerModel.Category> loadCategories(
	        RealTimeDatabaseHelper helper) {
		
		List<ItemSalesTrackerModel.Category> lstCats = 
				ItemSalesTrackerModel.ItemSalesTrackerDbManaged.loadCategories(mUseKey, false, null, helper);
		return lstCats;
	}

	@Override
	public boolean onLongClick(AddTileActivity.ExtendedCheckBoxPreference preference, Resources resources) {
		boolean bRetVal = getItemManager()
	        .onLongClick(preference, resources);
		return bRetVal;
	}
	
	@Override
	public boolean onPreferenceChange(AddTileActivity.ExtendedCheckBoxPreference preference, boolean newValue) {
		boolean bRetVal = getItemManager()
			.onPreferenceChange(preference, newValue);
		return bRetVal;
	}
	
	@Override
	void populateCategory(ItemSalesTrackerModel.Category category, PreferenceScreen prefScn) {
		PreferenceCategory prefCat = 
				getMachine().newPrefCat(category.Label);
		// Items come from RealTimeDataModel's item sales groups rather than from the category or
		// the database helper.
		List<ItemSalesTrackerModel.Item> lstItems = RealTimeDataModel.getInstance().
				getItemSalesGroups().getItems();
		// With no items, the heading is not added either.
		if (lstItems == null || lstItems.isEmpty())
			return;
		prefCat.setPersistent(false);
		prefScn.addPreference(prefCat);
		for (ItemSalesTrackerModel.Item item : lstItems) {
			AddTileActivity.ExtendedCheckBoxPreference check =
					getMachine().newExtPreference();
			check.setTitle(item.Label);
			// The key holds the item id that ContentManagerItem parses when the box changes; setId
			// stores the row id.
			check.setKey(String.valueOf(item.ItemId));
			check.setId(item._id);
			check.setPersistent(false);
			prefCat.addPreference(check);
		}
	}
}

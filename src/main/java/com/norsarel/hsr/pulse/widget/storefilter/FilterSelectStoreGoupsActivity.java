/*
 * Lists the user's store groups as checkboxes titled by group name under the select_store_groups
 * header. A checked group expands into the ids of all its stores through the shared base helper,
 * and subclasses supply the preference key.
 */
package com.norsarel.hsr.pulse.widget.storefilter;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.pcr.pulse.R;

import java.util.Collection;
import java.util.Set;

public abstract class FilterSelectStoreGoupsActivity extends FilterSelectStoresBase<StoreGroup> {

	
	@Override
	protected String getLabel(StoreGroup storeGroup) {
		return storeGroup.name;
	}
	
	@Override
	protected void getStoreIds(StoreGroup storeGroup,
			Set<String> storeIds) {
		FilterSelectStoresBase.getStoreIdsFromCollection(storeGroup.getStores(), storeIds);
	}
	
	@Override
	protected Collection<StoreGroup> getCollection() {
		return Pulse.sharedInstance().getUserData().getStoregroups();
	}

	@Override
	protected int getHeader() {
		return R.string.select_store_groups;
	}

}

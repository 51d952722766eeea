/*
 * Lists individual stores as checkboxes, each titled by store name and summarized with its region
 * and area; a checked store adds only its own id. Subclasses supply the key and the store
 * collection.
 */
package com.norsarel.hsr.pulse.widget.storefilter;

import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.pcr.pulse.R;

import java.util.Set;

public abstract class FilterSelectStoresActivity extends FilterSelectStoresBase<Store> {
	
	@Override
	protected String getLabel(Store store) {
		return store.getName();
	}
	
	@Override
	protected void getStoreIds(Store store, Set<String> storeIds) {
		storeIds.add(Integer.toString(store.getId()));
	}

	@Override
	protected String getSummary(Store store) {
		String summary = "";
		if (store != null) {
			String storeSummaryFormat = getResources().getString(R.string.store_summary);
			String region = "";
			if(store.getRegion() != null) {
				region = store.getRegion().name;
			}
			String area = "";
			if(store.getArea() != null) {
				area = store.getArea().name;
			}
			// A null region or area is passed as an empty string, so the format always receives
			// two arguments.
			summary = String.format(storeSummaryFormat, region, area);
		}
		return summary;
	}

	@Override
	protected int getHeader() {
		return R.string.select_stores;
	}

}

/*
 * Lists the user's regions as checkboxes under the select_regions header; when a region is
 * checked, every store in that region adds its id to the store set. Subclasses still supply the
 * preference key for each region.
 */
package com.norsarel.hsr.pulse.widget.storefilter;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.Region;
import com.norsarel.pcr.pulse.R;

import java.util.Collection;
import java.util.Set;

public abstract class FilterSelectRegionsActivity extends FilterSelectStoresBase<Region> {

    @Override
    protected String getLabel(Region region) {
        return region.name;
    }

    @Override
    protected void getStoreIds(Region region, Set<String> storeIds) {
        getStoreIdsFromCollection(region.getStores(), storeIds);
    }

    @Override
    protected Collection<Region> getCollection() {
        return Pulse.sharedInstance().getUserData().getRegions();
    }

    @Override
    protected int getHeader() {
        return R.string.select_regions;
    }

}

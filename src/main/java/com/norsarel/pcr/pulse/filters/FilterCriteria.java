/*
 * Holds the ids of the regions, stores and store groups picked on the filter screen, and is
 * Serializable so it can be put in a bundle. The static getFilteredList loads the saved criteria
 * for an origin, company and region, builds the region and store tree from the login data, and
 * passes each item through the store, region and group filters in turn. An item matching any one
 * selected id is kept once, in input order, and with nothing selected every non-null item passes.
 * getSingleFilter and isSingleFilter describe criteria that hold exactly one id.
 */
package com.norsarel.pcr.pulse.filters;

import com.norsarel.hsr.pulse.store.model.StoreCollection;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.RegionDetails;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
import com.norsarel.pcr.pulse.utils.ListUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import formatting.ArrayFormatUtils;

public class FilterCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final static String TAG = FilterCriteria.class.getCanonicalName();

	private List<Integer> regions;
	private List<Integer> stores;
	private List<Integer> groups;

	/**
	 * Call counter used only in the entry log message; the method is synchronized, so increments
	 * do not interleave.
	 */
	private static int count = 0;
	
	//-------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------
	
	public FilterCriteria() {
		this.regions = new ArrayList<Integer>();
		this.stores = new ArrayList<Integer>();
		this.groups = new ArrayList<Integer>();
	}

	public FilterCriteria(Integer[] regions, Integer[] stores, Integer[] groups) {
		this();
		ListUtils.addAll(this.regions, regions);
		ListUtils.addAll(this.stores, stores);
		ListUtils.addAll(this.groups, groups);
	}

	public static synchronized <T extends StoreItemInterface> List<T> getFilteredList(LoginConstants.ChangeOriginEnum origin, String company, int regionId, List<T> list) {

		PulseLog.getInstance().enter(TAG, String.format("count = %d", count++));

		List<T> result = new ArrayList<T>();

		FilterCriteria fc = FilterPreferences.getFilterPreferences(origin, company, regionId);
		List<TreeViewNode> regionStores = RegionTreeUtils.getTreeNodeList(LoginDataModel.getInstance().getRegionStoreTree());
		// Apply filter
		if (list != null && list.size() > 0) {
			// Because add skips items already present, an item found by more than one filter or id
			// still appears once.
			for (T item : list) {
				fc.filterForStores(regionStores, result, item);
				fc.filterForRegions(regionStores, result, item);
				fc.filterForStoreGroups(regionStores, result, LoginDataModel.getInstance().getCompanyInfo().getStoreGroups() != null ? LoginDataModel.getInstance()
						.getCompanyInfo().getStoreGroups() : null, item);
			}
		}
		PulseLog.getInstance().exit(TAG);
		return result;
	}

	//-------------------------------------------------------------------------
	// Public instance methods
	//-------------------------------------------------------------------------
	
	public void addGroup(int value) {
		groups.add(value);
	}

	public void addRegion(int value) {
		regions.add(value);
	}

	public void addStore(int value) {
		stores.add(value);
	}

	/**
	 * Ignores null items; duplicates are found by contains, so by equals.
	 */
	private <T extends StoreItemInterface> void add(List<T> result, T item) {

		if (item != null && !result.contains(item)) {
			result.add(item);
		}
	}

	/**
	 * When nothing is selected or the tree is empty, the item passes unchanged; otherwise each
	 * selected region is looked up under the tree root, and the item key under that region, e.g.
	 * regions [4] keeps an item whose key is a store below region 4.
	 */
	public <T extends StoreItemInterface> void filterForRegions(List<TreeViewNode> regionStores, List<T> result, T item) {

		if (isUnFiltered() || regionStores == null || regionStores.size() == 0) {
			add(result, item);
		} else {
			if (item != null && getRegions().size() > 0) {
				for (int region : getRegions()) {
					// A selected region id that is not in the tree matches no item.
					TreeViewNode rs = regionStores.get(0).getRegion(region);
					TreeViewNode store = rs != null ? rs.getStore(item.getKey()) : null;
					if (store != null) {
						add(result, item);
					}
				}
			}
		}
	}

	/**
	 * Matches each selected group id against storeGroups, resolves each of that group's store ids
	 * from the tree root, and keeps the item when its key is found under one of those store nodes.
	 */
	public <T extends StoreItemInterface> void filterForStoreGroups(List<TreeViewNode> regionStores, List<T> result, List<StoreGroup> storeGroups, T item) {

		// A null storeGroups list matches no item.
		if (isUnFiltered() || regionStores == null || regionStores.size() == 0) {
			add(result, item);
		} else {
			if (item != null && storeGroups != null && getGroups().size() > 0) {
				for (int ge : getGroups()) {
					for (StoreCollection sc : storeGroups) {
						if (sc.getId() == ge) {
							for (int storeId : sc.getStoreIds()) {
								TreeViewNode store = regionStores.get(0).getStore(storeId);
								if (store != null && store.getStore(item.getKey()) != null) {
									add(result, item);
								}								
							}
						}
					}
				}
			}
		}
	}

	public <T extends StoreItemInterface> void filterForStores(List<TreeViewNode> regionStores, List<T> result, T item) {
		if (isUnFiltered() || regionStores == null || regionStores.size() == 0) {
			add(result, item);
		} else {
			if (item != null && getStores().size() > 0) {
				for (int store : getStores()) {
					// Looks up the item key under the selected store node. A selected store that is
					// not in the tree matches no item.
					TreeViewNode storeNode = regionStores.get(0).getStore(store);
					TreeViewNode selectedStore = storeNode != null ? storeNode.getStore(item.getKey()) : null;
					if (selectedStore != null) {
						add(result, item);
					}
				}
			}
		}
	}

	public List<Integer> getGroups() {
		return groups;
	}

	public List<Integer> getRegions() {
		return regions;
	}

	/**
	 * Checks regions, then stores, then groups for a list holding exactly one id and labels the
	 * first that qualifies, so regions [3] with stores [7, 8] yields the region as "name (store
	 * count)"; a store yields its name and a group "name (store count)". Returns null when no list
	 * has exactly one id or the group id is not found.
	 */
	public String getSingleFilter() {
		String result = null;
		RegionStoreTree tree = LoginDataModel.getInstance().getRegionStoreTree();
		if (getRegions().size() == 1) {
			int regionId = getRegions().get(0);
			RegionDetails region = tree.getRegionDetails().getRegion(regionId);
			result = String.format("%s (%d)", region.getName(), region.getTotalStoreCount());
		} else if (getStores().size() == 1) {
			int storeId = getStores().get(0);
			result = String.format("%s", tree.getRegionDetails().getStoreName(storeId));
		} else if (getGroups().size() == 1) {
			int groupId = getGroups().get(0);
			for (StoreCollection group : LoginDataModel.getInstance().getCompanyInfo().getStoreGroups()) {
				if (group.getId() == groupId) {
					result = String.format("%s (%d)", group.getName(), group.getStoreIds().size());
					break;
				}
			}
		}
		return result;
	}

	public List<Integer> getStores() {
		return stores;
	}

	/**
	 * True for exactly one id across the three lists, e.g. one region and no stores or groups.
	 */
	public boolean isSingleFilter() {
		return (getRegions().size() + getStores().size() + getGroups().size()) == 1;
	}

	public boolean isUnFiltered() {
		return (getRegions().size() == 0) && (getStores().size() == 0) && (getGroups().size() == 0);
	}

	@Override
	public String toString() {
		return ArrayFormatUtils.format(this);
	}

}

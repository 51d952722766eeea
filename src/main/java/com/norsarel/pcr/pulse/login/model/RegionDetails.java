/*
 * Node of the region/store hierarchy bound from JSON. Each region holds child regions and directly
 * attached stores. Lookups by region id or store id search depth-first through the child regions,
 * and return null or false when nothing matches. The parent link is not bound from JSON.
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Iterator;
import java.util.List;

import formatting.ArrayFormatUtils;

public class RegionDetails extends Details {
	private static final long		serialVersionUID		= 1L;
	@JsonProperty("CanLogin")
	private boolean							canLogin;
	@JsonProperty("ChildRegions")
	private List<RegionDetails>	childRegions;
	@JsonProperty("ChildStores")
	private List<StoreDetails>	childStores;
	/**
	 * Not bound from JSON; only setParent assigns it.
	 */
	private RegionDetails				parent;
	@JsonProperty("RegionID")
	private int									regionId;

	/**
	 * Taken as sent in the JSON and never recomputed from childStores.
	 */
	@JsonProperty("TotalStoreCount")
	private int									totalStoreCount;

	public RegionDetails() {
	}

	/**
	 * Child region and store lists stay null, so the lookup methods treat the node as a leaf.
	 */
	public RegionDetails(String name, int regionId, int totalStoreCount, boolean canLogin) {
		setName(name);
		setRegionId(regionId);
		setTotalStoreCount(totalStoreCount);
		setCanLogin(canLogin);
	}

	public boolean canLogin() {
		return canLogin;
	}

	public List<RegionDetails> getChildRegions() {
		return childRegions;
	}

	public List<StoreDetails> getChildStores() {
		return childStores;
	}

	public RegionDetails getParent() {
		return parent;
	}

	/**
	 * Searches depth-first and descends only into the first child whose subtree contains the id.
	 * Example: root 1 with children 2 (which holds 5) and 3; getRegion(5) skips root, finds
	 * hasRegionId(5) true on child 2 and returns node 5 from there. Returns null if no node
	 * matches.
	 */
	public RegionDetails getRegion(int regionId) {
		RegionDetails result = null;
		if (getRegionId() == regionId) {
			result = this;
		} else if (getChildRegions() != null) {
			for (RegionDetails rd : getChildRegions()) {
				if (rd.hasRegionId(regionId)) {
					result = rd.getRegion(regionId);
					if (result != null) {
						break;
					}
				}
			}
		}
		return result;
	}

	public int getRegionId() {
		return regionId;
	}

	/**
	 * Checks the node's own stores first and only searches child regions when none matches.
	 * Returns null when the id is absent anywhere below.
	 */
	public String getStoreName(int storeId) {
		String result = null;
		// check if this store object has a childstore with this store id
		if (hasStoreId(getChildStores(), storeId)) {
			for (StoreDetails store : getChildStores()) {
				if (store.getStoreId() == storeId) {
					result = store.getName();
					break;
				}
			}

		} else if (getChildRegions() != null && getChildRegions().size() > 0) {
			// iterate through each region objects and see if the entire matrix contains this store id
			for (RegionDetails childRegion : getChildRegions()) {
				// hasStoreId searches the whole subtree, so the recursive call is guaranteed to
				// find a matching store.
				if (childRegion.hasStoreId(storeId)) {
					result = childRegion.getStoreName(storeId);
					break;
				}
			}
		}
		return result;
	}

	public int getTotalStoreCount() {
		return totalStoreCount;
	}

	/**
	 * True if this node or any descendant region has the id, stopping at the first match.
	 */
	public boolean hasRegionId(int regionId) {
		boolean result = false;
		if (getRegionId() == regionId) {
			result = true;
		} else if (getChildRegions() != null && getChildRegions().size() > 0) {
			for (RegionDetails rd : getChildRegions()) {
				result = rd.hasRegionId(regionId);
				if (result == true) {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Checks the node's own stores first, then each child region recursively.
	 */
	public boolean hasStoreId(int storeID) {
		boolean result = hasStoreId(getChildStores(), storeID);
		if (!result) {
			if (getChildRegions() != null && getChildRegions().size() > 0) {
				for (RegionDetails childRegion : getChildRegions()) {
					if (childRegion.hasStoreId(storeID)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * @param stores child stores
	 * @param storeID the store id to look for
	 * @return true if one of the given stores has this id
	 */
	public boolean hasStoreId(List<StoreDetails> stores, int storeID) {
		boolean result = false;
		// A null or empty list gives false. It reads only the given list, not this node's fields.
		if (stores != null && stores.size() >= 1) {
			for (StoreDetails sd : stores) {
				if (sd.getStoreId() == storeID) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void setCanLogin(boolean canLogin) {
		this.canLogin = canLogin;
	}

	public void setChildRegions(List<RegionDetails> childRegions) {
		this.childRegions = childRegions;
	}

	public void setChildStores(List<StoreDetails> childStores) {
		this.childStores = childStores;
	}

	public void setParent(RegionDetails parent) {
		this.parent = parent;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public void setTotalStoreCount(int totalStoreCount) {
		this.totalStoreCount = totalStoreCount;
	}

	@Override
	public String toString() {
		String result = ArrayFormatUtils.format(this);
		return result;
	}
}

/*
 * Keeps store items in a map by string key. The map is created on the first add and dropped on
 * reset. Add, reset and set are synchronized on the wrapper, while reads are not.
 */
package com.norsarel.hsr.pulse.realtime.model.summary;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StoreItemWrapper implements Serializable {

	private Map<String, StoreItem> storeItemMap;

	/**
	 * Creates the map lazily, and a repeated key replaces the earlier item.
	 */
	public synchronized void addStoreItem(String key, StoreItem si) {
		if (getStoreItemMap() == null) {
			setStoreItemMap(new HashMap<String, StoreItem>());
		}
		getStoreItemMap().put(key, si);
	}

	public StoreItem getStoreItem(String key) {
		return ((getStoreItemMap() != null) ? getStoreItemMap().get(key) : null);
	}

	public Map<String, StoreItem> getStoreItemMap() {
		return storeItemMap;
	}

	/**
	 * Clears before dropping the map, so anyone still holding it from getStoreItemMap sees it
	 * emptied.
	 */
	public synchronized void reset() {
		if (this.storeItemMap != null) {
			this.storeItemMap.clear();
		}
		this.storeItemMap = null;
	}

	public synchronized void setStoreItemMap(Map<String, StoreItem> map) {
		this.storeItemMap = map;
	}
}

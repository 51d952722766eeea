package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Store leaf in the region tree read from JSON.
 */
public class StoreDetails extends Details {
	private static final long	serialVersionUID	= 1L;

	/**
	 * Bound from StoreID into an int, so a non-numeric StoreID fails binding.
	 */
	@JsonProperty("StoreID")
	private int								storeId;

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
}

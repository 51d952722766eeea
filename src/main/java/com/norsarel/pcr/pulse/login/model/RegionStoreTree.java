/*
 * Serializable wrapper around the root RegionDetails, bound from the JSON key "RegionDetails".
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;

import java.io.Serializable;

public class RegionStoreTree implements Serializable {
	private static final long	serialVersionUID	= 1L;
	@JsonProperty("RegionDetails")
	private RegionDetails			regionDetails;

	/**
	 * Returns an independent copy through DeepCopy, synchronized on this tree while copying.
	 */
	public synchronized RegionStoreTree copy() {
		return DeepCopy.copy(this);
	}

	public RegionDetails getRegionDetails() {
		return regionDetails;
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public RegionStoreTree setRegionDetails(RegionDetails regionDetails) {
		this.regionDetails = regionDetails;
		return this;
	}
}

/*
 * Holds the store items read from the "Stores" JSON key and, when calculateTotals is called, has
 * each item compute its own totals.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;

import java.util.List;

/**
 * Forecourt Executive Summary
 *
 *
 *
 */
public class ForecourtExecutiveSummary {

	@JsonProperty("Stores")
	private List<ForecourtStoreItem> sites;
	
	public void calculateTotals() {
		// If no list was mapped or set, the field is null and calculateTotals does nothing.
		if (sites != null) {
			for (ForecourtStoreItem site: sites) {
				site.calculateTotals();
			}
		}
	}

	/**
	 * @return the sites
	 */
	public List<ForecourtStoreItem> getSites() {
		return sites;
	}

	/**
	 * @param sites the sites to set
	 */
	public void setSites(List<ForecourtStoreItem> sites) {
		this.sites = sites;
	}
}

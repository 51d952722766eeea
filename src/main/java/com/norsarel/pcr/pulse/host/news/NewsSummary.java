/*
 * Jackson-bound executive summary listing per-store article counts for a reporting period, with a
 * lookup of a store's name by id.
 */
package com.norsarel.pcr.pulse.host.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class NewsSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty ("LatestReportingPeriodID")
	private Integer latestReportingPeriodID;
	
	@JsonProperty ("RequestedReportingPeriodID")
	private Integer requestedReportingPeriodID;
	
	@JsonProperty ("Stores")
	private List<NewsSummaryStore> stores;
	
	public Integer getLatestReportingPeriodID() {
		return latestReportingPeriodID;
	}
	
	/**
	 * Returns the name of the first store whose id equals selectedStoreId by value, where a null
	 * id matches only a null argument. Returns null when the store list is absent or nothing
	 * matches.
	 */
	public String getName(Integer selectedStoreId) {
		String returnValue = null;
		
		if (getStores() != null) {
			for (NewsSummaryStore store : getStores()) {
				// equals is used instead of == because Integer identity differs for values outside
				// the boxed cache.
				if (store.getStoreID() == null ? selectedStoreId == null : store.getStoreID().equals(selectedStoreId)) {
					returnValue = store.getStoreName();
					break;
				}
			}
		}
		
		return returnValue;
	}
	
	public Integer getRequestedReportingPeriodID() {
		return requestedReportingPeriodID;
	}
	
	public List<NewsSummaryStore> getStores() {
		return stores;
	}

	public void setLatestReportingPeriodID(Integer latestReportingPeriodID) {
		this.latestReportingPeriodID = latestReportingPeriodID;
	}
	
	public void setRequestedReportingPeriodID(Integer requestedReportingPeriodID) {
		this.requestedReportingPeriodID = requestedReportingPeriodID;
	}
	
	public void setStores(List<NewsSummaryStore> stores) {
		this.stores = stores;
	}
}

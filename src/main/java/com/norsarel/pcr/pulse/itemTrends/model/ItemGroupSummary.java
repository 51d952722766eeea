package com.norsarel.pcr.pulse.itemTrends.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One item group's summary across stores, one Sites entry per store, bound by Jackson through the
 * capitalised JsonProperty names.
 */
public class ItemGroupSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the JSON has no Sites array, not an empty list.
	 */
	@JsonProperty("Sites")
	private List<Sites> Sites;

	/**
	 * Gives the held list itself; it may be null, so check before iterating.
	 */
	public List<Sites> getSites() {
		return Sites;
	}
}

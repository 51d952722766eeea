/*
 * Holds the per-site StoreItem list read from the "Sites" JSON key and lets a caller trigger every
 * site's sales calculation in one call.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;

import java.io.Serializable;
import java.util.List;

public class ExecutiveSummary implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("Sites")
    private List<StoreItem> sites;

    public ExecutiveSummary() {

    }

    /**
     * Calls each site in list order; a null list is skipped, so calling this before the sites are
     * set does nothing.
     */
    public void calculateSales() {
        if (sites != null) {
            for (StoreItem storeItem : sites) {
                storeItem.calculateSales();
            }
        }
    }

    public List<StoreItem> getSites() {
        return sites;
    }

    public void setSites(List<StoreItem> sites) {
        this.sites = sites;
    }

}

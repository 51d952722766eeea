/*
 * Jackson model that pairs a viewport id, read from "ViewportID", with the list of item group
 * names read from "itemGroups".
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ItemGroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is a boxed Integer, so a missing key leaves it null rather than 0.
     */
    @JsonProperty("ViewportID")
    private Integer viewPortId;

    /**
     * Unlike the capitalized keys elsewhere in this package, this key is lower camel case, and the
     * JSON must spell it exactly that way.
     */
    @JsonProperty("itemGroups")
    private List<ItemGroupName> itemGroupNames;

    public ItemGroupInfo() {
        super();
    }

    public List<ItemGroupName> getItemGroupNames() {
        return itemGroupNames;
    }

    public Integer getViewPortId() {
        return viewPortId;
    }

    public void setItemGroupNames(List<ItemGroupName> itemGroupNames) {
        this.itemGroupNames = itemGroupNames;
    }

    public void setViewPortId(Integer viewPortId) {
        this.viewPortId = viewPortId;
    }

}

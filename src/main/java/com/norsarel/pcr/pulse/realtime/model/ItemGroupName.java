package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One item group of a viewport: its id and display name.
 */
public class ItemGroupName implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The reply's keys are capitalised, so the fields are bound by these names and not by their
     * own.
     */
    @JsonProperty("ID")
    private int id;

    @JsonProperty("Name")
    private String name;

    /**
     * Named getID, not getId, so it does not match the Jackson property name "ID".
     */
    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}

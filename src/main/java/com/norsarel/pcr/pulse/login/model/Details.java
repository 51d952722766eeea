package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Common part of the region and store nodes of the region tree read from JSON: the display name.
 */
public abstract class Details implements Serializable {
	private static final long	serialVersionUID	= 1L;

	/**
	 * Bound from the JSON Name field; setName lets code rename a node after reading.
	 */
	@JsonProperty("Name")
	private String						name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

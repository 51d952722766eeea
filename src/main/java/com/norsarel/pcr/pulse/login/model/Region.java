package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A region (store group) the user can sign in to; its id is sent as the storeGroupID of a region
 * selection.
 */
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound from the JSON ID and sent as storeGroupID on region selection.
	 */
	@JsonProperty("ID")
	private String id;

	public String getId() {
		return id;
	}
}

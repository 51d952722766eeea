package com.norsarel.pcr.pulse.login.model;

import java.io.Serializable;

/**
 * Region part of a login reply; its presence alone sends the user on to region selection.
 */
public class RegionInfo implements Serializable {

	/**
	 * Carries no fields; only whether the reply has it matters.
	 */
	private static final long serialVersionUID = 1L;
}

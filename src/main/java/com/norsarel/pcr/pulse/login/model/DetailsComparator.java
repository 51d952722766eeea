package com.norsarel.pcr.pulse.login.model;

import java.util.Comparator;

import comparing.CompareUtils;

/**
 * Orders details by name only, delegating null handling and ordering rules to CompareUtils.
 */
public class DetailsComparator implements Comparator<Details> {

	@Override
	public int compare(Details lhs, Details rhs) {
		return CompareUtils.compare(lhs.getName(), rhs.getName());
	}

}

package com.norsarel.pcr.pulse.login.model;

import java.util.Comparator;

import q1.NameComparisonUtils;

/**
 * Orders details by name only, delegating null handling and ordering rules to NameComparisonUtils.
 */
public class DetailsComparator implements Comparator<Details> {

	@Override
	public int compare(Details lhs, Details rhs) {
		return NameComparisonUtils.compare(lhs.getName(), rhs.getName());
	}

}

package com.norsarel.pcr.pulse.data;

/**
 * Two sort directions, with instance and static checks for ASCENDING; the static form returns
 * false for null.
 */
public enum SortDirection
{
	ASCENDING, DESCENDING;

	public boolean isAscending()
	{
		return SortDirection.isAscending(this);
	}

	public static boolean isAscending(SortDirection sortDir)
	{
		return sortDir == ASCENDING;
	}
}

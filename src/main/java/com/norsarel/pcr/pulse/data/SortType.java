/*
 * Pairs a one-based column number (1 to 4) with a direction, giving eight constants.
 * getSortType(boolean, int) takes a zero-based column index and returns null outside 0 to 3. The
 * four-argument form toggles the direction when the chosen column is the one already sorted, and
 * otherwise returns the given sortType unchanged.
 */
package com.norsarel.pcr.pulse.data;

public enum SortType
{
	ASC_COL1(1, true), ASC_COL2(2, true), ASC_COL3(3, true), ASC_COL4(4, true), DESC_COL1(1, false), DESC_COL2(2,
			false), DESC_COL3(3, false), DESC_COL4(4, false);

	public static SortType getSortType(int col, int sortedColumn, boolean isAscending, SortType sortType)
	{
		if (col == sortedColumn)
		{
			// col is passed on as a zero-based index; for example col 1, sortedColumn 1 and
			// isAscending true give DESC_COL2.
			return getSortType(!isAscending, col);
		} else
		{
			return sortType;
		}
	}

	public static SortType getSortType(boolean isAscending, int columnId)
	{
		// Shifts the zero-based index: columnId 2 reaches case 3 and yields ASC_COL3 or DESC_COL3,
		// whose getColumnIndex returns 2 again.
		switch (columnId + 1)
		{
		case 1:
			return isAscending ? ASC_COL1 : DESC_COL1;
		case 2:
			return isAscending ? ASC_COL2 : DESC_COL2;
		case 3:
			return isAscending ? ASC_COL3 : DESC_COL3;
		case 4:
			return isAscending ? ASC_COL4 : DESC_COL4;
		}

		return null;
	}

	private int		col;
	private boolean	isAscending;

	private SortType(int col, boolean isAscending)
	{
		this.col = col;
		this.isAscending = isAscending;
	}

	public int getColumn()
	{
		return this.col;
	}

	public int getColumnIndex()
	{
		return this.col - 1;
	}

	public boolean isAscending()
	{
		return this.isAscending;
	}
}

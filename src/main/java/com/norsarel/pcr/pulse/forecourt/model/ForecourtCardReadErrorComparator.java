/*
 * Orders card-read error rows by their numeric column2 value, ascending when isUp is true and
 * descending otherwise.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtCardReadErrorData;

import java.util.Comparator;

/**
 * Sort the list data based on column2
 *
 *
 *
 */
public class ForecourtCardReadErrorComparator implements Comparator<ForecourtCardReadErrorData> {

	boolean isUp;

	/**
	 * Constructor
	 * @param isUp
	 */
	public ForecourtCardReadErrorComparator(boolean isUp) {
		this.isUp = isUp;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(ForecourtCardReadErrorData object1, ForecourtCardReadErrorData object2) {
		int retVal = 0;

		// Worked case: column2 values 5 and 3 give retVal 1, and with isUp false the return flips
		// it to -1.
		if (object1.getColumn2() < object2.getColumn2()) {
			retVal = -1;
		}else if (object1.getColumn2() > object2.getColumn2()) {
			retVal = 1;
		}else {
			retVal = 0;
		}

		// Negation only ever sees -1, 0 or 1, so flipping the order cannot overflow.
		return (isUp) ? retVal : -retVal;
	}
}

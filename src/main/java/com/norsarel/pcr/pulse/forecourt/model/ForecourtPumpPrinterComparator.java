/*
 * Sorts pump status rows on one text column chosen at construction: 2 is pump status, 3 is ICR
 * status and 4 is printer status. The comparison ignores case and runs ascending when the flag is
 * true, descending otherwise.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;

import java.util.Comparator;

/**
 * Model for Custom Comparator for FuelStatus.
 *
 */
public class ForecourtPumpPrinterComparator implements Comparator<ForecourtPumpPrinterStatusData> {
	private int column;
    private String left;
	private String right;
	private boolean isUp;

	public ForecourtPumpPrinterComparator(int c, boolean up){
		this.column = c;
		this.isUp = up;
	}

	@Override
	public int compare(ForecourtPumpPrinterStatusData lhs, ForecourtPumpPrinterStatusData rhs) {
		switch (this.column) {
		case 2:
			this.left = lhs.getPumpStatus();
			this.right = rhs.getPumpStatus();
			break;

		case 3:
			this.left = lhs.getICRStatus();
			this.right = rhs.getICRStatus();
			break;

		case 4:
			this.left = lhs.getPrinterStatus();
			this.right = rhs.getPrinterStatus();
			break;

		default:
			break;
		}
		// Descending order swaps the operands. With the flag false, comparing error with idle
		// returns a positive value from "idle".compareToIgnoreCase("error"), so idle sorts first.
		if(isUp){
			return left.compareToIgnoreCase(right);
		}else{
			return right.compareToIgnoreCase(left);
		}
	}

}

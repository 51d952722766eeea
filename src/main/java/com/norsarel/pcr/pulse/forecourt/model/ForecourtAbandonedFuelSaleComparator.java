/*
 * Sorts abandoned-fuel-sale rows by getColumn2(). compare yields 1, -1 or 0 and negates it when
 * isUp is false, so 5 against 3 gives 1 ascending and -1 descending. The intermediate values are
 * kept in fields that persist across calls.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtAbandonedFuelSaleData;

import java.util.Comparator;

public class ForecourtAbandonedFuelSaleComparator  implements Comparator<ForecourtAbandonedFuelSaleData> {

	private int left;
	private int right;
	private boolean isUp;
	int result;
	
	@Override
	public int compare(ForecourtAbandonedFuelSaleData row1, ForecourtAbandonedFuelSaleData row2) {
		
		left = row1.getColumn2();
		right = row2.getColumn2();

		result = left > right ? 1 : left < right? -1: 0 ;
		
		return isUp ? result : -result;
	}
	
    public ForecourtAbandonedFuelSaleComparator( boolean isUp ) {

        this.isUp = isUp;
    }
}

/*
 * Orders StoreItem rows for a summary table by a sort column and a page number. compare maps
 * column 2, 3 or 4 to a metric that depends on the page (1, 8 or 9). Any other column sorts by
 * store name, with the direction passed to NameComparisonUtils. Metric sorts treat stores that are
 * not up as -1, reverse the result for descending sorts, and break ties by name.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.pcr.pulse.data.SortType;

import java.util.Comparator;

import q1.NameComparisonUtils;

public class RealtimeExecutiveSummaryComparator implements Comparator<StoreItem> {
	/**
	 * Selects which metric each column means. Pages other than 1, 8 and 9 set every metric to -1,
	 * so all rows tie and fall back to name order.
	 */
	private int currentPage;
	private SortType sortType;

	/**
	 * Starts with ASC_COL1, which sorts by name. The public constructor replaces it straight
	 * after.
	 */
	private RealtimeExecutiveSummaryComparator(int currentPage) {
		this.currentPage = currentPage;
		sortType = SortType.ASC_COL1;
	}

	public RealtimeExecutiveSummaryComparator(SortType sortType, int currentPage){
		this(currentPage);
		this.sortType = sortType;
	}

	@Override
	public int compare(StoreItem o1, StoreItem o2) {
		int result = 0;
		String o1Name = StoreItem.getStoreName(o1);
		String o2Name = StoreItem.getStoreName(o2);
		Double source = null;
		Double target = null;
		boolean sortByName = false;

		// A null sortType throws NullPointerException here, because a switch on an enum
		// dereferences it.
		switch (sortType) {
		case ASC_COL2:
		case DESC_COL2:
			switch(currentPage) {
			case 1:
			case 8:
				source = StoreItem.getCurrentItemSales(o1);
				target = StoreItem.getCurrentItemSales(o2);
				break;
			case 9:
				source = StoreItem.getCurrentFuelGallons(o1);
				target = StoreItem.getCurrentFuelGallons(o2);
				break;
			default:
				source = -1D;
				target = -1D;
			}
			break;
		case ASC_COL3:
		case DESC_COL3:
			switch(currentPage) {
			case 1:
				source = StoreItem.getCurrentFuelGallons(o1);
				target = StoreItem.getCurrentFuelGallons(o2);
				break;
			case 8:
				source = StoreItem.getFourWeekAvgItemSales(o1);
				target = StoreItem.getFourWeekAvgItemSales(o2);
				break;
			case 9:
				source = StoreItem.getFourWeekAvgFuelGallons(o1);
				target = StoreItem.getFourWeekAvgFuelGallons(o2);
				break;
			default:
				source = -1D;
				target = -1D;
			}
			break;
		case ASC_COL4:
		case DESC_COL4:
			switch(currentPage) {
			case 1:
				source = StoreItem.getWeather(o1);
				target = StoreItem.getWeather(o2);
				break;
			case 8:
				source = StoreItem.getItemSaleChange(o1);
				target = StoreItem.getItemSaleChange(o2);
				break;
			case 9:
				source = StoreItem.getFuelGallonsChange(o1);
				target = StoreItem.getFuelGallonsChange(o2);
				break;
			default:
				source = -1D;
				target = -1D;
			}
			break;
		default:
			sortByName = true;
			break;
		}

		if (sortByName) {
			// Name-only sorting passes the direction to NameComparisonUtils.compare instead of
			// negating the result here.
			return  NameComparisonUtils.compare(o1Name,o2Name,sortType.isAscending());
		}
		else {
			// stores that are not up sort with a value of -1
			source = o1.isUp() ? source : -1D;
			target = o2.isUp() ? target : -1D;
			// Example on page 8 with DESC_COL3: A averages 120 and B averages 80, both up.
			// Double.compare gives 1, and negating it gives -1, so A comes first. A down store
			// reads -1, yet a real value below -1, such as a change of -5, still sorts ahead of it
			// when ascending.
			result = Double.compare(source, target);
			// Equal metrics fall back to NameComparisonUtils.compare on the names without applying
			// direction, so ties keep the same order in both ascending and descending sorts.
			if (result == 0) {
				result = NameComparisonUtils.compare(o1Name,o2Name);
			}
			else {
				if (!sortType.isAscending()) {
					result *= -1;
				}
			}
		}

		return result;
	}
}

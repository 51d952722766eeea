/*
 * Maps the integer source codes used in news JSON to named constants, and maps the four hourly or
 * fuel sources to localized titles. Codes run from 1 to 14 and from 100 to 105.
 */
package com.norsarel.pcr.pulse.host.news;

import android.content.Context;
import android.content.res.Resources;

import com.norsarel.pcr.pulse.R;

public enum NewsArticleSource {
	Facebook(1),
	Yelp(2),
	Twitter(3),
	NRN(4),
	Custom(5),
	CustomerVoice(6),
	User(7),
	Birthday(8),
	Voids(9),
	Comps(10),
	DailyVoid(11),
	DailyComp(12),
	BadService(13),
	GreatService(14),
	ItemWatcher(100),
	FuelFlowRate(101),
	HourlyVoids(102),
	HourlyTranCounts(103),
	HourlyItemGroups(104),
	HourlyPumpSaleCounts(105);
	
	private NewsArticleSource(int value) {
		setValue(value);
	}
	
	private int value;
	private void setValue(int newValue) { value = newValue; }
	public int getValue() { return value; }
	
	/**
	 * Linear scan over all constants in which the first equal code wins. An unlisted code such as
	 * 15 returns null, and callers receive that null from the model getters.
	 */
	public static NewsArticleSource getNewsArticleSource(int value) {
		NewsArticleSource returnValue = null;
		
		for (NewsArticleSource source : NewsArticleSource.values()) {
			if (source.getValue() == value) {
				returnValue = source;
				break;
			}
		}
		
		return returnValue;
	}
	
	public static String getTitle(Context context, NewsArticleSource source) {
		String title = null;
		
		// Only FuelFlowRate, HourlyVoids, HourlyTranCounts and HourlyItemGroups get a string
		// resource; every other constant falls through to null. A null source makes the switch
		// throw NullPointerException.
		switch (source) {
		case FuelFlowRate:
			title = context.getResources().getString(R.string.fuel_flow_rate);
			break;
		case HourlyVoids:
			title = context.getResources().getString(R.string.hourly_voids);
			break;
		case HourlyTranCounts:
			title = context.getResources().getString(R.string.transaction_count);
			break;
		case HourlyItemGroups:
			title = context.getResources().getString(R.string.item_group_sales);
			break;
		case ItemWatcher:
		case HourlyPumpSaleCounts:
		case BadService:
		case Birthday:
		case CustomerVoice:
		case Custom:
		case Comps:
		case DailyComp:
		case DailyVoid:
		case Facebook:
		case GreatService:
		case NRN:
		case Twitter:
		case User:
		case Voids:
		case Yelp:
			break;
		}
		
		return title;
	}
}

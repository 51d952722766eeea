package com.norsarel.hsr.pulse.itemTrends;

import com.norsarel.pcr.pulse.itemTrends.model.ItemGroupSummary;
import com.norsarel.pcr.pulse.itemTrends.model.ItemGroupTotals;
import com.norsarel.pcr.pulse.realtime.model.ItemGroupName;

import java.io.Serializable;

/**
 * Process-wide holder for the item trends model objects. The static instance is not serialized
 * with the object, so setInstance restores it.
 */
public class ItemTrendsData implements Serializable {
	private static final long	serialVersionUID	= 1L;

	private static ItemTrendsData instance;



	private ItemGroupName[]		itemGroupName;

	private ItemGroupSummary		itemGroupSummary;

	private ItemGroupTotals		itemGroupTotals;

	/**
	 * Default private constructor
	 */
	private ItemTrendsData() {
		// none
	}

	/**
	 * Get the instance
	 * 
	 * @return - instance
	 */
	public static synchronized ItemTrendsData getInstance() {
		// Lazily created under the class lock, so concurrent callers get the same instance.
		if (instance == null) {
			instance = new ItemTrendsData();
		}
		return instance;
	}

	/**
	 * Set the instance
	 * 
	 * @param instance
	 *            - ItemTrendsData object
	 */
	public static synchronized void setInstance(ItemTrendsData instance) {
		// Replaces the shared instance. Passing null makes the next getInstance create an empty
		// one.
		ItemTrendsData.instance = instance;
	}



	/**
	 * @return the itemGroupName
	 */
	public ItemGroupName[] getItemGroupName() {
		return itemGroupName;
	}

	/**
	 * @return the itemGroupSummary
	 */
	public ItemGroupSummary getItemGroupSummary() {
		return itemGroupSummary;
	}

	/**
	 * @return the itemGroupTotals
	 */
	public ItemGroupTotals getItemGroupTotals() {
		return itemGroupTotals;
	}

	/**
	 * Method to Reset item group trends model objects
	 */
	public synchronized void reset() {
		// The reset is synchronized on the instance, but the individual setters are not, so a
		// concurrent setter call is not ordered with respect to the reset.
		setItemGroupTotals(null);
		setItemGroupName(null);
		setItemGroupSummary(null); 
	}

	/**
	 * @param itemGroupName
	 *            the itemGroupName to set
	 */
	public void setItemGroupName(ItemGroupName[] itemGroupName) {
		this.itemGroupName = itemGroupName;
	}

	/**
	 * @param itemGroupSummary
	 *            the itemGroupSummary to set
	 */
	public void setItemGroupSummary(ItemGroupSummary itemGroupSummary) {
		this.itemGroupSummary = itemGroupSummary;
	}

	/**
	 * @param itemGroupTotals
	 *            the itemGroupTotals to set
	 */
	public void setItemGroupTotals(ItemGroupTotals itemGroupTotals) {
		this.itemGroupTotals = itemGroupTotals;
	}

}

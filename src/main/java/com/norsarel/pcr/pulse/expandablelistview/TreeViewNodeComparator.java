package com.norsarel.pcr.pulse.expandablelistview;

import java.util.Comparator;

import q1.NameComparisonUtils;

/**
 * This class compares two TreeViewNode elements based on an {@link TreeViewNode#getNodeName() Name} or {@link TreeViewNode#getId() Id} value
 */
public class TreeViewNodeComparator implements Comparator<TreeViewNode> {

	public static enum Order {
		ASC, DESC;
	}

	public static enum OrderBy {
		NAME, ID
	}

	/** Hierarchy Order type */
	private Order mOrder;
	/** Hierarchy ordered by type */
	private OrderBy mOrderBy;

	/**
	 * List sorter
	 * 
	 * @param order
	 *            hierarchy order type
	 * @param orderBy
	 *            hierarchy ordered by type
	 */
	public TreeViewNodeComparator(Order order, OrderBy orderBy) {
		mOrder = order;
		mOrderBy = orderBy;
	}

	private int compareById(TreeViewNode lhs, TreeViewNode rhs) {
		int ret = 0;
		// Explicit comparison avoids the overflow that subtracting two ids could cause.
		ret = (lhs.getId() == rhs.getId()) ? 0 : (lhs.getId() < rhs.getId()) ? -1 : 1;
		return (mOrder == Order.ASC) ? ret : ret * -1;
	}

	private int compareByName(TreeViewNode lhs, TreeViewNode rhs) {
		String lName = lhs.getNodeName();
		String rName = rhs.getNodeName();
		boolean fwd = (mOrder == Order.ASC);
		return NameComparisonUtils.compare(lName, rName, fwd);
	}

	/**
	 * Compares the Name or Id of the TreeViewNode
	 */
	@Override
	public int compare(TreeViewNode lhs, TreeViewNode rhs) {
		// Null sorts before any node in both orders, because Order is never applied to nulls.
		if ((lhs == null) && (rhs != null)) {
			return -1;
		}
		if ((lhs != null) && (rhs == null)) {
			return 1;
		}
		// Only identical references return 0 here; two separate nodes with the same key go on to
		// the name or id comparison.
		if (lhs == rhs) {
			return 0;
		}
		return (mOrderBy == OrderBy.NAME) ? compareByName(lhs, rhs) : compareById(lhs, rhs);
	}

}

package com.norsarel.hsr.pulse.widget.listview;

/**
 * A list that hands item selections to one ListItemListener.
 */
public interface ListItemListenerHolder<T> {
	/**
	 * One listener per list; its T must match the list's items.
	 */
	void setListItemListener(ListItemListener<T> listener);
}

package com.norsarel.hsr.pulse.widget.listview;

/**
 * Told which list item the user picked and at which position.
 */
public interface ListItemListener<T> {
	/**
	 * T is the list's item type, so no cast is needed.
	 */
	void onListItemSelected(T item, int position);
}

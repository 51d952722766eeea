package com.norsarel.hsr.pulse.widget.listview;

import java.util.List;

/**
 * Binds one list item to the row views that the holder keeps.
 */
public interface ListItemHolder<T> {

	/*
	 * Set the retrieved ListItem to the views within the holder
	 */
	ListItemHolder<T> setViews(T item, int pos);
	
	/**
	 * highlightIds may be null when no selection has been set on the adapter.
	 */
	ListItemHolder<T> setViews(T item, int pos, List<String> highlightIds);	
}

/*
 * Keeps a page's tiles as an ordered visible list plus a separate list of deleted tiles, each
 * wrapped by Collections.synchronizedList. deleteItem marks a tile as not displayed and moves it
 * to the deleted list, while removeItem drops it without recording it. getAllItems builds a new
 * list with the visible tiles first, then the deleted ones.
 */
package com.norsarel.pcr.pulse.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Page<T extends AbstractTile>
{
	private List<T>				items			= Collections.synchronizedList(new ArrayList<T>());
	private List<T>				deletedItems	= Collections.synchronizedList(new ArrayList<T>());

	public void addItem(int index, T tile)
	{
		this.items.add(index,tile);
	}

	public void addItem(T tile)
	{
		this.items.add(tile);
	}

	public void addDeleteItem(T tile)
	{
		this.deletedItems.add(tile);
	}

	public void clearDeletedItems()
	{
		this.deletedItems.clear();
	}

	public void deleteItem(int index)
	{
		// An out-of-range index throws here, before the tile is changed or either list is touched.
		T tile = this.items.get(index);
		tile.setDisplayed(false);
		this.deletedItems.add(tile);
		this.items.remove(index);
	}

	public List<T> getAllItems()
	{
		List<T> allElements = new ArrayList<T>();
		for (T i : this.items)
		{
			allElements.add(i);
		}
		for (T i : this.deletedItems)
		{
			allElements.add(i);
		}

		return allElements;
	}

	public List<T> getDeletedItems()
	{
		return this.deletedItems;
	}

	public List<T> getItems()
	{
		return this.items;
	}

	public int getItemsCount()
	{
		return this.items.size();
	}

	public int getLastItemIndex()
	{
		// Returns -1 when the page is empty.
		return this.items.size() - 1;
	}

	public T removeItem(int index)
	{
		T tile = this.items.get(index);
		this.items.remove(index);

		return tile;
	}

	public void setItems(List<T> items)
	{
		// Stores the caller's list itself, so later changes made through either reference are
		// shared.
		this.items = items;
	}

	public void swapItems(int i, int j)
	{
		Collections.swap(this.items, i, j);
	}
}

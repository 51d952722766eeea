/*
 * Serializable holder for the current screen id and a map from screen id to that screen's
 * SortType. setSortMapping swaps a null map for an empty HashMap, so getSortMapping(screenId) and
 * update never meet a null map. The setters and update are synchronized and the getters are not.
 * The map is stored as the caller passes it.
 */
package com.norsarel.pcr.pulse.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import formatting.ArrayFormatUtils;

public class SummaryPageData implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private Map<Integer,SortType> sortMapping;
	private Integer currentScreen;

	public SummaryPageData()
	{
		setCurrentScreen(null);
		setSortMapping(new HashMap<Integer,SortType>());
	}

	/**
	 * Returns null for a screen with no stored sort.
	 */
	public SortType getSortMapping(Integer screenId)
	{
		return this.getSortMapping().get(screenId);
	}


	public SummaryPageData(Integer currentScreen, Map<Integer, SortType> sortMapping)
	{
		// Runs the default setup first; a null map passed here still ends up as an empty map.
		this();
		setCurrentScreen(currentScreen);
		setSortMapping(sortMapping);
	}

	public Map<Integer, SortType> getSortMapping()
	{
		return this.sortMapping;
	}

	public Integer getCurrentScreen()
	{
		return this.currentScreen;
	}

	public synchronized void setCurrentScreen(final Integer currentScreen)
	{
		this.currentScreen = currentScreen;
	}

	public synchronized void setSortMapping(final Map<Integer, SortType> sortMapping)
	{
		this.sortMapping = (sortMapping == null ? new HashMap<Integer, SortType>() : sortMapping);
	}

	@Override
	public String toString()
	{
		return ArrayFormatUtils.format(this);
	}

	public synchronized void update(final Integer screenID, final SortType sortType)
	{
		// Replaces any sort already stored for this screen.
		this.getSortMapping().put(screenID, sortType);
	}

}

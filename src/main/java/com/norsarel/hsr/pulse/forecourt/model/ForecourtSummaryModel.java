/*
 * Holds a list of ForecourtStoreItem entries that can be built empty, built from JSON through the
 * JsonCreator constructor, grown with add, replaced with setItems, and searched by store key.
 * Lookups walk whatever list is current, so a list passed to setItems is the one later searches
 * and getItems see.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.norsarel.pcr.pulse.utils.ListUtils;

import v1.StringMatchUtils;

public class ForecourtSummaryModel
{
	public static class ForecourtStoreList implements JSONParseable, Serializable
	{
		private static final long serialVersionUID = 1L;

		private List<ForecourtStoreItem> forecourtList;
		
		public ForecourtStoreList() {
			this.forecourtList = new ArrayList<ForecourtStoreItem>(); 
		}

		@JsonCreator
		public ForecourtStoreList(ArrayList<ForecourtStoreItem> forecourtList)
		{
			this.forecourtList = ListUtils.copyOf(forecourtList);
		}

		/**
		 * @see java.util.List#add(java.lang.Object)
		 */
		public boolean add(ForecourtStoreItem forecourtItem)
		{
			return forecourtList.add(forecourtItem);
		}

		/**
		 * Scans in list order and returns the first item whose store key StringMatchUtils.matches
		 * accepts, or null when nothing matches or the list is null.
		 */
		public ForecourtStoreItem getForecourtStoreItem(String storeKey)
	    {
			if (getItems()!=null) {			
		    	Iterator<ForecourtStoreItem> iter = getItems().iterator();
		    	while (iter.hasNext()) {
		    		ForecourtStoreItem item = iter.next();
		    		if (StringMatchUtils.matches(item.getStoreKey(), storeKey)) {
		    			return item;
		    		}
		    	}
			}
	    	return null;	    
		}
		
		public Collection<ForecourtStoreItem> getItems()
		{
			// Returns the stored list itself, so changes made through the result change this
			// object's contents.
			return forecourtList;
		}

		public void setItems(List<ForecourtStoreItem> items)
		{
			this.forecourtList = items;
		}
	}

}

package com.norsarel.pcr.pulse.filters;

import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;

import java.util.List;

/**
 * Utility Class for Filters.
 */
public class FilterUtils {

	/**
	 * Gets the filter selection for a single Tree View Node. Adds the node's id 
	 * to the appropriate list if it is selected.
	 * @param 	tree The Tree View Node (tree) used to collect the selected ids .
	 * @return	The FilterCriteria for the Node.
	 */
	public FilterCriteria getFilterSelection( TreeViewNode tree ) {

		// A node adds its own id only, at most one, and never walks its children.
		FilterCriteria rv = new FilterCriteria ();

        // A selected leaf is a group when flagged as a store group and a store otherwise. A
        // selected inner node is a group or a region.
        if ( tree.isLeaf() ) { 
			
			// If this is a store and it's checked, add to filter
			if ( tree.isSelected() ) {
			
				// If it's a group then add to that parent group's selected holding pen
				if ( tree.isStoreGroup() ) {
					rv.addGroup( tree.getId() );
				}
				else { // If it's a regular store, add to the final selected stores
					rv.addStore( tree.getId() );
				}
			}
		}
		else { // If not a leaf
			
			if ( tree.isStoreGroup() ) { // If this is a parent group node
				
				// If it's checked, add to groups to filter
				if ( tree.isSelected() ) {
					rv.addGroup( tree.getId() );
				}
			}
			else { // Else it's a region
				
				// If it's checked, add it to regions to filter
				if ( tree.isSelected() ) {
					rv.addRegion( tree.getId() );
				}
			}
		}
        
		return rv;
	
	} // getFilterSelection
	
	/**
	 * Invokes get selection on forest of regions.
	 * @param 	list The list of tree nodes.
	 * @return	The FilterCriteria for the forest.
	 */
	public FilterCriteria getFilterSelection( List<TreeViewNode> list ) {

	   	FilterCriteria rv = new FilterCriteria ();

	   // Go through all the trees
	   for( TreeViewNode tree : list ) {
		   // Merges each root's own selection; ids from child nodes are never collected here.
		   addToFilter(  rv, getFilterSelection( tree ) );
		} 
	   
	   return rv;
		
	} // getFilterSelection
	
	/**
	 * Adds one FilterCriteria's regions, stores, and groups to another.
	 * @param currentFilterCriteria The filter criteria to add the other filter to.
	 * @param filterCriteria The filter to add to the current filter.
	 */
	public void addToFilter( FilterCriteria currentFilterCriteria, FilterCriteria filterCriteria ) {
		
		// A null list in the source is skipped, but the target lists must not be null because
		// addAll is called on them.
		if ( filterCriteria.getRegions() != null ) {
			currentFilterCriteria.getRegions().addAll(filterCriteria.getRegions() );
		}
		
		if ( filterCriteria.getStores() != null ) {
			currentFilterCriteria.getStores().addAll(filterCriteria.getStores() );
		}
		
		if ( filterCriteria.getGroups() != null ) {
			currentFilterCriteria.getGroups().addAll(filterCriteria.getGroups() );
		}

	} // addToFilter
	
} // FilterUtils

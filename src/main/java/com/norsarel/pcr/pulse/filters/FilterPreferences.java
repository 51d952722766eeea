package com.norsarel.pcr.pulse.filters;

import android.content.SharedPreferences;

import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v1.StringMatchUtils;

/**
 * Generates a filter from the user preferences and persist the filters
 * for the user.
 */
public class FilterPreferences {

	/** qualifying name of this class for logging */
	private static final String TAG = FilterPreferences.class.getName();
	
	/** default key prefix */
	private static final String	HASH_KEY_PREFIX = String.format( "%s.HASH_KEY", FilterPreferences.class.getName() );
	
	/** key literal for regions */
	private static final String REGIONS = "regions";
	
	/** key literal for stores */
	private static final String STORES = "stores";
	
	/** key literal for groups */
	private static final String GROUPS = "store_groups";
	
	/**
	 * Converts a set of strings to a list of Integers.
	 * @param set input set of region, store and group id strings.
	 * @return a list of numbers; otherwise, an empty list.
	 */
	private static List<Integer> get ( Set<String> set ) {
		
		// Each entry must parse as a decimal int; Integer.valueOf throws NumberFormatException on
		// any other text, so one bad stored value aborts the whole read.
		List<Integer> rv = new ArrayList<Integer> ();
		
		// A null set, as returned when the preference key is absent, yields an empty list rather
		// than failing.
		if ( set != null ) {
			for ( String region : set ) {
				rv.add( Integer.valueOf( region ) );
			}
		}
		
		return rv;
		
	} // get
	
	/**
	 *  Gets the filter preferences for the user.
	 * @param origin the origin
	 * @param id id the company id
	 * @param regionId the region id
	 * @return the filter preferences for the user.
	 */
	public static FilterCriteria getFilterPreferences ( LoginConstants.ChangeOriginEnum origin, String id, int regionId ) {
		
		PulseLog.getInstance().enter( TAG,
				String.format( "origin = %s, company = %s, region = %d", origin, id, regionId ) );
		
		SharedPreferences sharedPreferences = SharedUtils.getSharedPreferences();
		
		String url = sharedPreferences.getString( LoginConstants.API_URL, "https://mobile.example" );
		
		// Stays null when origin is null, so callers get null instead of an empty filter in that
		// case.
		FilterCriteria filterPrefs = null;
		
		if ( origin != null ) {
						
			filterPrefs = new FilterCriteria();
						
			SharedPreferences preferences = SharedUtils.getUserSharedPreferences();
			
			// get the regions
			{
				// The key must be built exactly as saveFilterPreferences builds it, with the same
				// origin, id, url and region, or the stored sets are not found.
				String name = getKeyName( origin.name(), id, url, REGIONS, regionId );
				// A null default lets get() turn a missing key into an empty list.
				Set<String> set = preferences.getStringSet( name, null );

				List<Integer> regions = get( set );
				if ( regions.size() > 0 ) {
					for ( Integer region : regions ) {
						filterPrefs.addRegion( region );
					}
				}
			}
			
			// get the stores
			{
				String name = getKeyName( origin.name(), id, url, STORES, regionId );
				Set<String> set = SharedUtils.getUserSharedPreferences().getStringSet( name, null );

				List<Integer> lstStores = get( set );
				if ( lstStores.size() > 0 ) {
					for ( Integer storeId : lstStores ) {
						filterPrefs.addStore( storeId );
					}
				}
			}
			
			// get the store groups
			{
				String name = getKeyName( origin.name(), id, url, GROUPS, regionId );
				Set<String> set = SharedUtils.getUserSharedPreferences().getStringSet( name, null);

				List<Integer> lstGroups = get( set );
				if ( lstGroups.size() > 0 ) {
					for ( Integer groupId : lstGroups ) {
						filterPrefs.addGroup( groupId );
					}
				}
			}
		}
		
		PulseLog.getInstance().exit( TAG,
				String.format( "origin = %s, company = %s, region = %d", origin, id, regionId ) );
		
		return filterPrefs;
		
	} // getFilterPreferences
	
	/**
	 * Creates a user preference key name.
	 * @param change origin
	 * @param id the company's id
	 * @param url the company's url
	 * @param category the category for the names (ex. regions, stores)
	 * @param regionId the region's id
	 * @return a user preference key name.
	 */
	private static String getKeyName ( String change, String id, String url, String category, int regionId ) {
		
		String rv;
		
		if ( StringMatchUtils.isEmpty( url ) ) {
			// With no url the hash is left out, and the key has no url component at all.
			rv = String.format( "%s_%s_%d_%s", change, id, regionId, category );
		}
		else {
			// The url hash sits between origin and id, so the same company under two API urls
			// keeps separate filters. For example, origin X, hash 42, id "7", region 3 gives
			// "X_42_7_3_regions".
			rv = String.format( "%s_%d_%s_%d_%s", change, url.hashCode(), id, regionId, category );
		}
		
		return rv;
		
	} // getKeyName
	
	/**
	 * Removes the list stored in the user preferences.
	 * @param origin the origin
	 * @param id the identifier of the company
	 */
	public static void reset ( final LoginConstants.ChangeOriginEnum origin, final String id ) {
		
		PulseLog.getInstance().enter( TAG, String.format( "origin = %s, company = %s", origin, id ) );
		
		final String url = SharedUtils.getSharedPreferences().getString( LoginConstants.API_URL, "https://mobile.example" );
		
		SharedPreferences preferences = SharedUtils.getUserSharedPreferences();
		
		Map<String,?> allEntries = preferences.getAll();
		
		if ( allEntries != null ) {

			// set the list of preferences to delete to an empty list
			final List<String> keys = new ArrayList<String>();
			
			// build the key that represents the origin + id
			String key = String.format( "%s_%s_%s", origin.name(), url.hashCode(), id );
			
			// add the matching keys to the collection of keys for
			// deletion
			for ( String compareKey : allEntries.keySet() ) {
				// Prefix matching also catches ids that begin with this id; for example, id "1"
				// matches keys for id "12".
				if ( StringMatchUtils.startsWith( compareKey, key ) )
					keys.add( compareKey );
			}
			
			SharedUtils.putUserSharedPreferences( new SharedUtils.PreferencesListener() {

				@Override
				public void onEditPreference ( SharedPreferences.Editor editor ) {
					
					// remove the key that got extracted from 'url'
					PulseLog.getInstance().d( TAG,
							String.format( "Removing key: %s", HASH_KEY_PREFIX + "_" + url.hashCode() ) );
					// The stored url entry is removed along with the filter sets.
					editor.remove( HASH_KEY_PREFIX + "_" + url.hashCode() );
					
					// remove the keys for regions, stores and groups
					for ( String key : keys ) {
						PulseLog.getInstance().d( TAG, String.format( "Removing key: %s", key ) );
						editor.remove( key );
					}
					
				} // onEditPreference
				
			} ); // putUserSharedPreferences
		
		} // allEntries != null
		
		PulseLog.getInstance().exit( TAG, String.format( "origin = %s, company = %s", origin, id ) );
		
	} // reset
	
	/**
	 * Saves configuration filter preferences.
	 * @param selectedFilter selected filter preferences
	 * @param origin the origin
	 * @param id the identifier of the company
	 * @param regionId the region id of the change
	 */
	public static void saveFilterPreferences ( final FilterCriteria selectedFilter, 
			final LoginConstants.ChangeOriginEnum origin, final String id, final int regionId ) {
		
		PulseLog.getInstance().enter( TAG,
				String.format( "origin = %s, company = %s, region = %d", origin, id, regionId ) );
		
		SharedPreferences sharedPreferences = SharedUtils.getSharedPreferences();
		final String url = sharedPreferences.getString( LoginConstants.API_URL, "https://mobile.example" );
				
		SharedUtils.putUserSharedPreferences( new SharedUtils.PreferencesListener() {
			
			@Override
			public void onEditPreference ( SharedPreferences.Editor editor ) {
				
				// One set is reused for all three categories and cleared before each fill. This
				// relies on putStringSet not keeping a live reference to the set once it is
				// stored.
				Set<String> set = new HashSet<String>();
				
				// Records the url under its hash, so reset can remove this entry.
				editor.putString( HASH_KEY_PREFIX + "_" + url.hashCode(), url );
				
				// add the list of selected regions
				set.clear();
				for ( Integer region : selectedFilter.getRegions() ) {
					set.add( String.valueOf( region.intValue() ) );
				}
				String key = getKeyName( origin.name(), id, url, REGIONS, regionId );
				PulseLog.getInstance().d( TAG, String.format( "name = '%s', value = %s", key, set ) );
				// An empty selection still writes an empty set, which overwrites any earlier value
				// for the key.
				editor.putStringSet( key , set );
				
				// add the list of selected stores
				set.clear();
				for ( Integer store : selectedFilter.getStores() ) {
					set.add( String.valueOf( store.intValue() ) );
				}
				key = getKeyName( origin.name(), id, url, STORES, regionId );
				PulseLog.getInstance().d( TAG, String.format( "name = '%s', value = %s", key, set ) );
				editor.putStringSet( key, set );
				
				// add the list of selected store groups
				set.clear();
				for ( Integer group : selectedFilter.getGroups() ) {
					set.add( String.valueOf( group.intValue() ) );
				}
				key = getKeyName( origin.name(), id, url, GROUPS, regionId );
				PulseLog.getInstance().d( TAG, String.format( "name = '%s', value = %s", key, set ) );
				editor.putStringSet( key, set );
				
			} // onEditPreference
			
		} ); // putUserSharedPreferences
		
		PulseLog.getInstance().exit( TAG,
				String.format( "origin = %s, company = %s, region = %d", origin, id, regionId ) );
		
	} // saveFilterPreferences
	
} // FilterPreferences

/*
 * Holds the tile list behind a display grid and answers per-index questions about it: value, text,
 * data, titles, icon, action type, target class and access. Every data field is static, so all
 * instances, including the public SharedInstance, read the same tiles, store key and adapters.
 * setInstance replaces the shared instance and may also record an adapter class and a new
 * GridViewData source. setDataClass caches the source's tiles and store key, and reloadGridData
 * asks that same source again, so it needs a non-null source set first. Tile lookups at or past
 * the end of the list fall back to a default rather than throwing.
 */
package com.norsarel.hsr.pulse.widget.gridview;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.realtime.storesummary.TileAccess;
import com.norsarel.pcr.pulse.data.BaseTile;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the current list of items to be used in forming the display grid. 
 * This is a singleton class.
 *
 */
public class GridItemList implements Serializable {
	
	static private final String LOG_TAG = GridItemList.class.getName();

	/**
	 * Serializing an instance carries no tiles or store key, because every field is static.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The source that reloadGridData queries again; it is set only through setDataClass.
	 */
	private static GridViewData mGridViewData;
	
	private static List<RealTimeTileModel.RealTimeTile> mContents;
	
	private static int mStoreKey;
	
	/**
	 * Recorded by the two- and three-argument setInstance and returned by getAdapter(); the
	 * one-argument setInstance leaves it unchanged.
	 */
	private static Class<?> mGridAdapter; 
	
	public static synchronized void setInstance(GridItemList newInstance) {
		SharedInstance = newInstance;
	}
	
	public static synchronized void setInstance(GridItemList newInstance,Class<?> cls) {
		SharedInstance = newInstance;
		mGridAdapter = cls;
	}
	
	public static synchronized void setInstance(GridItemList newInstance, GridViewData gridViewData, Class<?> cls) {
		SharedInstance = newInstance;
		mGridAdapter = cls;
		setDataClass(gridViewData);
	}

	/**
	 * Creates the shared instance on the first call when no setInstance has run before.
	 */
	public static synchronized <T> GridItemList getInstance()
	{
		if (null == SharedInstance) {
			SharedInstance = new GridItemList(null);
		}

		return SharedInstance;
	} 

	public GridViewBaseAdapter getAdapter(int index)
	{
		GridViewBaseAdapter adp = mAdapters.get(index);
		return adp;
	}
	
	public Class<?> getAdapter(){
		return mGridAdapter;
	}

	/**
	 * Returns 0.0 when the list is unset or the index is at or past its size.
	 */
	public Double getTileDoubleContent(int index) {
		Double value = 0.0;
		if (null != mContents) {
			if (index< mContents.size()) {
				value = mContents.get(index).getTileDoubleValue();
				
			}
		}
		return value; 
	}

	/**
	 * An empty string is the fallback for an unset list or an out-of-range index.
	 */
	public String getTileContent(int index) {
		String contents = "";
		if (null != mContents) {
			if (index< mContents.size()) {
				contents = mContents.get(index).getTileValue();
			}
		}
		return contents; 
	}
	
	public Object getTileData(int index){
		Object data = null;
		if (null != mContents) {
			if (index< mContents.size()) {
				data = mContents.get(index).getTileData();
			}
		}
		return data; 
	}
	
	public int getNumTopics()
	{
		return mContents.size();
	}	

	/**
	 * Element 0 holds the first title and element 1 the second; null means there is no tile at
	 * that index.
	 */
	public String[] getTileTitle(int index) 
	{ 
        String[] titles = null;
		if (null != mContents) {
			if (index< mContents.size()) {
				BaseTile tile = mContents.get(index);
				titles = new String[2];
				
				titles[0] = tile.getFirstTitle();
				titles[1] = tile.getSecondTitle();

			}
		}
		
		return titles; 
	}
	
	public String getActivityType(int index)
	{
		String type = null;
		if (null != mContents) {
			if (index< mContents.size()) {
				BaseTile tile = mContents.get(index);
				type = String.valueOf(tile.getActionType());
			}
		}
		return type;
	}
	
	public Class<?> getTileClass(int index)
	{
		Class<?> tileClass = null;
		
		if(null != mContents) {
			// A tile without access yields null, just as an unknown index does, so callers cannot
			// tell the two apart.
			if(index < mContents.size() && tileHasAccess(index)) {
				BaseTile tile = mContents.get(index);
				if (null != tile.getActionClass() && tile.getActionClass().length() > 0) {

					try {
						// A class name that cannot be loaded is logged and leaves the result null.
						tileClass = Class.forName(tile.getActionClass());
					} catch (ClassNotFoundException e) {
					    Log.e(LOG_TAG,e.getMessage());
					}
				}
			}
		}
		
		return tileClass;
	}

	
	public  Drawable getTileDrawableLeft(int index) 
	{ 
		Drawable left=null;

		if (null != mContents) {
			if (index< mContents.size()) {
				left = mContents.get(index).getDrawable();
			}
		}

		return left; 
	}

   public GridItemList(GridViewData viewData) 
   {
	   setDataClass(viewData);
   }
   
	/**
	 * Stores the source and caches what its getContent and getStoreKey return at this moment.
	 */
	private static synchronized void setDataClass(GridViewData viewData){
		mGridViewData = viewData;
		mContents = mGridViewData.getContent();
	    mStoreKey = mGridViewData.getStoreKey();
	}

   public static synchronized void reloadGridData(){
	   mContents = mGridViewData.getContent();
	   mStoreKey = mGridViewData.getStoreKey();
   }
   
   public int getStoreKey(){
	   return mStoreKey;
   }

	private Integer getTileAccess(int index) {
		if(mContents != null && index < mContents.size()){
			BaseTile tile = mContents.get(index);
			return tile.getAccess();
		}
		return null;
	}

	public boolean tileHasAccess(int index) {
		// For an out-of-range index, both the access value and the period passed to
		// TileAccess.hasAccess are null.
		return TileAccess.hasAccess(getTileAccess(index), getStorePeriod(index));
	}

	public String getStorePeriod(int index) {
		if(mContents != null && index < mContents.size()){
			BaseTile tile = mContents.get(index);
			// A tile with no DOB gives an empty period, while null is kept for an index that has
			// no tile.
			String dob = "";
			if(tile.getDOB() !=null){
				dob = tile.getDOB();
			}
			PulseLog.getInstance().d(LOG_TAG, String.format("getStorePeriod() = %s", dob));
			return dob;
		}
		return null;
	}
    
    /*************************************************************************************
     *                         Variables
     *************************************************************************************/
	
   private static ArrayList<GridViewBaseAdapter> mAdapters = new ArrayList<GridViewBaseAdapter>(); 

   public static GridItemList   SharedInstance;
   
   /**
    * Adapters build up in the static list in call order, and getAdapter(int) looks them up by that
    * order.
    */
   public void addAdapter(GridViewBaseAdapter gridAdapter) {
		mAdapters.add(gridAdapter);
	}
}

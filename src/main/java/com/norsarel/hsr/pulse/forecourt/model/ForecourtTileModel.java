/*
 * Defines the stored tile type with its tank flag and the manager that gathers tiles and writes
 * them through ForecourtTileBaseDBManaged. A tile saves itself by placing itself in a fresh
 * manager and calling that manager's persistObject, so single and bulk saves share the same index
 * and page assignment.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.pcr.pulse.data.AbstractTile;
import com.norsarel.pcr.pulse.data.BaseTile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ForecourtTileModel
{

	@DatabaseTable(tableName = "ForecourtStoreSummaryTile")
	public static class ForecourtTile extends BaseTile
	{
		/**
		 * The column defaults to 0, which reads back as false.
		 */
		@DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "0")
		private boolean isTankTile = false;
		
		public ForecourtTile() {
		}
		
		protected ForecourtTile(ForecourtTile another) {
			super(another);
			isTankTile = another.isTankTile;
		}
		
		public ForecourtTile(String bannerTitle) {
			super(bannerTitle);
		}
		
		public ForecourtTile(String bannerTitle, AbstractTile tile) {
			super(bannerTitle, tile);
		}
		
		public boolean getIsTankTile() {
			return isTankTile;
		}
		
		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper()
		{
			return ForecourtDatabaseHelper.class;
		}

		@Override
        public IPersistable.PersistenceType persistObject()
        {
	        // Wraps this tile in a new manager so it is written through the manager's persistObject.
	        ForecourtTileDbManaged managed = new ForecourtTileDbManaged();
	        // Uses add rather than addAll, so a tank tile saved this way is written as well.
	        managed.add(this);
	        return managed.persistObject();
        }
		
		public void setIsTankTile(boolean isTankTile) {
			this.isTankTile = isTankTile;
		}
	}

	public static class ForecourtTileDbManaged extends ForecourtTileBaseDBManaged<ForecourtTile, Integer>
	{
		/**
		 * Stays null until add or addAll is first called; until then getItems returns null and
		 * persistObject writes nothing.
		 */
		private ArrayList<ForecourtTile> tileList;

		/**
		 * @see java.util.List#add(java.lang.Object)
		 */
		public boolean add(ForecourtTile forecourtItem)
		{
			if (tileList == null) {
				tileList = new ArrayList<ForecourtTile>();
			}
			return tileList.add(forecourtItem);
		}

		/**
		 * @see java.util.List#addAll(java.util.Collection)
		 */
		public boolean addAll(List<ForecourtTile> forecourtList)
		{
			// addAll drops tank tiles while add keeps every tile, so a tank tile reaches the table
			// only through add or its own persistObject. Returns true even when every tile was
			// skipped.
			if (tileList == null) {
				tileList = new ArrayList<ForecourtTile>(forecourtList.size());
			}
			// don't add tank items
			for (ForecourtTile tile: forecourtList) {
				if (!tile.getIsTankTile()) {
					tileList.add(tile);
				}
			}
			return true;
		}
		
		@Override
        protected Class<ForecourtTile> getItemClass()
        {
	        return ForecourtTile.class;
        }

		@Override
        public Collection<ForecourtTile> getItems()
        {
	        return tileList;
        }

		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper()
		{
			return ForecourtDatabaseHelper.class;
		}
	}

}

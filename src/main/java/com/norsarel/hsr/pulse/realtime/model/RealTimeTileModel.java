/*
 * Defines the persisted real-time tile entity and a manager that collects tiles in a list for the
 * base class's batch write. A single tile's persistObject wraps itself in a new manager, so it
 * also gets the next index and page from the stored rows. Entity and manager both use
 * RealTimeDatabaseHelper.
 */
package com.norsarel.hsr.pulse.realtime.model;

import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.pcr.pulse.data.AbstractTile;
import com.norsarel.pcr.pulse.data.BaseTile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains persistent classes for all tiles for REAL time
 */
public class RealTimeTileModel
{
	/**
	 * Rows are stored in the table storeSummaryTile.
	 */
	@DatabaseTable(tableName = "storeSummaryTile")
	public static class RealTimeTile extends BaseTile
	{
		public RealTimeTile()
		{}

		public RealTimeTile(String kind)
		{
			super(kind);
		}

		public RealTimeTile(String actionType, AbstractTile tile)
		{
			super(actionType, tile);
		}

		protected RealTimeTile(RealTimeTile tile)
		{
			super(tile);
		}

		/* (non-Javadoc)
		 * @see com.norsarel.pcr.pulse.data.BaseTile#myDatabaseHelper()
		 */
		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper()
		{
			return RealTimeDatabaseHelper.class;
		}

		/* (non-Javadoc)
		 * @see com.norsarel.pcr.pulse.data.BaseTile#persistObject()
		 */
		@Override
		public IPersistable.PersistenceType persistObject()
		{
			// Persists through a new manager that holds only this tile.
			RealTimeTileDbManaged manager = new RealTimeTileDbManaged();
			// Going through a manager rather than saving directly means a new tile gets its index
			// and page from the base class's batch write.
			manager.add(this);
			return manager.persistObject();
		}

	}

	public static class RealTimeTileDbManaged extends RealTimeTileBaseDbManaged<RealTimeTile, Integer>
	{
		/**
		 * Null until add or addAll first runs; getItems then returns null and persistObject writes
		 * nothing.
		 */
		private ArrayList<RealTimeTile> tileList;

		public boolean add(RealTimeTile newTile)
		{
			if (tileList == null)
				tileList = new ArrayList<>();

			tileList.add(newTile);

			return true;
		}

		public boolean addAll(List<RealTimeTile> tiles)
		{
			if (tileList == null)
				tileList = new ArrayList<>(tiles.size());

			// Returns the ArrayList result, which is true when the list changed, so an empty
			// argument gives false.
			return tileList.addAll(tiles);
		}

		/* (non-Javadoc)
		 * @see com.norsarel.hsr.pulse.realtime.model.RealTimeTileBaseDbManaged#getItemClass()
		 */
		@Override
		protected Class<RealTimeTile> getItemClass() {
			return RealTimeTile.class;
		}

		/* (non-Javadoc)
		 * @see com.norsarel.hsr.pulse.realtime.model.RealTimeTileBaseDbManaged#getItems()
		 */
		@Override
		public Collection<RealTimeTile> getItems()
		{
			return tileList;
		}

		/* (non-Javadoc)
		 * @see com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject#myDatabaseHelper()
		 */
		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper() {
			return RealTimeDatabaseHelper.class;
		}
	}

}

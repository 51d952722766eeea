/*
 * Declares a stored record type for the "forecourtStoreSummary" table and a manager that wraps one
 * such record, both naming ForecourtDatabaseHelper as the helper their storage goes through. The
 * manager keeps the item passed to its constructor and hands it back from getItem, while its
 * getItems yields no collection.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.util.Collection;

public class ForecourtStoreSummaryModel
{
	@DatabaseTable(tableName = "forecourtStoreSummary")
	public static class ForecourtStoreSummaryItem extends AbstractPersistableObject<Integer> implements JSONParseable
	{
		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper()
		{
			return ForecourtDatabaseHelper.class;
		}
	}

	public static class ForecourtStoreSummaryDbManaged extends ForecourtBaseDbManaged<ForecourtStoreSummaryItem, Integer>
	{
		/**
		 * Set only by the constructor and never reassigned, so each manager wraps exactly the one
		 * item it was built with.
		 */
		private ForecourtStoreSummaryItem mItem;

		public ForecourtStoreSummaryDbManaged(ForecourtStoreSummaryItem item)
		{
			mItem = item;
		}

		@Override
        protected Class<ForecourtStoreSummaryItem> getItemClass()
        {
	        return ForecourtStoreSummaryItem.class;
        }

		@Override
        protected Collection<ForecourtStoreSummaryItem> getItems()
        {
	        return null;
        }

		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper()
		{
			return ForecourtDatabaseHelper.class;
		}

		@Override
        protected ForecourtStoreSummaryItem getItem()
        {
	        return mItem;
        }
	}

}

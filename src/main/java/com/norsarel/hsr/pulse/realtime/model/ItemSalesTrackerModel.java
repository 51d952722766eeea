package com.norsarel.hsr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.web.JSONParseable;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemSalesTrackerModel
{

    /**
     * This class maintains a collection of {@link Category} objects.
     * <p>
     * For now, we just have a single category.
     */
    public static class ItemSalesTrackerDbManaged extends ItemSalesTrackerBaseDbManaged<ItemSalesTracker, Integer>
    {
        private static final String TAG = ItemSalesTrackerDbManaged.class.getName();

        private ItemSalesTracker mItem;

        public ItemSalesTrackerDbManaged(final ItemSalesTracker item)
        {
            // The wrapped tracker is held by reference; persistence reads its current state, not a
            // copy taken here.
            mItem = item;
        }

        @Override
        protected ItemSalesTracker getItem()
        {
            return mItem;
        }

        @Override
        protected Class<ItemSalesTracker> getItemClass()
        {
            // Tells the base class which DAO to request from the helper.
            return ItemSalesTracker.class;
        }

        @Override
        public Class<? extends DatabaseHelper> myDatabaseHelper()
        {
            // The tracker and its categories are stored through the real time helper, so both
            // sides must name the same class.
            return RealTimeDatabaseHelper.class;
        }

        @Override
        protected Collection<Category> getItems()
        {
            // Returns the tracker's live collection, so it is null until the tracker's categories
            // are filled, and changes made through it change the tracker.
            return mItem.Category;
        }

        /**
         * Builds a list holding a single default category for the given store key.
         *
         * @param lastKey
         *            The store key for the default category
         * @return A list with the default category
         */
        public static List<Category> loadCategories(final String lastKey, boolean orRemove, String value, RealTimeDatabaseHelper db)
        {
            PulseLog.getInstance().enter(TAG);

            try
            {
                // The anonymous subclass adds one category at construction; the parameters other
                // than lastKey are not read, and the returned list always has exactly one element
                // with CategoryId left at 0.
                @SuppressWarnings("serial") final List<ItemSalesTrackerModel.Category> newCatList = new ArrayList<Category>()
                {
                    {
                        Category cat = new Category();
                        // A null lastKey is stored as is; StoreKey is indexed, so later lookups by
                        // store key will not match this category.
                        cat.StoreKey = lastKey;
                        cat.Label = "Default Category";
                        add(cat);
                    }
                };

                return newCatList;
            } finally
            {
                // This finally block runs on every return path and logs through the same call as
                // the opening line.
                PulseLog.getInstance().enter(TAG);
            }
        }

    }

    /**
     * Manage-able wrapper for a category entry
     */
    @DatabaseTable(tableName = "trackerCategory")
    public static class Category extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable
    {
        public static final String CATEGORY_ID_COLUMN = "CategoryId";
        public static final String ID_COLUMN          = "_id";
        public static final String STORE_KEY_COLUMN   = "StoreKey";

        private static final long serialVersionUID = 1L;

        @DatabaseField(columnName = ID_COLUMN, generatedId = true)
        public int _id;

        @DatabaseField
        public String Label;

        @JsonProperty("Id")
        @DatabaseField
        public int CategoryId;

        @DatabaseField(index = true)
        public String StoreKey;

        /**
         * This field has no DatabaseField annotation, so it is not persisted and stays null after
         * a load from the table.
         */
        public ItemSalesTracker ItemSalesTrackerId;

        /**
         * The eager collection is filled from Item rows whose "Item" column points at this
         * category's _id.
         */
        @JsonProperty("News_Items")
        @ForeignCollectionField(eager = true, columnName = "Item")
        public Collection<Item> Item;

        @DatabaseField
        public int ChunkId;

        // no argument constructor for the object mapper
        public Category()
        { }

        /**
         * _id is left at 0 so the ORM can assign it when the row is created.
         */
        public Category(String storeKey, String label, int categoryId)
        {
            this.Label = label;
            this.StoreKey = storeKey;
            this.CategoryId = categoryId;
        }
    }

    @DatabaseTable(tableName = "trackerItem")
    public static class Item extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable
    {
        private static final long serialVersionUID = 1L;

        public static final String ID_COLUMN        = "_id";
        public static final String STORE_KEY_COLUMN = "StoreKey";

        @DatabaseField(columnName = ID_COLUMN, generatedId = true)
        public int _id;

        @DatabaseField
        @JsonProperty("Id")
        public int ItemId;

        @DatabaseField
        public String Label;

        @DatabaseField(index = true)
        public String StoreKey;

        /**
         * The column is named "Item" to match the foreign collection on Category. canBeNull=false
         * means an Item cannot be stored without a category, and foreignAutoCreate inserts that
         * category first if it has no id yet.
         */
        @DatabaseField(columnName = "Item", foreign = true, foreignAutoCreate = true, canBeNull = false, foreignAutoRefresh = true)
        public Category CategoryId;

        @DatabaseField
        public int ChunkId;

        // no argument constructor for the orm
        public Item()
        { }

    }

    /**
     * Manage-able wrapper for multiple carousel groups.
     * <p>
     * Mostly just a convenience for access
     */
    public static class ItemSalesGroups implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * Storage for the real time items for a storekey
         */
        private List<Item> items;
        private String storeKey;

        /**
         * @param storeKey
         *            The key for the store having this sales value
         */
        public ItemSalesGroups(String storeKey)
        {
            setStoreKey(storeKey);
        }

        /**
         * The null check and the add happen under the same lock, so two concurrent adds cannot
         * each create a list and lose one item.
         */
        public synchronized void add(Item column)
        {
            // safety check to avoid null pointers
            if (null == getItems()) setItems(new ArrayList<Item>());
            getItems().add(column);
        }

        public List<Item> getItems()
        {
            return items;
        }

        public String getStoreKey()
        {
            return storeKey;
        }

        /**
         * Reset the object for future use. The store key is cleared and the collection is emptied.
         */
        public synchronized void reset()
        {
            // The list is created first so clear never runs on null; after reset, getItems always
            // returns an empty list.
            if (null == getItems()) setItems(new ArrayList<Item>());
            setStoreKey(null);
            items.clear();
        }

        public synchronized void setItems(List<Item> items)
        {
            // Passing null clears the old list before it is dropped, so any caller still holding
            // that list also sees it empty.
            if (null == items && null != getItems()) getItems().clear();
            this.items = items;
        }

        public synchronized void setStoreKey(String storeKey)
        {
            this.storeKey = storeKey;
        }
    }

    /**
     * The model which holds the categories loaded for a store.
     */
    public static class ItemSalesTracker extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * The store key for this dataset
         */
        public String StoreKey;

        public int ItemsCount;

        /**
         * The categories being tracked
         */
        @JsonProperty("Categories")
        @ForeignCollectionField(eager = true, columnName = "Category")
        public Collection<Category> Category;

        /**
         * -1 is returned here, while the chunk id columns on Category and Item have their own
         * values.
         */
        protected int getChunkId()
        {
            return -1;
        }

        @Override
        public Class<? extends DatabaseHelper> myDatabaseHelper()
        {
            return RealTimeDatabaseHelper.class;
        }

    }

}

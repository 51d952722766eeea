/*
 * Groups the item sales tracker types. Category and Item are ORMLite tables filled from JSON,
 * ChunkInfo records chunk checksums and download dates, and ChunkList holds chunk metadata and
 * picks the next chunk still to download. ItemSalesTracker is the JSON root holding the
 * categories. Its persistObject and delete methods hand off to a new ItemSalesTrackerDbManaged
 * wrapper, which runs the shared base-class database code against ForecourtDatabaseHelper.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.util.Collection;
import java.util.Date;

public class ForecourtItemSalesTrackerModel {

    /**
     * Adapter giving the base class the tracker to store, its class for log messages, and the
     * database helper class.
     */
    public static class ItemSalesTrackerDbManaged extends ForecourtItemSalesTrackerBaseDbManaged<ItemSalesTracker, Integer> {
        private static final String TAG = ItemSalesTrackerDbManaged.class.getName();

        private ItemSalesTracker mItem;

        protected ItemSalesTracker getItem() { return mItem; }
        public ItemSalesTrackerDbManaged(ItemSalesTracker    item) { mItem = item; }
        protected Class<ItemSalesTracker> getItemClass() { return ItemSalesTracker.class; }
        /**
         * Returns the tracker's live category collection, not a copy.
         */
        protected Collection<ForecourtItemSalesTrackerModel.Category>   getItems() { return mItem.Category; }

        /**
         * The same helper class as ItemSalesTracker.myDatabaseHelper, so both sides use one
         * database.
         */
        @Override public Class<? extends DatabaseHelper> myDatabaseHelper() { return ForecourtDatabaseHelper.class; }
    }

    @DatabaseTable(tableName = "forecourttrackerCategory")
    public static class Category extends AbstractPersistableObject<Integer> implements JSONParseable {
    	public static final String ID_COLUMN="_id", STORE_KEY_COLUMN="ForecourtStoreKey",CHUNK_ID_COLUMN="ChunkId",CATEGORY_ID_COLUMN="CategoryId",NAME_COLUMN="Label";
    	
    	/**
    	 * ChunkId is left 0 here; persistObject later overwrites it and StoreKey from the tracker.
    	 */
    	public Category(String StoreKey, String Label,int CategoryId) {
            this.Label = Label;
            this.StoreKey = StoreKey;
            this.CategoryId = CategoryId;
        }
        public Category() { }

        /**
         * Local generated key, 0 on new objects, which lets createOrUpdate and foreignAutoCreate
         * insert instead of update.
         */
        @DatabaseField(columnName = ID_COLUMN, generatedId = true)
        public int _id;
        @DatabaseField(index=true)
        public String StoreKey;
        @DatabaseField
        public int ChunkId;

        /**
         * The server's "Id" maps to CategoryId, kept apart from the local _id.
         */
        @JsonProperty("Id")
        @DatabaseField
        public int CategoryId;
        @DatabaseField
        public String Label;

        /**
         * Collection of News_Items for this Category.
         * <p/>
         * <p>
         * Insures collection is populated when Category retrieved from database.
         * </p>
         */
        @ForeignCollectionField(columnName="Item",eager=true)
        @JsonProperty("News_Items")
        public Collection<Item> Item;
        /**
         * Has no DatabaseField annotation, so it is not stored in the category table.
         */
        public ItemSalesTracker     ItemSalesTrackerId;
    }

    @DatabaseTable(tableName = "trackerItem")
    public static class Item extends AbstractPersistableObject<Integer> implements JSONParseable
    {
    	public static final String ID_COLUMN="_id", STORE_KEY_COLUMN="ForecourtStoreKey",CHUNK_ID_COLUMN="ChunkId",ITEM_ID_COLUMN="ItemId",NAME_COLUMN="Label";

        @DatabaseField(columnName = ID_COLUMN, generatedId = true)
        public int _id;
        @DatabaseField(index=true)
        public String StoreKey;
        @DatabaseField
        public int ChunkId;
        @JsonProperty("Id")
        @DatabaseField
        public int ItemId;
        /**
         * canBeNull=false requires each item to reference a category before saving, which
         * persistObject ensures. foreignAutoRefresh loads the category when an item is read.
         */
        @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, canBeNull = false, columnName = "Item")
        public Category CategoryId;
        @DatabaseField
        public String  Label;
    }
    /**
     * One downloadable chunk: the server's chunk id and checksum, with the local download date and
     * count.
     */
    @DatabaseTable(tableName = "trackerChunk")
    public static class ChunkInfo extends AbstractPersistableObject<Integer> implements JSONParseable
    {
    	public static final String ID_COLUMN="_id", STORE_KEY_COLUMN="ForecourtStoreKey",CHUNK_ID_COLUMN="ChunkId",CHECKSUM_COLUMN="Checksum",DLDATE_COLUMN="DLDate",COUNT_COLUMN="Count";

        @DatabaseField(columnName = ID_COLUMN, generatedId = true)
        public int _id;
        @DatabaseField(index=true)
        public String StoreKey;
        @JsonProperty("ChunkId")
        @DatabaseField
        public int ChunkId;
        @JsonProperty("Checksum")
        @DatabaseField
        public long Checksum;
        /**
         * Null means not yet downloaded. getNextChunkToDownLoad selects chunks by this test.
         */
        @DatabaseField
        public Date DLDate = null;
        @DatabaseField
        public int Count;

        /**
         * Neither serialized to JSON nor a database column, so it resets to true on every new
         * instance.
         */
        @JsonIgnore
        public boolean updateNeeded = true;
    }

    /**
     * ChunkMap comes from ForecourtChunkListBaseDbManaged. Chunks is the list parsed from JSON.
     */
    public static class ChunkList extends ForecourtChunkListBaseDbManaged implements JSONParseable {
        public Collection<ChunkList.ChunkInfoPair> 	Chunks = null;
        public String       StoreKey = null;
        
        public ChunkList()
        {
        	super();        	
        }
        public ChunkList(String storeKey) {
        	super();
            this.StoreKey = storeKey;
            
            Chunks = null;
        }
        
        /**
         * Fills ChunkMap for this store key, which getNextChunkToDownLoad then reads.
         */
        public void LoadChunkMap() {
        	ChunkMap = ForecourtChunkListBaseDbManaged.LoadChunks(StoreKey);
        }

        @Override protected Collection<ChunkInfoPair> getChunks() { return Chunks; }
        @Override protected String getStoreKey() { return StoreKey; }
        
        /**
         * Scans ChunkMap in index order and returns the first entry with a null DLDate. For
         * example, with dates [set, null, null] it returns index 1. It returns null when the map
         * is empty or every chunk has a date.
         */
        public ChunkInfo getNextChunkToDownLoad(){
    		
    		int count =ChunkMap.size();
    		for(int i =0;i<count;i++){
    			
    			ChunkInfo tmp = ChunkMap.valueAt(i);
    			if(tmp.DLDate == null){
    				return tmp;			
    			}		
    		}
    		return null;		
    	}
        
        public static class ChunkInfoPair implements JSONParseable {
            public int      Key;
            public ChunkInfo Value;
            @JsonCreator
            public ChunkInfoPair( @JsonProperty("Key") int         key,
                                  @JsonProperty("Value") ChunkInfo value ) {
                Key = key;
                Value = value;
                // Copies the pair's key into the chunk's ChunkId. Value must therefore be
                // non-null, or construction throws.
                Value.ChunkId = key;
            }
        }
    }

    /**
     * Carries no DatabaseTable annotation. Storing it means writing its categories and items
     * through ItemSalesTrackerDbManaged.
     */
    public static class ItemSalesTracker extends AbstractPersistableObject<Integer> implements JSONParseable {
        public String                       StoreKey;
        public int                       ItemsCount;
        @JsonProperty("Categories")
        @ForeignCollectionField(columnName="Category",eager=true)
        public Collection<Category> Category;
        
        /**
         * The fixed chunk id -1 is stamped on every category and item this tracker persists.
         */
        protected int getChunkId() { return -1; }
        
        /**
         * The StoreKey argument is used, not this object's StoreKey field. A new wrapper is
         * created for each call.
         */
        public void DeleteWholeStore(String StoreKey) {
    		new ItemSalesTrackerDbManaged(this).DeleteWholeStore(StoreKey);
        }
        
        public void DeleteWholeChunk(String StoreKey,int ChunkId) {
    		new ItemSalesTrackerDbManaged(this).DeleteWholeChunk(StoreKey,ChunkId);
        }

        @Override public Class<? extends DatabaseHelper> myDatabaseHelper() { return ForecourtDatabaseHelper.class; }        
        /**
         * Returns whatever the wrapper returns, which the base class always sets to Self.
         */
        @Override public IPersistable.PersistenceType persistObject() { return new ItemSalesTrackerDbManaged(this).persistObject(); }
    }
}

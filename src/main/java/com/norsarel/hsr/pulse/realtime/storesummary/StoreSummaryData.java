/*
 * Builds the list of summary tiles shown for one store and fills each with a formatted value from
 * the real-time data model. getContent is the entry point: it reads the store's summary and store
 * item from the RealTimeDataModel singleton, then loads tile rows from the database through a
 * helper that it always releases. If the tile table is empty, it first builds the default set with
 * fillDbEmptyTiles and persists it. Each loaded tile is copied, retitled and given data according
 * to its action type, and the displayable ones are gathered into mTiles. mStore and mTiles stay
 * empty until getContent has run, so getStoreItem and getTilesCount read that call's results.
 */
package com.norsarel.hsr.pulse.realtime.storesummary;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel.RealTimeTile;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.weather.WeatherEnum;
import com.norsarel.hsr.pulse.weather.WeatherUtil;
import com.norsarel.hsr.pulse.widget.gridview.GridViewData;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.data.AbstractTile;
import com.norsarel.pcr.pulse.data.StoreSummaryDataBase;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements GridViewData through getContent, getStoreKey and getTilesCount, and takes its context
 * and the getTile, getAttributes and TileAccess helpers from StoreSummaryDataBase.
 */
public class StoreSummaryData extends StoreSummaryDataBase implements GridViewData {

	/**
	 * Log tag passed to every PulseLog enter, exit, debug and error call in this class.
	 */
	private final static String TAG = StoreSummaryData.class.getName();

    /**
	 * 
	 * This is a reference to the real time info response object for the current store
	 */
	private StoreSummaryModel.StoreSummaryItem mStoreSummary;

	/**
	 * 
	 * This is a list of tile items to be displayed on screen for summary data
	 */
	private final List<RealTimeTile> mTiles = new ArrayList();
	
	/**
	 * 
	 * This is the store item associated with this StoreSummaryData
	 */
	private StoreItem mStore = null;
	
	/**
	 * Numeric store key given to the constructor; it is turned into a String for each
	 * RealTimeDataModel lookup and is never changed afterwards.
	 */
	private final int mStoreKey;
	/**
	 * Period passed to getTile and to the RealTimeTile copy constructor; within this class it is
	 * only ever set to null, so both receive null.
	 */
	private String mPeriod;
		
	/**
	 * Constructor
	 */
	public StoreSummaryData(Context context, int storeKey) {
		// The base class holds the context that getContent later uses for resources and for
		// GlobalCalendar.
		super(context);
		mStoreKey = storeKey;
		mPeriod = null;
	}
	
	/**
	 * Fetch the current StoreSummaryItem from the datamodel.
	 */
	private void getStoreSummary() {
		// Logs entry here and exit in the finally block, so the exit is logged even if the model
		// lookup throws.
		PulseLog.getInstance().enter(TAG);
		try {
			// Replaces mStoreSummary on every call, so a result from an earlier getContent call
			// does not carry over.
			mStoreSummary = RealTimeDataModel.getInstance().getStoreSummaryItem(String.valueOf(mStoreKey));
		}
		finally {
			PulseLog.getInstance().exit(TAG);
		}
	}
    /**
     * Removes every persisted tile; the next getContent call then sees a count of zero and
     * rebuilds and persists the default set, provided the store item is found.
     */
    public void deleteAllTiles(){
        (new RealTimeTileModel.RealTimeTileDbManaged()).deleteAllTiles();
    }
	/**
	 * 
	 * This method builds the default tile items.
	 * The calling method will be responsible for persisting them.
	 * 
	 */
	public List<RealTimeTile> fillDbEmptyTiles(final StoreItem store) {
		// Returns 34 new tiles in a fixed order, each linked to the given store's key; index runs
		// from 0 to 33 and is passed to getTile, so the list position matches the value handed
		// over.
		PulseLog.getInstance().enter(TAG);

		final List<RealTimeTile> tiles = new ArrayList();
		int index = 0;
		RealTimeTile rTile;
		getContext().getResources();
		NumberFormatter.getCurrencySymbolFromStoreId(CountrySettings.getStoreCountryCode(store.getStoreKey()));

		// Each getTile call takes the tile class, the period, the store key, the action type
		// number, an activity class name, the ALL access right, the next index and a flag; the
		// action type later selects the value branch in getContent.
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 1,
				"com.norsarel.hsr.pulse.realtime.itemSales.ItemSalesActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);		
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 64,
				"com.norsarel.hsr.pulse.realtime.checkTotalList.CheckTotalListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 4, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 6, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 5, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 60, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 7, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 61, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 9, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 8, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 10, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 62, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 11, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 13, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 15, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	
		
		// Action types 16 and 2 are the only ones built with an empty activity class name; 16 is
		// the tile that getContent fills with weather data.
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 16, 
				"", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);

		// From here on the final flag is false, except for action types 69 and 74, so 18 tiles
		// pass true and 16 pass false.
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 17,
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 18, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 19, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 20, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);		

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 22, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 24, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 59, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 2,
				"", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 63, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 65, 
				"com.norsarel.hsr.pulse.realtime.checkTotalList.CheckTotalListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 3, 
				"com.norsarel.hsr.pulse.realtime.checkTotalList.CheckTotalListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);

		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 66, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 67, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 69, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 70, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 71, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 74, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, true);
		tiles.add(rTile);	
		
		rTile = getTile(RealTimeTile.class, mPeriod, store.getStoreKey(), 73, 
				"com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity", TileAccess.AccessRight.ALL.getNumericType(), index++, false);
		tiles.add(rTile);	
		
		// index has been incremented once for each added tile, so this logs 34, the same as
		// tiles.size().
		PulseLog.getInstance().d(TAG, String.format("Created %d tiles", index));
		PulseLog.getInstance().exit(TAG);
		return tiles;
	}

	@Override
	public List<RealTimeTile> getContent() {
        PulseLog.getInstance().enter(TAG);
        // Starts as an empty list, so a missing store or an SQLException leaves nothing to iterate
        // and mTiles ends up empty.
        List<RealTimeTile> tiles = new ArrayList();
        RealTimeDatabaseHelper helper = null;

        try {
            // The summary is fetched before the database work; if it is null, tiles are still
            // listed later but none get summary values.
            getStoreSummary();

            // The helper is taken here and released in the finally block whether or not the query
            // succeeds; if getHelper throws, helper stays null and the release is skipped.
            helper = InsightOpenHelperManager.getHelper(RealTimeDatabaseHelper.class);
            RuntimeExceptionDao<RealTimeTile, Integer> tileDao = helper.getRuntimeExceptionDao(RealTimeTile.class);
            QueryBuilder<RealTimeTile, Integer> queryBuilder = tileDao.queryBuilder();

            // Tiles are loaded only when a store item exists for this key; without one, the error
            // is logged and tiles stays empty.
            mStore = RealTimeDataModel.getInstance().getRealTimeStoreItem(String.valueOf(mStoreKey));
            if(mStore != null) {
                // An empty tile table means this is the first load: default tiles are built,
                // persisted through RealTimeTileDbManaged, and then read back.
                if (tileDao.countOf() == 0L) {
                    RealTimeTileModel.RealTimeTileDbManaged managed = new RealTimeTileModel.RealTimeTileDbManaged();
                    managed.addAll(fillDbEmptyTiles(mStore));
                    managed.persistObject();
                    // On first load every row comes back, with no displayed filter and no
                    // ordering; the getDisplayable check in the loop below then decides which
                    // tiles are added.
                    tiles = tileDao.queryForAll();
                } else {
                    // On later loads, only rows whose displayed column is true are read, sorted
                    // ascending by nextPage and then by itemIndex, which sets their order in
                    // mTiles.
                    queryBuilder.where().eq("displayed", true);
                    queryBuilder.orderBy("nextPage", true);
                    queryBuilder.orderBy("itemIndex", true);
                    tiles = tileDao.query(queryBuilder.prepare());
                }
            }
            else PulseLog.getInstance().e(TAG, "No store found");
        } catch (SQLException e) {
            // The exception is logged and not rethrown, so getContent carries on with whatever
            // tiles holds, normally the empty list.
            PulseLog.getInstance().e(TAG, "SQLException occurred", e);
        } finally {
            // Replacing a missing store with a new StoreItem keeps the getStoreKey and weather
            // calls below from running on null.
            if(mStore == null) mStore = new StoreItem();
            if(helper != null) InsightOpenHelperManager.releaseHelper(helper);
        }

        // Cleared only after the database work, so the list from the previous call stays in place
        // until this point.
        mTiles.clear();

        // Locale and currency code are stored on the shared model before the loop because every
        // formatting call below reads them from there.
        RealTimeDataModel instance = RealTimeDataModel.getInstance();
        instance.setStoreLocale(CountrySettings.getStoreLocale(mStore.getStoreKey()));
        instance.setStoreCountryCode(CountrySettings.getCurrencyCode(mStore.getStoreKey()));

        if (mStoreSummary != null) {
            // Item sales go into the model only when a summary exists; otherwise the model keeps
            // its previous value.
            instance.setStoreItemSales(mStoreSummary.getItemSales());
        }

        for (RealTimeTile tile : tiles) {
            // Each database tile is wrapped in a new RealTimeTile built with mPeriod, and the copy
            // is what gets changed and added.
            tile = new RealTimeTile(mPeriod, tile);
            // Attributes found for the action type and store overwrite the tile's two titles and
            // description; when none are found, the loaded values stay.
            StoreSummaryDataBase.TileAttributes tileTitles = this.getAttributes(tile.getActionType(), mStore.getStoreKey());
            if(tileTitles != null) {
                PulseLog.getInstance().d(TAG, String.format("Resetting tile attributes: title1 = '%s', title2 = '%s', description = '%s'", tileTitles.getTitle1(), tileTitles.getTitle2(), tileTitles.getDescription()));
                tile.setFirstTitle(tileTitles.getTitle1());
                tile.setSecondTitle(tileTitles.getTitle2());
                tile.setDescription(tileTitles.getDescription());
            }

            String tileText;
            // Read for every tile but used only in the weather branch; a null reporting period
            // makes that branch show the n/a text.
            Integer reportingPeriod = GlobalCalendar.getInstance(this.getContext()).getReportingPeriod();

            // The weather branch runs only for a displayable tile of type 16 in a country where
            // weather is supported; any other type 16 tile falls to the else branch, where no
            // value case matches, so it is kept if displayable but gets no data there.
            if(tile.getActionType() == 16 && tile.getDisplayable() && CountrySettings.isWeatherSupported(instance.getStoreCountryCode())) {
                // Temperature and icon are shown only when the selected reporting period compares
                // equal to the newest one; for any older period the tile shows the n/a string.
                if(reportingPeriod != null && GlobalCalendar.getInstance(this.getContext()).getReportingPeriod().compareTo(GlobalCalendar.getInstance(this.getContext()).getNewestReportingPeriod()) == 0) {
                    String value = WeatherUtil.formatTemperature(this.mStore.getTemperature(), CountrySettings.isTemperatureFahrenheit(instance.getStoreCountryCode()));
                    // The numeric value is the temperature cut to an int and then widened to
                    // Double, so 21.7 becomes 21.0; a null temperature gives a null value, and the
                    // store item is passed as the tile's third argument.
                    tile.setTileData(value, this.mStore.getTemperature() == null?null:Double.valueOf(this.mStore.getTemperature().intValue()), this.mStore, false, null);
                    // The icon comes from mapping the store's weather value, as an Integer,
                    // through WeatherEnum to a drawable resource.
                    tile.setDrawable(this.getContext().getResources().getDrawable(WeatherEnum.getWeatherEnum(Integer.valueOf(this.mStore.getWeather())).icon()));
                } else {
                    tile.setTileData(this.getContext().getResources().getString(R.string.na), null, null, false, null);
                }

                this.mTiles.add(tile);
            } else {
                // A displayable tile is added before its value is computed, so a tile that later
                // hits continue stays in mTiles, just without data set in this pass.
                if(tile.getDisplayable()) {
                    this.mTiles.add(tile);
                }

                // Without a summary, non-weather tiles are listed but get no reporting period or
                // value.
                if(this.mStoreSummary != null) {
                    // Set before the type dispatch, so tiles skipped by a continue below still
                    // carry the summary's reporting period ID.
                    tile.setReportingPeriodID(this.mStoreSummary.getReportingPeriodID());
                    double current;
                    Double percentChange = null;
                    // In every branch below, isCurrency ends up true exactly when a percent change
                    // is computed against a comparison value, and false when percentChange stays
                    // null.
                    boolean isCurrency = false;
                    double current1;
                    double fourWeeksAverage;
                    // Action type CHECK_ITEM_SALES is resolved by the tile's item ID rather than by
                    // a fixed metric. Only Total and Count value types produce data.
                    if(tile.getActionType() == PC.CHECK_ITEM_SALES) {
                        if(tile.getValueType() == AbstractTile.ValueType.Total.getValue()) {
                            // Item sales tiles look up their group totals by the tile's item ID;
                            // the comparison value is the one-week total.
                            current = this.mStoreSummary.getItemGroupTotalById(tile.getItemId());
                            current1 = this.mStoreSummary.getOneWeekItemGroupTotalById(tile.getItemId());
                            // A current total equal to Double.MIN_VALUE makes the loop skip the
                            // tile, so no data is set for it.
                            if(current == Double.MIN_VALUE) {
                                continue;
                            }
                            tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                            percentChange = NumberFormatter.calculatePercentChange(current, current1, true);
                            isCurrency = true;
                        } else {
                            // Any value type other than Total or Count is skipped.
                            if(tile.getValueType() != AbstractTile.ValueType.Count.getValue()) {
                                continue;
                            }

                            current = this.mStoreSummary.getItemGroupTotalCountById(tile.getItemId());
                            // Despite the variable's name, this holds the one-week count for the
                            // item group and is the base of the percent change.
                            fourWeeksAverage = this.mStoreSummary.getOneWeekItemGroupTotalCountById(tile.getItemId());
                            if(current == Double.MIN_VALUE) {
                                continue;
                            }
                            tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                            percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                            isCurrency = true;
                        }
                    } else if(tile.getActionType() == 18) {
                        // Fuel total is formatted as currency and compared with its four-week
                        // average.
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(this.mStoreSummary.getFuelTotal()), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                        current = this.mStoreSummary.getFuelTotal();
                        isCurrency = true;
                        percentChange = NumberFormatter.calculatePercentChange(this.mStoreSummary.getFuelTotal(), this.mStoreSummary.getAvgFourWeeksFuelTotal(), true);
                    } else if(tile.getActionType() == 1) {
                        // Action type 1 shows item sales against their four-week average.
                        current = this.mStoreSummary.getItemSales();
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(this.mStoreSummary.getItemSales()), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                        isCurrency = true;
                        percentChange = NumberFormatter.calculatePercentChange(this.mStoreSummary.getItemSales(), this.mStoreSummary.getAvgFourWeekItemSales(), true);
                    } else if(tile.getActionType() == 2) {
                        // The forecast is shown as currency but has no comparison, so
                        // percentChange stays null.
                        current = this.mStoreSummary.getItemForecast();
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(this.mStoreSummary.getItemForecast()), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                        isCurrency = false;
                        percentChange = null;
                    } else if(tile.getActionType() == 3) {
                        // Transaction count is formatted with no decimals against its four-week
                        // average.
                        current = this.mStoreSummary.getTotalTransactions();
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale()));
                        fourWeeksAverage = this.mStoreSummary.getAvgFourWeekTotalTransactions();
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                        // Also writes the transaction count to the shared model, which is the only
                        // model update in the value branches besides the earlier item sales.
                        instance.setStoreTransactionCount(this.mStoreSummary.getTotalTransactions());
                    } else if(tile.getActionType() == 65) {
                        // Outside transactions, shown as a count against their four-week average.
                        current = this.mStoreSummary.getOutsideTransactions();
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale()));
                        fourWeeksAverage = this.mStoreSummary.getAvgFourWeekOutsideTransactions();
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                    } else if(tile.getActionType() == 64) {
                        // Inside transactions, shown the same way as type 65.
                        current = this.mStoreSummary.getInsideTransactions();
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale()));
                        fourWeeksAverage = this.mStoreSummary.getAvgFourWeekInsideTransactions();
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                    } else if(tile.getActionType() == 4) {
                        // Total gallons is formatted as a whole number, although it is read as a
                        // double.
                        current = this.mStoreSummary.getTotalGallons();
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale()));
                        isCurrency = true;
                        percentChange = NumberFormatter.calculatePercentChange(this.mStoreSummary.getTotalGallons(), this.mStoreSummary.getAvgFourWeeksTotalGallons(), true);
                    } else if(tile.getActionType() == 5) {
                        // The no-sale count is compared with its four-week average.
                        current = this.mStoreSummary.getNoSales();
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale()));
                        isCurrency = true;
                        percentChange = NumberFormatter.calculatePercentChange(this.mStoreSummary.getNoSales(), this.mStoreSummary.getAvgFourWeeksNoSales(), true);
                    } else if(tile.getActionType() == 6) {
                        // Void total is shown as currency against the four-week average of voids.
                        current = this.mStoreSummary.getTotalVoids();
                        fourWeeksAverage = this.mStoreSummary.getAvgFourWeeksTotalVoids();
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                    } else if(tile.getActionType() == 7) {
                        // Refund total is shown as currency against its four-week refund average.
                        current = this.mStoreSummary.getTotalRefunds();
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(this.mStoreSummary.getTotalRefunds()), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                        isCurrency = true;
                        percentChange = NumberFormatter.calculatePercentChange(this.mStoreSummary.getTotalRefunds(), this.mStoreSummary.getAvgFourWeeksRefunds(), true);
                    } else if(tile.getActionType() == 8) {
                        // Types 8, 9, 10, 62 and 66 show an item-type currency total without a
                        // comparison; types 71, 19, 24, 63 and 67 show the matching item-type
                        // count.
                        current = this.mStoreSummary.getTotalByType(Realtime.ItemType.GiftCard);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 71) {
                        current = this.mStoreSummary.getTotalCountByType(Realtime.ItemType.Carwash);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                    } else if(tile.getActionType() == 9) {
                        current = this.mStoreSummary.getTotalByType(Realtime.ItemType.Carwash);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 10) {
                        current = this.mStoreSummary.getTotalByType(Realtime.ItemType.MoneyOrder);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 19) {
                        current = this.mStoreSummary.getTotalCountByType(Realtime.ItemType.GiftCard);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                    } else if(tile.getActionType() == 20) {
                        // Lottery and Lotto counts are added together, so 3 and 2 are shown as 5;
                        // types 11, 22 and 13 combine the same pairs for totals and for winners.
                        current = this.mStoreSummary.getTotalCountByType(Realtime.ItemType.Lottery) + this.mStoreSummary.getTotalCountByType(Realtime.ItemType.Lotto);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                    } else if(tile.getActionType() == 11) {
                        current = this.mStoreSummary.getTotalByType(Realtime.ItemType.Lottery) + this.mStoreSummary.getTotalByType(Realtime.ItemType.Lotto);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 22) {
                        current = this.mStoreSummary.getTotalCountByType(Realtime.ItemType.LotteryWinner) + this.mStoreSummary.getTotalCountByType(Realtime.ItemType.LottoWinner);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, RealTimeDataModel.getInstance().getStoreLocale());
                    } else if(tile.getActionType() == 13) {
                        current = this.mStoreSummary.getTotalByType(Realtime.ItemType.LotteryWinner) + this.mStoreSummary.getTotalByType(Realtime.ItemType.LottoWinner);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 24) {
                        current = this.mStoreSummary.getTotalCountByType(Realtime.ItemType.MoneyOrder);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                    } else if(tile.getActionType() == 15) {
                        // Types 15 and 17 read the DriveOff tender total and count rather than an
                        // item-type value.
                        current = this.mStoreSummary.getTenderTotalByType(Realtime.TenderType.DriveOff);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 17) {
                        current = this.mStoreSummary.getTenderTotalCountByType(Realtime.TenderType.DriveOff);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                        isCurrency = false;
                        percentChange = null;
                    } else if(tile.getActionType() == 59) {
                        // Price override total is compared with the AvgFourWeeks history value of
                        // the same metric.
                        current = this.mStoreSummary.getTotal(Realtime.TransactionMetricType.PriceOverride, Realtime.HistoryType.Current);
                        fourWeeksAverage = this.mStoreSummary.getTotal(Realtime.TransactionMetricType.PriceOverride, Realtime.HistoryType.AvgFourWeeks);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                    } else if(tile.getActionType() == 70) {
                        // Offline approvals have a total (type 70) and a count (type 69), both for
                        // the current history only.
                        current = this.mStoreSummary.getTotal(Realtime.TransactionMetricType.OfflineApprovals, Realtime.HistoryType.Current);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 69) {
                        current = this.mStoreSummary.getCount(Realtime.TransactionMetricType.OfflineApprovals, Realtime.HistoryType.Current);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                    } else if(tile.getActionType() == 60) {
                        // Price override count, compared with its four-week average count.
                        current = this.mStoreSummary.getCount(Realtime.TransactionMetricType.PriceOverride, Realtime.HistoryType.Current);
                        fourWeeksAverage = this.mStoreSummary.getCount(Realtime.TransactionMetricType.PriceOverride, Realtime.HistoryType.AvgFourWeeks);
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale()));
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                    } else if(tile.getActionType() == 61) {
                        // Penny sale count, current only, with no comparison.
                        current = this.mStoreSummary.getCount(Realtime.TransactionMetricType.PennySale, Realtime.HistoryType.Current);
                        tileText = NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale());
                        isCurrency = false;
                    } else if(tile.getActionType() == 62) {
                        current = this.mStoreSummary.getTotalByType(Realtime.ItemType.DepartmentSale);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 63) {
                        current = this.mStoreSummary.getTotalCountByType(Realtime.ItemType.DepartmentSale);
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, RealTimeDataModel.getInstance().getStoreLocale()));
                        isCurrency = false;
                    } else if(tile.getActionType() == 66) {
                        current = this.mStoreSummary.getTotalByType(Realtime.ItemType.Unidentified);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                    } else if(tile.getActionType() == 67) {
                        current = this.mStoreSummary.getTotalCountByType(Realtime.ItemType.Unidentified);
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, RealTimeDataModel.getInstance().getStoreLocale()));
                        isCurrency = false;
                    } else if(tile.getActionType() == 73) {
                        // Price promotion total (type 73) and count (type 74) are each compared
                        // with their AvgFourWeeks value.
                        current = this.mStoreSummary.getTotal(Realtime.TransactionMetricType.PricePromotion, Realtime.HistoryType.Current);
                        tileText = NumberFormatter.formatCurrency(Double.valueOf(current), 0.0D, 0, instance.getStoreLocale(), false, 8, instance.getStoreCountryCode());
                        fourWeeksAverage = this.mStoreSummary.getTotal(Realtime.TransactionMetricType.PricePromotion, Realtime.HistoryType.AvgFourWeeks);
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                    } else if(tile.getActionType() == 74) {
                        current = this.mStoreSummary.getCount(Realtime.TransactionMetricType.PricePromotion, Realtime.HistoryType.Current);
                        fourWeeksAverage = this.mStoreSummary.getCount(Realtime.TransactionMetricType.PricePromotion, Realtime.HistoryType.AvgFourWeeks);
                        tileText = String.valueOf(NumberFormatter.formatNumber(Double.valueOf(current), 0, instance.getStoreLocale()));
                        percentChange = NumberFormatter.calculatePercentChange(current, fourWeeksAverage, true);
                        isCurrency = true;
                    }else{
                        // Action types with no case here get no data; a displayable one has
                        // already been added to mTiles.
                        continue;
                    }

                    // current is passed boxed as the raw value, the store argument is null, and
                    // the isCurrency flag and percentChange come from the branch above.
                    tile.setTileData(tileText, Double.valueOf(current), null, isCurrency, percentChange);
                }
            }
        }

        PulseLog.getInstance().exit(TAG);
        return mTiles;
    }

	/**
	 * Null until getContent runs; after that, the found store item or an empty StoreItem when none
	 * was found.
	 */
	public StoreItem getStoreItem() {
		return mStore;
	}

	@Override
	public int getStoreKey() {
		return mStoreKey;
	}

	@Override
	public int getTilesCount() {
		return mTiles.size();
	}
}

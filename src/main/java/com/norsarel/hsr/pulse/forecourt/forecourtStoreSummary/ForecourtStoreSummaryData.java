/*
 * Builds the tiles shown on a forecourt store summary screen from a locally stored tile table and
 * the shared ForecourtDataModel. getContent loads the saved tiles through an ORMLite DAO. If the
 * table is empty, it first seeds it with the defaults from fillDbEmptyTiles. It then resolves the
 * store item, applies per-store title overrides and fills each tile's figure from the current
 * store detail. addDynamicTiles builds one extra tile per tank, using the merged topology, device
 * status and level readings from getTankLevelData. getContent also stores the store locale in the
 * data model, which the tank percentage formatting in addDynamicTiles reads afterwards.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTankLevelData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel.ForecourtTile;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel.ForecourtTileDbManaged;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.widget.gridview.ForecourtGridViewData;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.data.StoreSummaryDataBase;
import com.norsarel.pcr.pulse.forecourt.model.CustomerTransactionCounts;
import com.norsarel.pcr.pulse.forecourt.model.DeviceStatuses;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.model.TankLevels;
import com.norsarel.pcr.pulse.forecourt.model.Tanks;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Supplies grid data for the forecourt summary and keeps the tiles and store item from the last
 * getContent call, which getTilesCount and getStoreItem report.
 */
public class ForecourtStoreSummaryData extends StoreSummaryDataBase
		implements ForecourtGridViewData
{
    private static final String TAG = ForecourtStoreSummaryData.class.getCanonicalName();

    /**
     * Holds only the tiles from the last getContent call that are displayable and not tank tiles.
     * It is cleared and rebuilt on every call.
     */
    private final List<ForecourtTile> mTiles = new ArrayList<>();
    /**
     * Reused across calls: addDynamicTiles clears and refills this same list and returns it, so a
     * list a caller kept from an earlier call changes on the next call.
     */
    private final List<ForecourtTile> tankTiles = new ArrayList<>();
    /**
     * Resolved from the data model's store list in getContent. The finally block there replaces
     * null with an empty item, so it is non-null whenever getContent returns normally.
     */
    private ForecourtStoreItem mStore = null;
    /**
     * Looked up in the store list by its decimal string form, so 42 is looked up as "42".
     */
    private final int mStoreKey;

    public ForecourtStoreSummaryData(Context context, int storeKey)
	{
		super(context);
        mStoreKey = storeKey;
	}

    /**
     * Treats every ID except the success value as a failed sale, including IDs that match no known
     * status.
     */
    private boolean isNotSuccessfulFuelSale(int id)
    {
        return (id != Forecourt.CustomerTransactionStatusType.CustomerTransactionStatus_Success.getValue());
    }

	/**
	 * To add dynamic tiles to the store summary view
	 *
	 * @return the tank tiles
	 */
	public List<ForecourtTile> addDynamicTiles()
	{
		// Adds dynamic tile(Tank tiles) to store summary view
        tankTiles.clear();
        // getTankLevelData dereferences the store detail without a check, so it must only be
        // reached inside this null guard.
        ForecourtStoreDetail storeDetails = ForecourtDataModel.getInstance().getForecourtStoreDetail();
        if (storeDetails != null)
        {
            ForecourtTankLevelData[] tankLevelData = getTankLevelData();
            // The "0" pattern prints whole numbers only, with the default half-even rounding, so a
            // volume of 1234.5 shows as "1234".
            DecimalFormat df = new DecimalFormat("0");
            for (ForecourtTankLevelData d : tankLevelData)
            {
                ForecourtTile t = new ForecourtTile(null);
                int tankNumber = d.getTankNumber();
                String tankProduct = d.getProductName();
                Double fuelVolume = d.getFuelVolume();
                Double ullage = d.getUllage();
                String name = "Tank " + tankNumber + " - Volume";
                t.addTitle(name,tankProduct);
                t.setAccess(TileAccess.AccessRight.ALL.getNumericType());
                t.setActionType(PC.FORECOURT_TANK_VOLUME);
                t.setActionClass("com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity");
                t.setIsTankTile(true);
                t.setDisplayed(true);

                // The tank volume is shown only when the selected reporting period equals the
                // newest one. Any older period, or a missing period on either side, shows N/A,
                // because the tank readings describe the current state only.
                Integer selectedReportingPeriodID = GlobalCalendar.getInstance(getContext()).getReportingPeriod();
                Integer newestReportingPeriodId = GlobalCalendar.getInstance(getContext()).getNewestReportingPeriod();
                String tileData;
                if (selectedReportingPeriodID == null || newestReportingPeriodId == null || selectedReportingPeriodID.compareTo(newestReportingPeriodId) != 0)
                {
                    tileData = getContext().getResources().getString(R.string.na);
                    t.setTileData(tileData, null, null);
                    t.setTankPercent("");
                }
                else
                {
                    // Offline tanks never have readings merged into them by getTankLevelData, so
                    // this branch shows the offline text instead of a number.
                    if (!d.isTankOnline())
                    {
                        tileData = getContext().getResources().getString(R.string.offline);
                        t.setTileData(tileData, null, null);
                        t.setTankPercent("");
                    }
                    else
                    {
                        try
                        {
                            // If the volume or ullage is null, the format or the unboxing in the
                            // division throws, and the catch below turns the tile into N/A.
                            tileData = df.format(fuelVolume);
                            t.setTileData(tileData, null, null);
                            // The fill ratio is volume over volume plus ullage. For example, 3000
                            // in the tank with 1000 of ullage gives 3000 / 4000 = 0.75.
                            double pct = fuelVolume / (fuelVolume + ullage);
                            // Uses the store locale that getContent put into the data model, so
                            // percentages follow the store's country.
                            t.setTankPercent(NumberFormatter.formatPercent(pct, ForecourtDataModel.getInstance().getStoreLocale()));
                        }
                        catch (Exception e)
                        {
                            PulseLog.getInstance().e(TAG, "Error doing tank tile math", e);
                            tileData = getContext().getResources().getString(R.string.na);
                            t.setTileData(tileData, null, null);
                            t.setTankPercent("");
                        }
                    }
                }

                // The period stamped on the tile comes from the store detail, not from the
                // calendar selection checked above.
                t.setReportingPeriodID(storeDetails.getReportingPeriodID());
                tankTiles.add(t);
            }

        }
        return tankTiles;
	}

    private ForecourtTankLevelData[] getTankLevelData()
    {
        ForecourtStoreDetail forecourtStoreDetail = ForecourtDataModel.getInstance().getForecourtStoreDetail();

        // A TreeMap keyed by tank number makes the returned array sorted by ascending tank number.
        // A tank number that appears twice in the topology keeps only its last entry.
        Map<Integer,ForecourtTankLevelData> tankLevelDataMap = new TreeMap<>();
        for (Tanks t : forecourtStoreDetail.getTopology().getTanks())
        {
            ForecourtTankLevelData d = new ForecourtTankLevelData();
            d.setData(t.getTankNumber(),t.getProductName(),t.getCapacity());
            tankLevelDataMap.put(t.getTankNumber(), d);
        }
        for(Integer key: tankLevelDataMap.keySet())
        {
            ForecourtTankLevelData dat = tankLevelDataMap.get(key);
            // Every status for the tank is checked without stopping, so the last matching status
            // in the list decides whether the tank is online. A tank with no tank-type status
            // entry keeps whatever online value ForecourtTankLevelData starts with.
            for(int statuses=0; statuses<((forecourtStoreDetail.getDeviceStatuses().size())); statuses++)
            {
                DeviceStatuses stat = forecourtStoreDetail.getDeviceStatuses().get(statuses);
                if(stat.getDeviceType() == Forecourt.DeviceType.DeviceType_Tank.getValue() && stat.getDeviceAddress() == dat.getTankNumber())
                {
                    if(stat.getEventType() == Forecourt.DeviceEventType.DeviceEventType_Online.getValue())
                    {
                        dat.setTankOnline(true);
                    }
                    else
                    {
                        dat.setTankOnline(false);
                    }
                }
            }
        }
        for(Integer key: tankLevelDataMap.keySet())
        {
            ForecourtTankLevelData data = tankLevelDataMap.get(key);
            // Level readings are merged only into tanks marked online. For those, the first
            // TankLevels entry with the same tank number is used and later duplicates are ignored
            // because of the break.
            if(data.isTankOnline())
            {
                for(int levels=0; levels<(forecourtStoreDetail.getTankLevels().size()); levels++)
                {
                    TankLevels newVals = forecourtStoreDetail.getTankLevels().get(levels);
                    if(!(forecourtStoreDetail.getTankLevels().isEmpty()))
                    {
                        if (newVals.getTankNumber() == data.getTankNumber())
                        {
                            data.setData(newVals.getFuelHeight(), newVals.getFuelVolume(),
                                    newVals.getWaterHeight(), newVals.getWaterVolume(), newVals.getUllage());
                            break;
                        }
                    }
                }
            }
        }
        // The map is copied into an array in key order, which sets the order of tank tiles in
        // addDynamicTiles.
        ForecourtTankLevelData[] tankLevelData = new ForecourtTankLevelData[tankLevelDataMap.size()];
        int i=0;
        for(Integer key: tankLevelDataMap.keySet())
        {
            tankLevelData[i] = tankLevelDataMap.get(key);
            i++;
        }

        return tankLevelData;
    }

	/**
	 * Deletes all the tile created for a store
	 */
	public void deleteAllTiles()
	{
        // Because getContent seeds defaults whenever the tile table is empty, the next getContent
        // call after this recreates the default set.
        new ForecourtTileDbManaged().deleteAllTiles();
	}

	/**
	 * Fills the first time when there are no tiles for a store
	 *
	 * @param storeItem store the tiles are created for
	 * @return List of ForecourtTile with Display attribute of ForecourtTile as true/false. False will depict tile not viewable to users.
	 */
	public List<ForecourtTile> fillDbEmptyTiles(ForecourtStoreItem storeItem)
	{
        // Requires a non-null storeItem, since each tile is created with its store key.
        PulseLog.getInstance().enter(TAG);
        List<ForecourtTile> tiles = new ArrayList<>();
        //Creating tiles
        tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_TOTAL_GALLONS, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 0, true));
        tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_PUMPS_DOWN, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 1, true));
        tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_PRINTERS_DOWN, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 2, true));
        tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_CARD_READ_ERRORS, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 3, true));
        tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_HOSES_BELOW_FLOW_RATE, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 4, true));
		tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_ABANDONED_FUEL_SALES, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 5, true));
		tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 6, true));
		tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_PUMPS_0_GALLONS, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 7, true));
        tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_HOSES_ABOVE_FLOW_RATE, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 8, false));
        tiles.add(getTile(ForecourtTile.class, null, storeItem.getStoreKey(), PC.FORECOURT_HOSES_MAX_FLOW_RATE, "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity", TileAccess.AccessRight.ALL.getNumericType(), 9, false));
        PulseLog.getInstance().d(TAG, String.format("Created %d tiles", tiles.size()));
        PulseLog.getInstance().exit(TAG);
		return tiles;
	}

    /**
     * Method to retrieve the content of a store
     *
     * @return tiles for store summary.
     */
    @Override
	public List<ForecourtTile> getContent()
	{
        List<ForecourtTile> containedTiles = new ArrayList<>();
        ForecourtDatabaseHelper helper = null;
		try
		{
			// The helper taken here must be handed back to InsightOpenHelperManager. The finally
			// block releases it on every exit that reaches it, including after a logged
			// SQLException.
			helper = InsightOpenHelperManager.getHelper(ForecourtDatabaseHelper.class);
			RuntimeExceptionDao<ForecourtTile, Integer> dao = helper.getRuntimeExceptionDao(ForecourtTile.class);
			QueryBuilder<ForecourtTile, Integer> qb = dao.queryBuilder();
            // If the data model has no store list yet, no query runs, containedTiles stays empty,
            // and the method returns an empty list.
            if (ForecourtDataModel.getInstance().getForecourtStoreList() != null)
            {
                mStore = ForecourtDataModel.getInstance().getForecourtStoreList().getForecourtStoreItem(String.valueOf(mStoreKey));

                // An empty table triggers first-time seeding. After persisting, the method returns
                // every row, hidden ones included, without the ordering used on later calls;
                // hidden tiles are still dropped by the displayable check below.
                if (dao.countOf() == 0)
                {
                    //No rows found, fill with the default tiles
                    ForecourtTileDbManaged storeSummaryTiles = new ForecourtTileDbManaged();
                    List<ForecourtTile> tiles = fillDbEmptyTiles(mStore);
                    storeSummaryTiles.addAll(tiles);
                    storeSummaryTiles.persistObject();
                    containedTiles = dao.queryForAll();
                }
                else
                {
                    // On later calls only rows with displayed set to true are read, ordered by
                    // page and then by position on the page. The strings must match the
                    // ForecourtTile column names.
                    qb.where().eq("displayed",true);
                    qb.orderBy("nextPage", true);
                    qb.orderBy("itemIndex", true);
                    PreparedQuery<ForecourtTile> pq = qb.prepare();
                    containedTiles = dao.query(pq);
                }
            }
		}
		catch (SQLException ex)
		{
			// A SQLException is only logged. The method then carries on with whatever tiles were
			// gathered, possibly none.
			PulseLog.getInstance().d(TAG, "SQLException occurred", ex);
		}
		finally
		{
            // This fallback keeps the mStore.getStoreKey() calls below from failing when the store
            // key was not found in the store list.
            if(mStore == null)
            {
                mStore = new ForecourtStoreItem();
            }
            if(helper != null)
            {
                InsightOpenHelperManager.releaseHelper(helper);
            }
		}

        mTiles.clear();

        // The "#" pattern prints whole numbers with half-even rounding and no grouping, so 12.5
        // becomes "12" and 13.5 becomes "14".
        DecimalFormat dfTileData = new DecimalFormat("#");
        // Sets the locale and country code before the tiles are filled. addDynamicTiles later
        // reads this locale for its percentages.
        ForecourtDataModel.getInstance().setStoreLocale(CountrySettings.getStoreLocale(mStore.getStoreKey()));
        ForecourtDataModel.getInstance().setStoreCountryCode(CountrySettings.getStoreCountryCode(mStore.getStoreKey()));
        ForecourtStoreDetail storeDetails = ForecourtDataModel.getInstance().getForecourtStoreDetail();

        for (ForecourtTile workingTile : containedTiles)
		{
            ForecourtTile newTile = new ForecourtTile(null, workingTile);
            // getAttributes may return null, in which case the tile keeps the titles and
            // description it was stored with.
            TileAttributes attributes = this.getAttributes(newTile.getActionType(), mStore.getStoreKey());
			if(attributes != null)
			{	//Found attribute information (title1, title2 and description for a tile)
                PulseLog.getInstance().d(TAG, String.format("Resetting tile attributes: title1 = '%s', title2 = '%s', description = '%s'", attributes.getTitle1(), attributes.getTitle2(), attributes.getDescription()));
                newTile.setFirstTitle(attributes.getTitle1());
                newTile.setSecondTitle(attributes.getTitle2());
                newTile.setDescription(attributes.getDescription());
			}

			// The tile is added before its data is set below. Because the list holds the same
			// object, the values set afterwards still appear in the returned tiles. Tiles that are
			// not added still pass through the data branches but are not returned.
			if (newTile.getDisplayable() && !newTile.getIsTankTile())
			{
                mTiles.add(newTile);
			}

            // Without a store detail, the tiles are returned with their stored content and no
            // reporting period.
            if (storeDetails == null)
            {
                continue;
            }

            String tileData;
            Double dataRaw;
            if(newTile.getActionType() == PC.FORECOURT_TOTAL_GALLONS) // 'Fuel Sales'
            {
                tileData = dfTileData.format(storeDetails.getTotalFuelQuantity());
                dataRaw = storeDetails.getTotalFuelQuantity();
                newTile.setTileData(tileData, dataRaw, null);

            }
            else if(newTile.getActionType() == PC.FORECOURT_PUMPS_DOWN) // 'Dispenser Errors'
            {
                dataRaw = (double) storeDetails.getFuelingPointErrorCount();
                tileData = dfTileData.format(storeDetails.getFuelingPointErrorCount());
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_PRINTERS_DOWN) // 'Printer Errors'
            {
                tileData = dfTileData.format(storeDetails.getFuelingPointPrinterErrorCount());
                dataRaw = (double) storeDetails.getFuelingPointPrinterErrorCount();
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_CARD_READ_ERRORS) // 'Swipe Errors'
            {
                dataRaw = (double) storeDetails.getMSRSwipeErrorCount();
                tileData = dfTileData.format(dataRaw);
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_HOSES_BELOW_FLOW_RATE) // 'Low Avg Flow'
            {
                tileData = dfTileData.format(storeDetails.getLowAvgFlowRateCount());
                dataRaw = (double) storeDetails.getLowAvgFlowRateCount();
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_HOSES_ABOVE_FLOW_RATE) // 'High Avg Flow'
            {
                tileData = dfTileData.format(storeDetails.getHighAvgFlowRateCount());
                dataRaw = (double) storeDetails.getHighAvgFlowRateCount();
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_HOSES_MAX_FLOW_RATE) // 'High Flow'
            {
                tileData = dfTileData.format(storeDetails.getHighFlowRateCount());
                dataRaw = (double) storeDetails.getHighFlowRateCount();
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_ABANDONED_FUEL_SALES) // 'Fuel Sale Error'
            {
                // Starts at zero and adds the count of every transaction status except success.
                // For example, success 10, one failure status 2 and another 3 give 5.0, shown as
                // "5".
                dataRaw = 0.0 ;
                if(!(storeDetails.getCustomerTransactionCounts().isEmpty()))
                {
                    for (int types = 0; types < (storeDetails.getCustomerTransactionCounts().size()); types++)
                    {
                        if (isNotSuccessfulFuelSale(storeDetails.getCustomerTransactionCounts().get(types).getID()))
                        {
                            dataRaw += storeDetails.getCustomerTransactionCounts().get(types).getCount();
                        }
                    }
                }
                tileData = dfTileData.format(dataRaw);
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_PUMPS_0_GALLONS) // 'Fueling Points with No Dispensed Fuel'
            {
                dataRaw = (double) storeDetails.getFuelingPointNoDispensedFuelCount();
                tileData = dfTileData.format(dataRaw);
                newTile.setTileData(tileData, dataRaw, null);
            }
            else if(newTile.getActionType() == PC.FORECOURT_CAR_WASH_CONTROLLER_STATUS) // car wash controller state
            {
                // Shows N/A unless the store has at least one car wash controller. With
                // controllers present, it shows offline if the error flag is set and online
                // otherwise.
                tileData = getContext().getResources().getString(R.string.na);
                if(mStore.getCarwashControllerCount() > 0 && !(mStore.getCarWashControllerError()))
                {
                    tileData = getContext().getResources().getString(R.string.online);
                }
                else if(mStore.getCarwashControllerCount() > 0 && mStore.getCarWashControllerError())
                {
                    tileData = getContext().getResources().getString(R.string.offline);
                }
                newTile.setTileData(tileData, null, null);
            }

            // Each tile's reporting period comes from the store detail, so every tile filled here
            // shares the same period.
            newTile.setReportingPeriodID(storeDetails.getReportingPeriodID());
        }
        return mTiles;
	}

    public ForecourtStoreItem getStoreItem()
    {
        // Null until getContent has run, and an empty placeholder item if the store was not found.
        return mStore;
    }
    @Override
    public int getStoreKey()
    {
        return mStoreKey;
    }

	@Override
	public int getTilesCount()
	{
		// Counts only the displayable non-tank tiles from the last getContent call. Tank tiles
		// from addDynamicTiles are not included.
		return mTiles.size();
	}
}

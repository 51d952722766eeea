/*
 * Holds one process-wide store of real-time report data: checks, item sales, store summaries,
 * check details, reporting periods and store settings. Callers reach it through getInstance(), and
 * setInstance() can swap in another model, such as a deserialized one. Container fields start as
 * null and the add methods create them on first use. Each container setter, when given null, first
 * calls reset() on the container it is about to drop, and reset() on this model runs those setters
 * with null to empty the model. Numeric fields store a sentinel instead of null.
 */
package com.norsarel.hsr.pulse.realtime.model;

import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItemWrapper;
import com.norsarel.pcr.pulse.realtime.model.ReportingPeriods;
import com.norsarel.pcr.pulse.realtime.model.itemSales.ItemTypeReport;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Checks;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.TransactionTypeReport;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.SerializeUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class RealTimeDataModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final String TAG = RealTimeDataModel.class.getName();

    /**
     * The single shared model; it is created on first getInstance() or replaced by setInstance(),
     * both guarded by the class lock.
     */
    private static RealTimeDataModel instance;

    private CheckDetailModel.CheckDetailWrapper          checkDetailWrapper;
    private Checks                                       checkList;
    private Checks                                       checksByHour;
    private String                                       countryCode;
    private boolean                                      isNewsFilterTemp;
    private Checks                                       itemSalesChecks;
    private ItemSalesTrackerModel.ItemSalesGroups        itemSalesGroups;
    private ItemTypeReport                               itemTypeReport;

    private SummaryModel.RealTimeStoreList               realTimeStoreList;

    private ReportingPeriods                             reportingPeriods;
    private boolean                                      showEmployeeName;
    private String                                       storeCountryCode;
    private double                                       storeItemSales;
    private StoreItemWrapper                             storeItemWrapper;
    private Locale                                       storeLocale;
    private StoreSummaryModel.StoreSummaryItemWrapper    storeSummaryItemWrapper;
    /**
     * Integer.MIN_VALUE here means no reporting period has been set; both initialize() and a null
     * passed to the setter store it.
     */
    private int                                          storeSummaryReportingPeriod;
    private double                                       storeTransactionCount;
    private Checks                                       totalTransactionChecks;



    private TransactionTypeReport                        transactionTypeReport;

    /**
     * Used as singleton datastore
     */
    private RealTimeDataModel()
    {
        // The constructor is private, so getInstance() is the only path that builds a model, and
        // every new model starts with these defaults.
        initialize();
    }

    /**
     * The static synchronized methods lock on the class, not on the instance that the instance
     * methods lock on, so creating or swapping the singleton never waits on an instance-level
     * operation.
     */
    public static synchronized RealTimeDataModel getInstance()
    {
        if (instance == null)
        {
            instance = new RealTimeDataModel();
        }

        return instance;
    }

    /**
     * Sets the flags and the reporting-period sentinel that a new model starts with; the object
     * fields are left null until they are used.
     */
    private void initialize()
    {
        isNewsFilterTemp = false;
        showEmployeeName = false;
        storeSummaryReportingPeriod = Integer.MIN_VALUE;
    }

    /**
     * Set the model replacement (normally the serialized version)
     *
     * @param model
     *            The model to use as the singleton
     */
    public static synchronized void setInstance(final RealTimeDataModel model)
    {
        // The instance that was there before is not reset, so any caller still holding it keeps
        // seeing its data.
        instance = model;

    }

    /**
     * Add a store item to the realtime store item list.
     *
     * @param item
     *            The store item to add
     */
    public synchronized void add(final StoreItem item)
    {
        // The list is created lazily, so the first add after construction or after reset() sets up
        // an empty list before appending.
        if (null == realTimeStoreList)
        {
            setRealTimeStoreList(new SummaryModel.RealTimeStoreList());
        }
        getRealTimeStoreList().add(item);
    }

    /**
     * Takes a {@link CheckDetailModel.CheckDetail} and adds it to the appropriate location. This method will not reset containers.
     *
     * @param detailItem
     *            The check detail to add
     */
    public synchronized void addCheckDetail(final CheckDetailModel.CheckDetail detailItem)
    {
        // getCheckDetailWrapper() logs a count on every call, so this method logs on both the
        // check and the add.
        if (null == getCheckDetailWrapper())
        {
            setCheckDetailWrapper(new CheckDetailModel.CheckDetailWrapper());
        }
        getCheckDetailWrapper().addCheckDetail(detailItem);
    }

    public synchronized void addStoreItem(StoreItem storeItem)
    {
        if (null == getStoreItemWrapper())
        {
            setStoreItemWrapper(new StoreItemWrapper());
        }
        // Items are stored in the wrapper under their own store key, so the item must not be null
        // and it is looked up again by that key; this is a separate container from the
        // realTimeStoreList used by add().
        getStoreItemWrapper().addStoreItem(storeItem.getStoreKey(), storeItem);
    }

    public synchronized void addStoreSummaryItem(StoreSummaryModel.StoreSummaryItem storeSummaryItem)
    {
        if (null == getStoreSummaryItemWrapper())
        {
            setStoreSummaryItemWrapper(new StoreSummaryModel.StoreSummaryItemWrapper());
        }
        getStoreSummaryItemWrapper().addStoreSummaryItem(storeSummaryItem.getStoreKey(), storeSummaryItem);
    }

    /**
     * Returns null when no wrapper exists yet; otherwise the wrapper does the lookup by store key
     * and check id.
     */
    public CheckDetailModel.CheckDetail getCheckDetail(final String lastCheckItemStoreKey, final String checkId)
    {
        if (null != getCheckDetailWrapper())
        {
            return getCheckDetailWrapper().getCheckDetail(lastCheckItemStoreKey, checkId);
        } else
        {
            return null;
        }
    }

    public CheckDetailModel.CheckDetailWrapper getCheckDetailWrapper()
    {
        // The count is 0 when either the wrapper or its list is null, so the debug line always
        // prints a number; a wrapper holding 3 details logs "There are 3 CheckDetailItems".
        final int detailCount = (null == checkDetailWrapper || null == checkDetailWrapper.getCheckDetailList()) ? 0
                : checkDetailWrapper.getCheckDetailList().size();
        PulseLog.getInstance().d(TAG, String.format("There are %d CheckDetailItems", detailCount));

        return checkDetailWrapper;
    }

    public Checks getCheckList()
    {
        return checkList;
    }

    public Checks getChecksByHour()
    {
        return checksByHour;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public Checks getItemSalesChecks()
    {
        return itemSalesChecks;
    }

    public ItemSalesTrackerModel.ItemSalesGroups getItemSalesGroups()
    {
        return itemSalesGroups;
    }

    public ItemTypeReport getItemTypeReport()
    {
        return itemTypeReport;
    }

    public StoreItem getRealTimeStoreItem(final String lastStoreId)
    {
        // Gives null both when the list was never created and when the list has no item for the
        // key.
        return null != getRealTimeStoreList() ? getRealTimeStoreList().getStoreItem(lastStoreId) : null;
    }

    public SummaryModel.RealTimeStoreList getRealTimeStoreList()
    {
        return realTimeStoreList;
    }

    public ReportingPeriods getReportingPeriods()
    {
        return reportingPeriods;
    }

    public String getStoreCountryCode()
    {
        return storeCountryCode;
    }

    public StoreItem getStoreItem(final String storeKey)
    {
        // Null means either that no store item has been added since the last reset or that there
        // is none for this key.
        return getStoreItemWrapper() != null ? getStoreItemWrapper().getStoreItem(storeKey) : null;
    }

    public double getStoreItemSales()
    {
        return storeItemSales;
    }

    public StoreItemWrapper getStoreItemWrapper()
    {
        return storeItemWrapper;
    }

    public Locale getStoreLocale()
    {
        return storeLocale;
    }

    public StoreSummaryModel.StoreSummaryItem getStoreSummaryItem(final String storeKey)
    {
        return getStoreSummaryItemWrapper() != null ? getStoreSummaryItemWrapper().getStoreSummaryItem(storeKey) : null;
    }

    public StoreSummaryModel.StoreSummaryItemWrapper getStoreSummaryItemWrapper()
    {
        return storeSummaryItemWrapper;
    }

    public int getStoreSummaryReportingPeriod()
    {
        return storeSummaryReportingPeriod;
    }

    public double getStoreTransactionCount()
    {
        return storeTransactionCount;
    }

    public Checks getTotalTransactionChecks()
    {
        return totalTransactionChecks;
    }

    public TransactionTypeReport getTransactionTypeReport()
    {
        return transactionTypeReport;
    }

    /**
     * Built on getCheckDetail(), so it is false when the wrapper is missing as well as when there
     * is no match.
     */
    public boolean hasCheckDetail(String storeKey, String checkId)
    {
        return getCheckDetail(storeKey, checkId) != null;
    }

    public boolean isNewsFilterTemp()
    {
        return isNewsFilterTemp;
    }

    public boolean isShowEmployeeName()
    {
        return showEmployeeName;
    }

    /**
     * Serializes this object and logs the size
     *
     * @param tag
     *            Calling context tag
     */
    public synchronized void logMemory(final String tag)
    {
        // Measures the object that getInstance() returns, which is this model unless setInstance()
        // has swapped the singleton.
        PulseLog.getInstance().d(TAG, String.format("%s - Memory size: %d", tag, SerializeUtils.serializationSize(getInstance())));
    }

    /**
     * Replace the store items in the model.
     *
     * @param items
     *            The new store items, or null to empty the list
     */
    public synchronized void replace(final List<StoreItem> items)
    {
        // The list is created even when items is null, so after this call getRealTimeStoreList()
        // is never null.
        if (null == realTimeStoreList)
        {
            setRealTimeStoreList(new SummaryModel.RealTimeStoreList());
        }

        // Null empties the existing list in place; a non-null list is passed on to the list's own
        // replace.
        if (null != items)
            getRealTimeStoreList().replace(items);
        else
            getRealTimeStoreList().reset();
    }

    /**
     * Not synchronized itself; each setter takes the lock on its own, so another thread can run
     * between the steps. Country codes, locale, flags, storeTransactionCount and
     * totalTransactionChecks are left as they are, and the item sales and reporting period go back
     * to their sentinels.
     */
    public void reset()
    {
        setReportingPeriods(null);
        setCheckList(null);
        setItemSalesChecks(null);
        setItemTypeReport(null);
        setChecksByHour(null);
        setStoreSummaryItemWrapper(null);
        setCheckDetailWrapper(null);
        setRealTimeStoreList(null);
        setStoreItemWrapper(null);
        // The Double overload is chosen, so null stores the Double.MIN_VALUE sentinel.
        setStoreItemSales(null);
        setStoreSummaryReportingPeriod(null);
        setTransactionTypeReport(null);
        setItemSalesGroups(null);

        // Logs the serialized size after clearing, for comparison with sizes logged elsewhere.
        logMemory("reset()");
    }

    public synchronized void setCheckDetailWrapper(CheckDetailModel.CheckDetailWrapper checkDetailWrapper)
    {
        // The old wrapper is emptied before the reference is dropped; passing a new non-null
        // wrapper keeps the old one's contents unchanged.
        if (null == checkDetailWrapper && null != getCheckDetailWrapper()) getCheckDetailWrapper().reset();
        this.checkDetailWrapper = checkDetailWrapper;
    }

    public synchronized void setCheckList(final Checks checkCollection)
    {
        if (null == checkCollection && null != getCheckList()) getCheckList().reset();
        this.checkList = checkCollection;
    }

    public synchronized void setChecksByHour(Checks checksByHour)
    {
        if (null == checksByHour && null != getChecksByHour()) getChecksByHour().reset();
        this.checksByHour = checksByHour;
    }

    public synchronized void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public synchronized void setIsNewsFilterTemp(boolean newsFilterTemp)
    {
        this.isNewsFilterTemp = newsFilterTemp;
    }

    public synchronized void setItemSalesChecks(Checks itemSalesChecks)
    {
        // Same rule as the other container setters, with the two checks in the other order: only a
        // null argument resets the old checks.
        if ((null != getItemSalesChecks()) && null == itemSalesChecks)
        {
            getItemSalesChecks().reset();
        }
        this.itemSalesChecks = itemSalesChecks;
    }

    public synchronized void setItemSalesGroups(ItemSalesTrackerModel.ItemSalesGroups newGroups)
    {
        // ItemSalesGroups.reset() clears the store key and empties its item list, so a caller
        // still holding the old groups sees them emptied.
        if (null == newGroups && null != getItemSalesGroups()) getItemSalesGroups().reset();

        this.itemSalesGroups = newGroups;
    }

    public synchronized void setItemTypeReport(ItemTypeReport itemTypeReport)
    {
        if (null == itemTypeReport && null != getItemTypeReport()) getItemTypeReport().reset();
        this.itemTypeReport = itemTypeReport;
    }

    /**
     * Like the other setters this one is synchronized. It is called from synchronized add and
     * replace, and from reset.
     */
    public synchronized void setRealTimeStoreList(SummaryModel.RealTimeStoreList realTimeStoreList)
    {
        // Called with null from reset() and with a new list from add() and replace(); only the
        // null case empties the list being dropped.
        if (null == realTimeStoreList && null != getRealTimeStoreList()) getRealTimeStoreList().reset();
        this.realTimeStoreList = realTimeStoreList;
    }

    public synchronized void setReportingPeriods(ReportingPeriods reportingPeriods)
    {
        // Unlike the container setters, a null here just drops the reference and leaves the old
        // periods untouched.
        this.reportingPeriods = reportingPeriods;
    }

    public synchronized void setShowEmployeeName(boolean showEmployeeName)
    {
        this.showEmployeeName = showEmployeeName;
    }

    public synchronized void setStoreCountryCode(final String storeCountryCode)
    {
        this.storeCountryCode = storeCountryCode;
    }

    public synchronized void setStoreItemSales(Double storeItemSales)
    {
        if (null == storeItemSales)
        {
            // Double.MIN_VALUE is the smallest positive double, not a negative number, so the
            // unset value compares as greater than zero.
            this.storeItemSales = Double.MIN_VALUE;
        } else
        {
            this.storeItemSales = storeItemSales;
        }
    }

    public synchronized void setStoreItemWrapper(StoreItemWrapper itemWrapper)
    {
        if (null == itemWrapper && null != getStoreItemWrapper()) getStoreItemWrapper().reset();
        this.storeItemWrapper = itemWrapper;
    }

    public synchronized void setStoreLocale(Locale locale)
    {
        this.storeLocale = locale;
    }

    public synchronized void setStoreSummaryItemWrapper(StoreSummaryModel.StoreSummaryItemWrapper itemWrapper)
    {
        if (null == itemWrapper && null != getStoreSummaryItemWrapper()) getStoreSummaryItemWrapper().reset();
        this.storeSummaryItemWrapper = itemWrapper;
    }

    public synchronized void setStoreSummaryReportingPeriod(Integer reportingPeriod)
    {
        if (null == reportingPeriod)
        {
            // Restores the same sentinel that initialize() sets, so a period cleared by reset()
            // looks the same as one never set.
            this.storeSummaryReportingPeriod = Integer.MIN_VALUE;
        } else
        {
            this.storeSummaryReportingPeriod = reportingPeriod;
        }
    }

    public synchronized void setStoreTransactionCount(Double txCount)
    {
        if (null == txCount)
        {
            // Uses the same Double.MIN_VALUE sentinel as the item sales value, but reset() never
            // calls this setter.
            this.storeTransactionCount = Double.MIN_VALUE;
        } else
        {
            this.storeTransactionCount = txCount;
        }
    }

    public synchronized void setTotalTransactionChecks(final Checks totalTransactionChecks)
    {
        // Nothing is reset here, and reset() never clears this field.
        this.totalTransactionChecks = totalTransactionChecks;
    }

    public synchronized void setTransactionTypeReport(TransactionTypeReport transactionTypeReport)
    {
        // Resets the old report only when clearing, as the other container setters do.
        if (null == transactionTypeReport && null != getTransactionTypeReport()) getTransactionTypeReport().reset();
        this.transactionTypeReport = transactionTypeReport;
    }

}

package com.norsarel.hsr.pulse.weather;

import java.util.Date;

/**
 * Used to ujust parameters request
 */

public class WeatherRequestParams
{
    public int ActionType;
    public String StoreKeys;
    public Date ConditionDate;
    public String DOBStr;
    public String Tag;

    public String getTypeDescription()
    {
        // Action codes outside 30, 31, 32 and 36 still build a request but are described as
        // unknown.
        switch(this.ActionType)
        {
            case 36:
                return "Weather - History Condition";

            case 30:
                return "Weather - Condition";

            case 32:
                return "Weather - Current Condition";

            case 31:
                return "Weather - Forecast";

            default:
                return "Weather - Unknown";
        }
    }

    /**
     * Set with a given condition date
     *
     * @param actionReloadStoreList Item to be requested
     * @param tag                   Intent tag
     */
    public WeatherRequestParams(int actionReloadStoreList, String storeKeysDelimited, Date DOB, String tag)
    {
        // The date constructor leaves DOBStr null, so only one of the two date forms is ever set.
        this.ActionType = actionReloadStoreList;
        this.StoreKeys = storeKeysDelimited;
        this.ConditionDate = DOB;
        this.DOBStr = null;
        this.Tag = tag;
    }

    /**
     * Set with a given date string
     *
     * @param actionReloadStoreList Item to be requested
     * @param tag                   Intent tag
     */
    public WeatherRequestParams(int actionReloadStoreList, String storeKeysDelimited, String storeDOBStr, String tag)
    {
        this.ActionType = actionReloadStoreList;
        this.StoreKeys = storeKeysDelimited;
        // The string constructor leaves ConditionDate null, the mirror of the other constructor.
        this.ConditionDate = null;
        this.DOBStr = storeDOBStr;
        this.Tag = tag;
    }
}

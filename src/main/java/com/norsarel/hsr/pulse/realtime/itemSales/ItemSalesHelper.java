/*
 * Turns an item sales report into per-hour rows: it clears the caller's list, then for each hour
 * that started before the store's current time it sums regular and department-sale item totals
 * into a current value and a four-week average, computes a percent change, and appends a
 * ByHourData row. Hours with neither value are logged and dropped.
 */
package com.norsarel.hsr.pulse.realtime.itemSales;

import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.pcr.pulse.data.ByHourData;
import com.norsarel.pcr.pulse.realtime.model.ItemTypeTotal;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.realtime.model.itemSales.ItemTypeReport;
import com.norsarel.pcr.pulse.realtime.model.itemSales.ItemTypeTotals;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Date;
import java.util.List;

public class ItemSalesHelper {
    private static final String TAG = ItemSalesHelper.class.getName();

    /**
     * Synchronized on the helper instance, so two calls on one helper never fill lists at once.
     * The list is the output: cleared and refilled in place, and left untouched if either argument
     * is null.
     */
    public synchronized void getAllHoursItemSalesData(List<ByHourData> dataList, ItemTypeReport itemSalesRpt) {

        if (null==dataList || null==itemSalesRpt) {
            PulseLog.getInstance().e(TAG, "Null parameters");
            return;
        }

        int hourCount = itemSalesRpt.getItemTypeTotals().size();

        ByHourData stHourData;
        dataList.clear();

        DateTimeUtils dateTimeUtils = new DateTimeUtils();
        //check-list collected has only hours which are current hour or earlier
        String dtCurrent = itemSalesRpt.getStoreTime();
        Date dtCurrentFormatted = dateTimeUtils.getDateFromTimestamp(dtCurrent);

        for (int hour = 0; hour < hourCount; hour++) {
            String iStartHour = (itemSalesRpt.getItemTypeTotals().get(hour).getStartTime());
            String iEndHour = (itemSalesRpt.getItemTypeTotals().get(hour).getEndTime());

            Date dtStartHourFormatted = dateTimeUtils.getDateFromTimestamp(iStartHour);
            Date dtEndHourFormatted = dateTimeUtils.getDateFromTimestamp(iEndHour);

            String id;
            boolean isPartialHour;
            Date timestamp;
            String hour24Hour;
            String hour12Hour;

            Double current = null;
            Double fourWeeks = null;
            Double percentChange;

            String storeId;
            int weatherCondition;

            storeId = itemSalesRpt.getStoreID();
            // before is strict, so an hour starting exactly at the store time is skipped, as is
            // every later hour. For a 14:00 to 15:00 hour and store time 14:20, the hour is
            // included and isPartialHour is true because its end is after the store time.
            if (dtStartHourFormatted.before(dtCurrentFormatted)) {
                timestamp = dateTimeUtils.getDateFromTimestamp(iStartHour);
                hour24Hour = dateTimeUtils.getHourString(iStartHour);
                hour12Hour = dateTimeUtils.getHourDisplayString(iStartHour);
                weatherCondition = itemSalesRpt.getItemTypeTotals().get(hour).getWeatherCondition();

                isPartialHour = dtEndHourFormatted.after(dtCurrentFormatted);

                List<ItemTypeTotal> totals = itemSalesRpt.getItemTypeTotals().get(hour).getItemTypeTotals();
                int totalCount = totals.size();
                ItemTypeTotal customerCount;

                for (int i = 0; i < totalCount; i++) {
                    customerCount = totals.get(i);

                    // Only regular and department-sale items count. For example, regular current
                    // 10, department-sale current 5 and regular four-week 12 give current 15.0 and
                    // fourWeeks 12.0.
                    if ((customerCount.getId() == Realtime.ItemType.Regular.getValue()) ||
                            (customerCount.getId() == Realtime.ItemType.DepartmentSale.getValue())) {

                        if (customerCount.getHistoryType() == Realtime.HistoryType.Current.getValue()) {

                            // current stays null until a matching total is found, so null means no
                            // data rather than zero.
                            if (null == current) {
                                current = 0.0;
                            }

                            current += customerCount.getTotal();
                        }
                        if (customerCount.getHistoryType() == Realtime.HistoryType.AvgFourWeeks.getValue()) {

                            if (null == fourWeeks) {
                                fourWeeks = 0.0;
                            }

                            fourWeeks += customerCount.getTotal();
                        }
                    }
                }


                // With both values present the formatter computes the change; with no current
                // value, -1.0 is stored; with current but no four-week value, the change stays
                // null.
                if (null != current && null != fourWeeks) {
                    percentChange = NumberFormatter.calculatePercentChange(current, fourWeeks, true);
                } else {
                    if (null == current) {
                        percentChange = -1.0;
                    } else {
                        percentChange = null;
                    }
                }

                id = storeId;
                stHourData = new ByHourData(id, isPartialHour, iStartHour, iEndHour, timestamp, hour24Hour, hour12Hour, current, fourWeeks, percentChange,weatherCondition);
                // The row is built even when both values are null, but is then only logged, not
                // added.
                if (current == null && fourWeeks == null) {
                    PulseLog.getInstance().w(TAG, "No current data or fourWeek data");
                } else {
                    dataList.add(stHourData);
                }
            }

        }

    }
}

/*
 * Checks the sort orders of three forecourt comparators by sorting small lists and comparing with
 * the expected order of the same objects. The flow-rate comparators put missing rates first when
 * ascending and last when descending. The pump/printer comparator picks its status column by
 * number and ignores case. The fuel summary comparator orders by the third value given to setData
 * and leaves ties in their given order.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import static org.junit.Assert.assertEquals;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ForecourtComparatorsTest {

    private static ForecourtFuelSaleDetailData rate(Double flowRate) {
        ForecourtFuelSaleDetailData d = new ForecourtFuelSaleDetailData();
        d.setFlowRate(flowRate);
        return d;
    }

    /**
     * List.sort is a stable sort, so equal elements keep their given order, which the tie check
     * below relies on.
     */
    private static <T> List<T> sorted(Comparator<T> comparator, T... items) {
        List<T> list = new ArrayList<>(Arrays.asList(items));
        list.sort(comparator);
        return list;
    }

    @Test
    public void flowRateSortsMissingRatesFirstAscendingAndLastDescending() {
        ForecourtFuelSaleDetailData none = rate(null), slow = rate(2.5), fast = rate(7.0);
        assertEquals(Arrays.asList(none, slow, fast), sorted(new ForecourtFlowRateDetailRateUpComparator(), fast, none, slow));
        assertEquals(Arrays.asList(none, slow, fast), sorted(new ForecourtFlowRateDetailComparator(null, 2, true), fast, none, slow));
        assertEquals(Arrays.asList(fast, slow, none), sorted(new ForecourtFlowRateDetailComparator(null, 2, false), slow, none, fast));
        // Two missing rates compare as equal rather than one being ordered first.
        assertEquals(0, new ForecourtFlowRateDetailComparator(null, 2, false).compare(rate(null), rate(null)));
    }

    @Test
    public void pumpPrinterSortsTheChosenStatusColumnIgnoringCase() {
        ForecourtPumpPrinterStatusData a = new ForecourtPumpPrinterStatusData(), b = new ForecourtPumpPrinterStatusData();
        a.setPumpStatus("idle"); a.setPrinterStatus("Paper out");
        b.setPumpStatus("Fault"); b.setPrinterStatus("ok");
        // Column 2 sorts by pump status, and column 4 by printer status.
        assertEquals(Arrays.asList(b, a), sorted(new ForecourtPumpPrinterComparator(2, true), a, b));
        assertEquals(Arrays.asList(a, b), sorted(new ForecourtPumpPrinterComparator(4, false), b, a));
        // Column 4 ascending puts "ok" before "Paper out". That order holds only when case is
        // ignored, since a case-sensitive compare puts 'P' before 'o'.
        assertEquals(Arrays.asList(b, a), sorted(new ForecourtPumpPrinterComparator(4, true), a, b));
    }

    @Test
    public void fuelSummaryOrdersByCountBothWaysAndKeepsTies() {
        ForecourtFuelSummaryData low = new ForecourtFuelSummaryData(), high = new ForecourtFuelSummaryData(), same = new ForecourtFuelSummaryData();
        low.setData(1, "Regular", 3.0, 10.0);
        high.setData(2, "Diesel", 9.0, 40.0);
        same.setData(3, "Premium", 3.0, 12.0);
        assertEquals(Arrays.asList(low, same, high), sorted(new ForecourtFuelSummaryComparator(true), low, high, same));
        // Descending puts 9.0 first. low stays ahead of same because both have 3.0 and the sort is
        // stable.
        assertEquals(Arrays.asList(high, low, same), sorted(new ForecourtFuelSummaryComparator(false), low, same, high));
    }
}

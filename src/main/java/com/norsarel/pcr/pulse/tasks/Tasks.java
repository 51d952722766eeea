/*
 * Catalogs the app's background tasks. Each constant binds the Runnable class that carries it out
 * to a polling frequency of 0 or 30. Because enum constants are single shared instances, the
 * parameter array stored through setParameters is global per task: every caller that fetches a
 * constant sees the last parameters stored, until reset replaces them. By convention the first
 * parameter is the Activity, which getActivity casts back out. setParameters returns the constant
 * itself, so a task can be configured and handed on in one expression.
 */
package com.norsarel.pcr.pulse.tasks;

import android.app.Activity;

import com.norsarel.pcr.pulse.tasks.thread.RepeatingTestRequest;
import com.norsarel.pcr.pulse.tasks.thread.TestRequest;
import com.norsarel.pcr.pulse.tasks.thread.TestWithBroadcastRequest;
import com.norsarel.pcr.pulse.tasks.web.NoWebRequest;
import com.norsarel.pcr.pulse.tasks.web.config.ItemTrackerGroupNamesV2WebRequest;
import com.norsarel.pcr.pulse.tasks.web.config.ReportingPeriodV2WebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ExecSummaryForecourtWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtCustomerTransactionEventDetailWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtCustomerTransactionEventSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtDeviceEventDetailWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtDeviceEventSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtDeviceStatusDetailWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtFlowRateSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtFuelSaleDetailWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtFuelSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.forecourt.ForecourtStoreSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.itemTrends.ItemGroupSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.itemTrends.ItemGroupTotalsWebRequest;
import com.norsarel.pcr.pulse.tasks.web.itemTrends.ItemTrackerV2WebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.CheckDetailV2WebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.CheckDetailWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.CheckListWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.ChecksByHourWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.ExecSummaryRealTimeWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.ItemReportTypeWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.ItemSalesByHourWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.StoreSummaryWebRequest;
import com.norsarel.pcr.pulse.tasks.web.realtime.TransactionTypeReportWebRequest;

public enum Tasks {

    // Config tasks
    WEATHER_CONDITION_TO_DATE(NoWebRequest.class, 0), // custom no-query, no-processing, task

    CONFIG_REPORTING_PERIOD_V2(ReportingPeriodV2WebRequest.class, 0),

    CONFIG_REAL_TIME_ITEM_TRENDS_GROUP_NAMES(ItemTrackerGroupNamesV2WebRequest.class, 0),
    CONFIG_ITEM_TRENDS_V2_GROUP_NAMES(ItemTrackerV2WebRequest.class, 0),

    // Trends tasks
    ITEM_TRENDS_ITEM_GROUP_TOTALS(ItemGroupTotalsWebRequest.class, 0),
    ITEM_TRENDS_ITEM_GROUP_SUMMARY(ItemGroupSummaryWebRequest.class, 0),


    // Real Time tasks
    STORE_SUMMARY_REAL_TIME(StoreSummaryWebRequest.class, 30),
    /**
     * Along with STORE_SUMMARY_REAL_TIME, the two forecourt summaries and THREAD_TEST_REPEATING,
     * this is one of only five constants with a polling frequency of 30; every other constant
     * passes 0.
     */
    EXECUTIVE_SUMMARY_REAL_TIME(ExecSummaryRealTimeWebRequest.class, 30),

    CHECKLIST_REAL_TIME(CheckListWebRequest.class, 0),
    CHECKDETAIL_V2_REAL_TIME(CheckDetailV2WebRequest.class, 0),
    CHECKDETAIL_REAL_TIME(CheckDetailWebRequest.class, 0),

    REALTIME_ITEM_REPORT_TYPE(ItemReportTypeWebRequest.class, 0),
    REALTIME_ITEM_SALES_BY_HOUR(ItemSalesByHourWebRequest.class, 0),
    REALTIME_TRANSACTION_TYPE_REPORT(TransactionTypeReportWebRequest.class, 0),
    REALTIME_CHECKS_BY_HOUR(ChecksByHourWebRequest.class, 0),

    // Forecourt Tasks
    EXECUTIVE_SUMMARY_FORECOURT(ExecSummaryForecourtWebRequest.class, 30),
    STORE_SUMMARY_FORECOURT(ForecourtStoreSummaryWebRequest.class, 30),

    /**
     * Card read errors are served by the device event summary request; the constant name and class
     * name differ, so check the class here before changing behavior.
     */
    FORECOURT_CARD_READ_ERRORS(ForecourtDeviceEventSummaryWebRequest.class, 0),
    FORECOURT_FLOW_RATE_SUMMARY(ForecourtFlowRateSummaryWebRequest.class, 0),
    FORECOURT_FUEL_SALE_DETAIL(ForecourtFuelSaleDetailWebRequest.class, 0),
    FORECOURT_PUMP_STATUS(ForecourtDeviceStatusDetailWebRequest.class, 0),
    FORECOURT_DEVICE_EVENT_DETAILS(ForecourtDeviceEventDetailWebRequest.class, 0),
    FORECOURT_FUEL_SUMMARY(ForecourtFuelSummaryWebRequest.class, 0),

    /**
     * Abandoned transactions and their detail are served by the customer transaction event summary
     * and detail requests.
     */
    FORECOURT_ABANDONED_TRANSACTIONS(ForecourtCustomerTransactionEventSummaryWebRequest.class, 0),
    FORECOURT_ABANDONED_TRANSACTIONS_DETAIL(ForecourtCustomerTransactionEventDetailWebRequest.class, 0),

    // Threaded Tests
    THREAD_TEST_WITH_BROADCAST(TestWithBroadcastRequest.class, 0),
    THREAD_TEST_REPEATING(RepeatingTestRequest.class, 30),
    THREAD_TEST(TestRequest.class, 0);

    /**
     * Set once by the constructor and never reassigned.
     */
    private Class<? extends Runnable> mRunnableClass;
    private int mPollingFrequency;
    /**
     * Null until the first setParameters call, and shared by every user of this constant, so a
     * later setParameters overwrites earlier callers' data.
     */
    private Object[] mData;

    Tasks(Class<? extends Runnable> runnableClass, int pollingFrequency) {
        mRunnableClass = runnableClass;
        mPollingFrequency = pollingFrequency;
    }

    /**
     * Returns null only while mData is null or its first element is null, as after reset. Throws
     * ClassCastException if the first parameter is not an Activity, and
     * ArrayIndexOutOfBoundsException if setParameters was called with no arguments.
     */
    public Activity getActivity() {
        // convenience method to get the activity in use by this task
        if (mData != null)
            return (Activity) mData[0];
        else
            return null;
    }

    /**
     * Returns the stored array itself, so changes to its elements are visible to every other user
     * of the task.
     */
    public Object[] getData() {
        return mData;
    }

    public int getPollingFrequency() {
        return mPollingFrequency;
    }

    public Class<? extends Runnable> getRunnableClass() {
        return mRunnableClass;
    }

    /**
     * Stores a one-element array holding null instead of clearing mData, so getData stays non-null
     * and getActivity returns null.
     */
    public synchronized void reset() {
        // called to reset a task so it can be reused
        setParameters(new Object[]{null});
    }

    /**
     * Replaces the whole array. For example, setParameters(activity, id) stores two elements with
     * the activity at index 0.
     */
    public Tasks setParameters(Object... parameters) {
        mData = parameters;
        return this;
    }

}

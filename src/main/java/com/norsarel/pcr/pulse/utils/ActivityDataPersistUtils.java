/*
 * Saves two kinds of state into a Bundle and restores them from it, reporting each outcome through
 * a PersistUtilsInterface callback. PCRUserDataPersist moves the PCRUserData held by
 * PCRUserDataManager. ReportingPeriodPersist moves GlobalCalendar's reporting period array,
 * selected index and store key. Exceptions inside each try become onError calls with null data
 * rather than being thrown. A restore reads the keys its matching persist writes.
 */
package com.norsarel.pcr.pulse.utils;

import android.content.Context;
import android.os.Bundle;

import com.norsarel.hsr.pulse.app.PCRUserDataManager;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.login.model.PCRUserData;

import java.util.ArrayList;
import java.util.Collections;

public final class ActivityDataPersistUtils
{
    /**
     * Marker type handed to the callbacks; the user data path passes its PCRUserData as one, while
     * the reporting period path passes null.
     */
    public interface PersistUtilsDataInterface
    {
    }

    /**
     * onSuccess gets the moved data or null; onError always gets null data plus the failure.
     */
    public interface PersistUtilsInterface
    {
        public abstract void onSuccess(PersistUtilsDataInterface persistUtilsDataInterface);

        public abstract void onError(PersistUtilsDataInterface persistUtilsDataInterface, Throwable t);
    }

    public static final class PCRUserDataPersist
    {
        private static final String TAG = PCRUserDataPersist.class.getName();

        public static void persist(Context context, Bundle bundle, PersistUtilsInterface persistUtilsInterface)
        {
            try
            {
                PCRUserData pcrUserData = PCRUserDataManager.getInstance(context).getPCRUserData();
                bundle.putSerializable(PulseConstants.Keys.PCR_USER_DATA_KEY, pcrUserData);
                PulseLog.getInstance().d(TAG, "Saving PCRUserData");
                persistUtilsInterface.onSuccess(pcrUserData);
            }
            catch (Exception err)
            {
                // The original failure is kept as the cause of the wrapping exception.
                persistUtilsInterface.onError(null, new Exception("Error trying to persist data", err));
            }
        }

        public static void restore(Context context, Bundle bundle, PersistUtilsInterface persistUtilsInterface)
        {
            try
            {
                // A missing key gives null, which is passed to the manager as is. A value of
                // another type throws ClassCastException, which ends in onError.
                PCRUserData pcrUserData = (PCRUserData) bundle.getSerializable(PulseConstants.Keys.PCR_USER_DATA_KEY);
                PCRUserDataManager.getInstance(context).setPCRUserData(pcrUserData);
                persistUtilsInterface.onSuccess(pcrUserData);
            }
            catch (Exception err)
            {
                persistUtilsInterface.onError(null, new Exception("Error trying to restore data", err));
            }
        }
    }

    public static final class ReportingPeriodPersist
    {
        private static final String TAG = ReportingPeriodPersist.class.getName();

        public static void persist(Context context, Bundle bundle, PersistUtilsInterface persistUtilsInterface)
        {
            try
            {
                ArrayList<GlobalCalendar.ReportingPeriodData> reportingPeriodDataList = new ArrayList<GlobalCalendar.ReportingPeriodData>();
                GlobalCalendar.ReportingPeriodData[] reportingPeriods = ListUtils.getArray(GlobalCalendar.getInstance(context).getReportingPeriodList(), GlobalCalendar.ReportingPeriodData.class);
                Integer selectedReportingPeriodIndex = GlobalCalendar.getInstance(context).getSelectedReportingPeriodIndex();

                // Stored as a Serializable Integer but read back with getInt, which unboxes it.
                bundle.putSerializable(PulseConstants.Keys.REPORTING_PERIOD_INDEX_KEY, selectedReportingPeriodIndex);
                bundle.putSerializable(PulseConstants.Keys.REPORTING_PERIOD_LIST_KEY, reportingPeriods);
                // Restore reads this literal key back with getInt, so a non-Integer store key
                // falls to the -1 default.
                bundle.putSerializable("StoreIdKey", GlobalCalendar.getInstance(context).getStoreKey());

                Collections.addAll(reportingPeriodDataList, reportingPeriods);

                PulseLog.getInstance().d(TAG, String.format("Saving index: %d", selectedReportingPeriodIndex));

                // Unlike the user data path, success carries no data.
                persistUtilsInterface.onSuccess(null);
            }
            catch (Exception err)
            {
                persistUtilsInterface.onError(null, err);
            }
        }

        public static void restore(Context context, Bundle bundle, PersistUtilsInterface persistUtilsInterface)
        {
            try
            {
                GlobalCalendar.ReportingPeriodData[] reportingPeriods = (GlobalCalendar.ReportingPeriodData[]) bundle.getSerializable(PulseConstants.Keys.REPORTING_PERIOD_LIST_KEY);
                ArrayList<GlobalCalendar.ReportingPeriodData> reportingPeriodDataList = new ArrayList<GlobalCalendar.ReportingPeriodData>();
                // A -1 default marks a missing index or store id; both are tested against -1
                // below.
                Integer selectedReportingPeriodIndex = bundle.getInt(PulseConstants.Keys.REPORTING_PERIOD_INDEX_KEY, -1);
                Integer storeId = bundle.getInt("StoreIdKey", -1);

                // An absent or empty array leaves GlobalCalendar's list and index untouched, but
                // the store key is still restored below.
                if (reportingPeriods != null && reportingPeriods.length > 0)
                {
                    Collections.addAll(reportingPeriodDataList, reportingPeriods);
                    PulseLog.getInstance().d(TAG, String.format("Restoring reporting period list"));

                    GlobalCalendar.getInstance(context).setReportingPeriodList(reportingPeriodDataList);

                    // The list is replaced before this check runs. The saved index is applied only
                    // when the current reporting period fails the check. Example: if the current
                    // id is still valid, a saved index of 3 is ignored.
                    Integer reportingPeriodId = GlobalCalendar.getInstance(context).getReportingPeriod();
                    if (!GlobalCalendar.getInstance(context).checkIfReportingPeriodIsValid(reportingPeriodId))
                    {
                        // Comparing an Integer with an int literal unboxes it, so this is a
                        // numeric comparison.
                        if (selectedReportingPeriodIndex != -1)
                        {
                            PulseLog.getInstance().d(TAG, String.format("Restoring index: %d", selectedReportingPeriodIndex));
                            GlobalCalendar.getInstance(context).setSelectedReportingPeriodIndex(selectedReportingPeriodIndex);
                        }
                        else
                        {
                            PulseLog.getInstance().d(TAG, String.format("Will not restore -1 reporting period index"));
                        }
                    }
                    else
                    {
                        PulseLog.getInstance().d(TAG, String.format("No need to restore reporting period index"));
                    }
                }

                // Runs whether or not a reporting period list was present.
                if (storeId != -1)
                {
                    GlobalCalendar.getInstance(context).setStoreKey(storeId);
                }

                persistUtilsInterface.onSuccess(null);
            }
            catch (Exception err)
            {
                persistUtilsInterface.onError(null, new Exception("Error trying to restore data", err));
            }
        }
    }
}

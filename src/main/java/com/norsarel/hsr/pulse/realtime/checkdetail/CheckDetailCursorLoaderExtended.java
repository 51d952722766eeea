package com.norsarel.hsr.pulse.realtime.checkdetail;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.norsarel.hsr.pulse.realtime.model.CheckDetailModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * Loads one check's detail from the shared model for a check GUID and store key, keeping the last
 * result for redelivery.
 */
class CheckDetailCursorLoaderExtended
        extends AsyncTaskLoader<CheckDetailModel.CheckDetail> {

    private static final String TAG = CheckDetailCursorLoaderExtended.class.getName();

    private String mStoreKey;
    private CheckDetailModel.CheckDetail mCheckDetail;
    private String mCheckGuid;

    @Override
    public void deliverResult(CheckDetailModel.CheckDetail checkDetail) {
        PulseLog.getInstance().enter(TAG);
        // Results arriving after reset are dropped and the cached detail cleared.
        if (isReset()) {
            // A result came in while the loader is reset.
            // We don't need the result.
            onReleaseResources();
            return;
        }
        CheckDetailModel.CheckDetail oldDetail = mCheckDetail;
        mCheckDetail = checkDetail;

        // A null result leaves the cache null and is not delivered, so clients never receive null
        // here.
        if (mCheckDetail == null) {
            return;
        }

        if (isStarted()) {
            // If the Loader is in a started state, have the superclass deliver the
            // results to the client.
            super.deliverResult(mCheckDetail);
        }

        // Release the old detail, since we're done with it.
        if (oldDetail != null && oldDetail != mCheckDetail) {
            onReleaseResources();
        }
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public CheckDetailModel.CheckDetail loadInBackground()
    {
        PulseLog.getInstance().enter(TAG);
        try {
            CheckDetailModel.CheckDetail detail = getCheckItems(mCheckGuid, mStoreKey);
            if (detail != null) {
                PulseLog.getInstance().d(TAG, "Detail has: "+ detail.ItemsList.size() + " items for "
                        + "check with ID: " + mCheckGuid + " and storeKey: " + mStoreKey);
            }
            return detail;
        }
        finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(CheckDetailModel.CheckDetail checkDetail) {
        super.onCanceled(checkDetail);

        // Release the resources associated with the loaded detail.
        onReleaseResources();
    }

    CheckDetailCursorLoaderExtended(Context context, String checkGuid, String storeKey) {
        super(context);

        PulseLog.getInstance().enter(TAG);
        mCheckGuid = checkGuid;
        mStoreKey = storeKey;
        PulseLog.getInstance().exit(TAG);
    }

    private synchronized CheckDetailModel.CheckDetail getCheckItems(String checkGuid, String storeKey)
    {
        PulseLog.getInstance().enter(TAG, String.format("checkGuid = %s, storeKey = %s", checkGuid, storeKey));
        CheckDetailModel.CheckDetail detail = null;
        RealTimeDataModel model = RealTimeDataModel.getInstance();
        try {
            // A null GUID or missing wrapper yields a null detail instead of an exception.
            if (checkGuid != null) {
                if (model.getCheckDetailWrapper() != null) {
                    detail = model.getCheckDetailWrapper().getCheckDetail(checkGuid, storeKey);
                }
            }
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
        return detail;
    }

    /**
     * Helper function to take care of releasing resources associated with an
     * actively loaded data set.
     */
    private void onReleaseResources() {
        mCheckDetail = null;
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // Release the resources associated with the loaded detail.
        mCheckDetail = null;
    }

    @Override
    public void onStartLoading() {
        PulseLog.getInstance().enter(TAG);
        // A cached result is delivered at once; a load is forced too if content changed or nothing
        // is cached.
        if (mCheckDetail != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mCheckDetail);
        }
        if (takeContentChanged() || mCheckDetail == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}

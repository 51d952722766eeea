/*
 * Fetches a list of checks for one store from the real time service, choosing the endpoint and
 * query parameters from the numeric type held in ExtendedCheckListType. setParameters must run
 * first, to store the context, that parameter object and an intent that carries the type as
 * check_type. getRequest maps the type to one of the request builders. Each builder fills a
 * parameter map through the inherited update helpers and attaches the two shared listener fields.
 * The built request is queued at once; onSuccess stores its response in RealTimeDataModel, and
 * failures go to onError.
 */
package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.realtime.model.total_transactions.Checks;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.HashMap;

/**
 * This class is responsible for pulling all of the check list web information together
 *
 */
public class CheckListWebRequest extends WebTaskRequest<Checks> {
    private static final String TAG = CheckListWebRequest.class.getName();
    /**
     * Set by setParameters. getRequest reads the store key, reporting period, item group and type
     * from it.
     */
    private RealTimeRequestHelper.ExtendedCheckListType mParameters;
    /**
     * One listener pair is shared by all request builders, so every endpoint ends in the same
     * onSuccess and onError handlers.
     */
    private Response.Listener<Checks> mCheckResponseListener = new Response.Listener<Checks>() {
        @Override
        public void onResponse(Checks response) {
            onSuccess(response);
        }
    };
    private Response.ErrorListener mCheckErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onError(error);
        }
    };

    /**
     * The two overloads differ by their third argument. An ItemType filter goes to
     * CHECKS_BY_ITEM_TYPE, while the Integer overload below sends an item group id to
     * CHECKS_BY_ITEM_GROUP. The static type of the argument picks the overload, so itemGroup,
     * declared Integer in getRequest, takes the group version.
     */
    private PulseRequest<Checks> requestItem(String storeName, Integer reportingPeriod, Realtime.ItemType itemType) {
        HashMap<String, String> parms = new HashMap<>();
        updateStoreId(parms, storeName);
        updateReportingPeriod(parms, reportingPeriod);
        updateItemType(parms, itemType);
        return PulseRestRequest.get(Checks.class, parms, PulseUriSpec.CHECKS_BY_ITEM_TYPE, mCheckResponseListener, mCheckErrorListener);
    }

    private PulseRequest<Checks> requestItem(String storeName, Integer reportingPeriod, Integer itemGroup) {
        HashMap<String, String> parms = new HashMap<>();
        updateStoreId(parms, storeName);
        updateReportingPeriod(parms, reportingPeriod);
        updateItemGroupId(parms, itemGroup);
        return PulseRestRequest.get(Checks.class, parms, PulseUriSpec.CHECKS_BY_ITEM_GROUP, mCheckResponseListener, mCheckErrorListener);
    }

    /**
     * Shared by the penny sale, price override, price promotion and item void lookups, which
     * differ only in the metric type. The reporting period is an int here, so the Integer passed
     * by callers is unboxed and must not be null.
     */
    private PulseRequest<Checks> getChecksByTransactionMetric(String storeName, int reportingPeriod, Realtime.TransactionMetricType transactionMetricType) {
        HashMap<String, String> params = new HashMap<>();
        CheckListWebRequest.this.updateStoreId(params, storeName);
        CheckListWebRequest.this.updateTransactionMetricType(params, transactionMetricType);
        CheckListWebRequest.this.updateReportingPeriod(params, reportingPeriod);
        return PulseRestRequest.get(Checks.class, params, PulseUriSpec.CHECKS_BY_METRIC_TYPE, mCheckResponseListener, mCheckErrorListener);
    }

    private void onSuccess(Checks response) {

        // Each response replaces the model's check list, rather than merging into it, with what
        // DeepCopy.copy returns for that response.
        RealTimeDataModel.getInstance().setCheckList(DeepCopy.copy(response));

        // calls the super to actually send out the an event
        super.onSuccess();
    }

    /**
     * Filters by transaction type on CHECKS_BY_TRANSACTION_TYPE. getRequest passes the value of
     * CheckType.Voided here, whereas requestVoids uses the ItemVoid metric on
     * CHECKS_BY_METRIC_TYPE.
     */
    private PulseRequest<Checks> requestItemLevelVoids(String storeName, Integer reportingPeriod, int transactionType) {
        HashMap<String, String> params = new HashMap<>();

        updateStoreId(params, storeName);
        updateTransactionType(params, transactionType);
        updateReportingPeriod(params, reportingPeriod);

        return PulseRestRequest.get(Checks.class, params, PulseUriSpec.CHECKS_BY_TRANSACTION_TYPE, mCheckResponseListener, mCheckErrorListener);
    }

    /**
     * Sends only the store id and reporting period; the filter is implied by the CHECKS_NO_SALES
     * endpoint rather than by a parameter.
     */
    private PulseRequest<Checks> requestNoSales(String storeName, Integer reportingPeriod) {
        HashMap<String, String> params = new HashMap<>();

        updateStoreId(params, storeName);
        updateReportingPeriod(params, reportingPeriod);

        return PulseRestRequest.get(Checks.class, params, PulseUriSpec.CHECKS_NO_SALES, mCheckResponseListener, mCheckErrorListener);
    }

    /**
     * Builds the same metric query that getChecksByTransactionMetric would build with
     * OfflineApprovals, but keeps the reporting period as an Integer instead of unboxing it.
     */
    private PulseRequest<Checks> requestOfflineApprovals(String storeName, Integer reportingPeriod) {
        HashMap<String, String> params = new HashMap<>();

        updateStoreId(params, storeName);
        updateTransactionMetricType(params, Realtime.TransactionMetricType.OfflineApprovals);
        updateReportingPeriod(params, reportingPeriod);

        return PulseRestRequest.get(Checks.class, params, PulseUriSpec.CHECKS_BY_METRIC_TYPE, mCheckResponseListener, mCheckErrorListener);
    }

    private PulseRequest<Checks> requestPennySales(String storeName, Integer reportingPeriod) {
        return getChecksByTransactionMetric(storeName, reportingPeriod, Realtime.TransactionMetricType.PennySale);
    }

    private PulseRequest<Checks> requestPriceOverrides(String storeName, Integer reportingPeriod) {
        return getChecksByTransactionMetric(storeName, reportingPeriod, Realtime.TransactionMetricType.PriceOverride);
    }

    private PulseRequest<Checks> requestPricePromotions(String storeName, Integer reportingPeriod) {
        return getChecksByTransactionMetric(storeName, reportingPeriod, Realtime.TransactionMetricType.PricePromotion);
    }

    /**
     * Like the no sales lookup, the refund filter comes from the CHECKS_REFUND endpoint itself,
     * and only the store id and reporting period are sent.
     */
    private PulseRequest<Checks> requestRefunds(String storeName, Integer reportingPeriod) {
        HashMap<String, String> params = new HashMap<>();

        updateStoreId(params, storeName);
        updateReportingPeriod(params, reportingPeriod);

        return PulseRestRequest.get(Checks.class, params, PulseUriSpec.CHECKS_REFUND, mCheckResponseListener, mCheckErrorListener);
    }

    /**
     * Adds a tender type filter on top of store and period; getRequest uses it only for drive off
     * checks.
     */
    private PulseRequest<Checks> requestTender(String storeName, Integer reportingPeriod, Realtime.TenderType tenderType) {
        HashMap<String, String> params = new HashMap<>();

        updateStoreId(params, storeName);
        updateReportingPeriod(params, reportingPeriod);
        updateTenderType(params, tenderType);

        return PulseRestRequest.get(Checks.class, params, PulseUriSpec.CHECKS_BY_TENDER_TYPE, mCheckResponseListener, mCheckErrorListener);
    }

    /**
     * Only the store id is sent; unlike every other builder, this one adds no reporting period.
     */
    private PulseRequest<Checks> requestTransactions(String storeName) {
        HashMap<String, String> params = new HashMap<>();

        updateStoreId(params, storeName);

        return PulseRestRequest.get(Checks.class, params, PulseUriSpec.CHECKS, mCheckResponseListener, mCheckErrorListener);
    }

    private PulseRequest<Checks> requestVoids(String storeName, Integer reportingPeriod) {
        return getChecksByTransactionMetric(storeName, reportingPeriod, Realtime.TransactionMetricType.ItemVoid);
    }

    @Override
    protected PulseRequest<Checks> getRequest() {
        PulseRequest<Checks> request;

        PulseLog.getInstance().enter(TAG);

        // All three values are read even when the chosen builder ignores some of them; the item
        // group is used only for PC.CHECK_ITEM_SALES.
        String storeName = mParameters.getStoreKey();
        Integer reportingPeriod = mParameters.getReportingPeriodId();
        Integer itemGroup = mParameters.getItemGroup();

        request = null;
        // Most lookups are reached from two type values that share one case, so 4 and 18 both
        // request fuel checks. The case bodies differ only in the builder called and its filter
        // argument.
        switch (mParameters.getType()) {
            case 4:
            case 18:
                PulseLog.getInstance().i(TAG, "Requesting fuel");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.Fuel);
                break;
            case PC.CHECK_ITEM_SALES:
                PulseLog.getInstance().i(TAG, "Requesting item sales");
                request = requestItem(storeName, reportingPeriod, itemGroup);
                break;
            case 2:
                PulseLog.getInstance().i(TAG, "Requesting item level voids");
                request = requestItemLevelVoids(storeName, reportingPeriod, Realtime.CheckType.Voided.getValue());
                break;
            case 61:
                PulseLog.getInstance().i(TAG, "Requesting penny sales");
                request = requestPennySales(storeName, reportingPeriod);
                break;
            case 59:
            case 60:
                PulseLog.getInstance().i(TAG, "Requesting price overrides");
                request = requestPriceOverrides(storeName, reportingPeriod);
                break;
            case 73:
            case 74:
                PulseLog.getInstance().i(TAG, "Requesting price promotions");
                request = requestPricePromotions(storeName, reportingPeriod);
                break;
            case 5:
                PulseLog.getInstance().i(TAG, "Requesting no sales");
                request = requestNoSales(storeName, reportingPeriod);
                break;
            case 7:
                PulseLog.getInstance().i(TAG, "Requesting refunds");
                request = requestRefunds(storeName, reportingPeriod);
                break;
            case 6:
                PulseLog.getInstance().i(TAG, "Requesting voids");
                request = requestVoids(storeName, reportingPeriod);
                break;
            case 69:
            case 70:
                PulseLog.getInstance().i(TAG, "Requesting offline approvals");
                request = requestOfflineApprovals(storeName, reportingPeriod);
                break;
            case 15:
            case 17:
                PulseLog.getInstance().i(TAG, "Requesting drive off");
                request = requestTender(storeName, reportingPeriod, Realtime.TenderType.DriveOff);
                break;
            case 9:
            case 71:
                PulseLog.getInstance().i(TAG, "Requesting car wash");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.Carwash);
                break;
            case 62:
            case 63:
                PulseLog.getInstance().i(TAG, "Requesting department sales");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.DepartmentSale);
                break;
            case 8:
            case 19:
                PulseLog.getInstance().i(TAG, "Requesting gift card");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.GiftCard);
                break;
            case 11:
            case 20:
                PulseLog.getInstance().i(TAG, "Requesting lottery");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.Lottery);
                break;
            case 12:
            case 21:
                PulseLog.getInstance().i(TAG, "Requesting lotto");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.Lotto);
                break;
            case 13:
            case 22:
                PulseLog.getInstance().i(TAG, "Requesting lottery winners");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.LotteryWinner);
                break;
            case 14:
            case 23:
                PulseLog.getInstance().i(TAG, "Requesting lotto winner");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.LottoWinner);
                break;
            case 10:
            case 24:
                PulseLog.getInstance().i(TAG, "Requesting money order");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.MoneyOrder);
                break;
            case 66:
            case 67:
                PulseLog.getInstance().i(TAG, "Requesting unknown sales");
                request = requestItem(storeName, reportingPeriod, Realtime.ItemType.Unidentified);
                break;
            case 3:
                PulseLog.getInstance().i(TAG, "Requesting total transactions");
                request = requestTransactions(storeName);
                break;
            // For an unmatched type nothing is built, so the null check below skips the queue and
            // neither listener fires for this call.
            default:
                PulseLog.getInstance().d(TAG, String.format("Unknown type: " + mParameters.getType()));
        }

        if (request != null) {
            // The request is queued here rather than by the caller, which is why the method
            // returns null on every path.
            PulseRequestManager.getInstance(getContext()).executeRequest(request);
        } else {
            PulseLog.getInstance().w(TAG, String.format("No request to throw on to the volley queue."));
        }
        PulseLog.getInstance().exit(TAG);
        return null;
    }

    @Override
    public void setParameters(Object... objects) throws PulseException {
        PulseLog.getInstance().enter(TAG);

        // Requires a Context followed by an ExtendedCheckListType, and the casts below rely on
        // that order.
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.ExtendedCheckListType.class}, objects);

        setContext((Context)objects[0]);
        mParameters = (RealTimeRequestHelper.ExtendedCheckListType) objects[1];

        // Unlike the check detail task, the action is fixed and not tied to a check, so the
        // check_type extra is what tells one list request's intent from another. has_content is
        // always true here.
        Intent intent = new Intent()
                .setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_LIST")
                .putExtra("success", true)
                .putExtra("has_content", true)
                .putExtra("check_type", mParameters.getType());

        setIntent(intent);

        PulseLog.getInstance().exit(TAG);
    }
}

/*
 * Fetches one check's detail from the real time service and turns it into the shared real time
 * data model. setParameters must run first, because it stores the context and the CheckDetailType
 * whose store key, business date, check guid and reporting period drive getRequest, getCheck and
 * the conversion. getRequest queues a GET through getCheck, and the Volley listener hands the
 * parsed CheckDetail to onSuccess. onSuccess expands each item's price override, fee and discount
 * into extra indented entries, converts the result with convertToHospitalityRetailModel and adds
 * it to RealTimeDataModel. Errors go to onError, and every intent built here carries an action
 * tied to the check guid.
 */
package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.realtime.model.CheckDetailModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.CheckDetail;
import com.norsarel.pcr.pulse.tasks.RealTimeRequestHelper;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;
import com.norsarel.pulse.web.spec.PulseUriSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for pulling all of the Check Detail web information together
 *
 */
public class CheckDetailWebRequest extends WebTaskRequest<CheckDetail> {

    /**
     *
     * Expands the price override, fee and discount of each item into separate,
     * indented entries that follow the item.
     *
     * @param item the check detail whose items are expanded
     *
     * @return The fixed list of objects, which is a superset of the original
     */
    private CheckDetail expandItems(CheckDetail item) {

        // the container for the expanded items
        ArrayList<CheckDetail.Item> newArray = new ArrayList<CheckDetail.Item>();

        // get the number of items, but since we don't know right up front what next size is
        int numItems = item.getItems().length;
        // index2 counts the entries already in newArray, so index2 - 1 is the position of the
        // parent item just added; it is advanced after every add, including the expanded entries.
        int index2 = 0;

        // one by one, we're going to have to add the incoming elements individually
        for (int index1 = 0; index1 < numItems; index1++) {

            // get the three values we'll be checking up front and the type
            Double extendedPrice = item.getItems()[index1].getExtendedPrice();
            // These amounts are compared with 0.0 below, which unboxes them, so each item must
            // supply non-null values.
            Double priceOverrideAmount = item.getItems()[index1].getPriceOverrideAmount();
            Double fee = item.getItems()[index1].getFee();
            Double discount = item.getItems()[index1].getDiscount();
            int type = item.getItems()[index1].getType();

            // go ahead and copy it
            newArray.add(item.getItems()[index1]);
            index2++;


            // expand it out to up to 3 more
            if (priceOverrideAmount != 0.0) {
                // override item
                newArray.get(index2 - 1).setExtendedPrice(extendedPrice - priceOverrideAmount);
                // The parent's price has just been lowered by the override amount. For example,
                // extendedPrice 10.0 with override 2.0 leaves the parent at 8.0, while this new
                // entry keeps the full 10.0 and the 2.0 override.
                CheckDetail.Item newItem = new CheckDetail.Item();

                // Fallback label used when no context is set; with a context, the localized
                // resource string replaces it.
                String overrideTxt = "Price Override";

                // if there is a context, get a correct string
                if (getContext() != null) {
                    overrideTxt = getContext().getResources().getString(R.string.realtime_pcr_total_price_override_description);
                }

                // Four leading spaces indent the entry under its parent item; the fee and discount
                // entries use the same prefix.
                newItem.setName("    " + overrideTxt);
                newItem.setExtendedPrice(extendedPrice);
                newItem.setPriceOverrideAmount(priceOverrideAmount);
                newItem.setFee(0.0);
                newItem.setDiscount(0.0);
                // The other amounts and the quantity are zeroed, so this row carries only the
                // override amount.
                newItem.setQuatity(0.0);

                // the expanded entry's type depends on the parent item's type
                newItem.setType(type == 2?998:999);
                newArray.add(newItem);
                index2++;
            }
            // Example: a fee of 0.5 on the same item adds a "    Fee" entry priced at 0.5 after
            // any override entry, so one item can become up to four entries in the order parent,
            // override, fee, discount.
            if (fee != 0.0) {
                // fee item
                CheckDetail.Item newItem = new CheckDetail.Item();
                newItem.setName("    Fee");
                newItem.setExtendedPrice(fee);
                newItem.setFee(fee);
                newItem.setPriceOverrideAmount(0.0);
                newItem.setDiscount(0.0);
                newItem.setQuatity(0.0);

                // the expanded entry's type depends on the parent item's type
                newItem.setType(type==2?998:999);
                newArray.add(newItem);
                index2++;
            }
            // The discount entry comes last. An item whose override, fee and discount are all 0.0
            // stays a single entry with its price unchanged.
            if (discount != 0.0)
            {
                // discount item
                CheckDetail.Item newItem = new CheckDetail.Item();
                newItem.setName("    Discount");
                newItem.setExtendedPrice(discount);
                newItem.setDiscount(discount);
                newItem.setPriceOverrideAmount(0.0);
                newItem.setFee(0.0);
                newItem.setQuatity(0.0);

                // the expanded entry's type depends on the parent item's type
                newItem.setType(type==2?998:999);
                newArray.add(newItem);
                index2++;
            }
        }

        // repack the items into an array of the new size
        CheckDetail.Item[] finalArray = new CheckDetail.Item[newArray.size()];
        // Copies into an array of exactly the right size; with no items the loop is skipped and
        // the check gets an empty array.
        for(int index3 = 0; index3 < newArray.size(); index3++)
        {
            finalArray[index3] = newArray.get(index3);
        }

        // put this back in the new array
        item.setItems(finalArray);

        // return the fixed model
        return item;

    }
    private static final String TAG = CheckDetailWebRequest.class.getName();
    /**
     * Set by setParameters and null until then; every other instance method here dereferences it.
     */
    private RealTimeRequestHelper.CheckDetailType checkDetailType;


    /**
     * Builds the result intent. CheckUtils combines the fixed check detail action with the check
     * guid, so receivers can listen for one check; success is always true, and has_content tells
     * whether a detail arrived.
     */
    public static Intent getDynamicIntent(boolean hasContent, String guid) {
        String action = CheckUtils
                .buildCheckActionString("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_DETAIL", guid);
        return new Intent()
                .setAction(action)
                .putExtra("success", true)
                .putExtra("has_content", hasContent);
    }

    /**
     * Broadcasts the same intent directly through the given context, bypassing this task's
     * setIntent and onSuccess path.
     */
    public static void sendSuccessBroadcast(Context context, boolean hasContent, String guid) {
        context.sendBroadcast(getDynamicIntent(hasContent, guid));
    }

    /**
     * Stores the received check detail in the real time data model and sets the intent
     * describing whether content was received.
     *
     * @param decoded the received check detail, may be null
     */
    private void onSuccess(CheckDetail decoded) {

        // This action is built only for the debug log; the intents below build their own action
        // from the same guid.
        String action = CheckUtils.buildCheckActionString("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_DETAIL",
                checkDetailType.getCheckGuid());
        PulseLog.getInstance().d(TAG, String.format("action = %s", action));

        Intent intent = null;

        if (decoded != null) {
            PulseLog.getInstance().i(TAG, "check detail " + decoded.getCheckId());

            // Expansion runs before conversion, so the model's item list already holds the extra
            // override, fee and discount entries. expandItems changes decoded in place and returns
            // it.
            CheckDetailModel.CheckDetail model = convertToHospitalityRetailModel(expandItems(decoded));

            RealTimeDataModel.getInstance().addCheckDetail(model);

            // broadcast the event with the data included
            intent = getDynamicIntent(true, checkDetailType.getCheckGuid());
        }
        else {
            // A null response still counts as success: it is reported with has_content false, and
            // nothing is added to the data model.
            intent = getDynamicIntent(false, checkDetailType.getCheckGuid());
        }
        // The intent is stored before super.onSuccess(), so the base class finishes with the
        // content flag of this response in place of the one set by setParameters.
        setIntent(intent);

        super.onSuccess();
    }

    private void getCheck(Context context, String storeId, String dob, String transactionId, int reportingPeriodID,
                          final Response.Listener<CheckDetail> listener, final Response.ErrorListener errorListener) {
        // Query parameters for the CHECK endpoint. The check guid is sent as transactionId and the
        // reporting period as its decimal string, so 3 becomes "3".
        Map<String, String> urlParms = new HashMap<String, String>();
        urlParms.put("storeID", storeId);
        urlParms.put("dob", dob);
        urlParms.put("transactionId", transactionId);
        urlParms.put("reportingPeriod", String.valueOf(reportingPeriodID));

        PulseRequest<CheckDetail> request = PulseRestRequest.get(CheckDetail.class, urlParms, PulseUriSpec.CHECK, listener, errorListener);
        // Queued on the shared request manager; the result arrives later through listener or
        // errorListener, not as a return value.
        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    /**
     * Maps the expanded CheckDetail into CheckDetailModel types. Header and summary fields are
     * copied one to one, while the check guid and store key come from checkDetailType rather than
     * from the response. Items, payments and discounts are converted into new lists in their
     * original order. The header, summary and all three arrays of decoded are dereferenced, so
     * each must be non-null.
     */
    protected CheckDetailModel.CheckDetail convertToHospitalityRetailModel(CheckDetail decoded) {
        CheckDetailModel.CheckDetail result = new CheckDetailModel.CheckDetail();
        CheckDetailModel.CheckHeader h = null;
        CheckDetailModel.CheckSum s = null;
        Collection<CheckDetailModel.Item> checkItems = null;
        Collection<CheckDetailModel.Payment> checkPayments = null;
        Collection<CheckDetailModel.Discount> checkDiscounts = null;

        result.StoreKey = checkDetailType.getStoreKey();
        result.Guid = checkDetailType.getCheckGuid();

        h = new CheckDetailModel.CheckHeader();
        h.CheckId = checkDetailType.getCheckGuid();
        h.Guid = checkDetailType.getCheckGuid();
        h.OpenTime = decoded.getHeader().getStartTime();
        h.CloseTime = decoded.getHeader().getEndTime();
        h.CashierName = decoded.getHeader().getCashierName();
        h.TableNumber = decoded.getHeader().getTable();

        s = new CheckDetailModel.CheckSum();
        s.Tip = decoded.getSummary().getTip();
        s.Sub = decoded.getSummary().getSubTotal();
        s.Total = decoded.getSummary().getTotal();
        s.Tax = decoded.getSummary().getTax();

        result.Head = h;
        result.Sum = s;

        result.setWeatherCondition(decoded.getHeader().getWeatherCondition());
        result.setTemperature(decoded.getHeader().getTemperature());

        checkItems = new ArrayList<CheckDetailModel.Item>();
        for (CheckDetail.Item rtItem : decoded.getItems()) {
            CheckDetailModel.Item item = new CheckDetailModel.Item();
            item.Name = rtItem.getName();
            item.Guid = checkDetailType.getStoreKey();
            item.Quantity = rtItem.getQuatity();
            item.Price = rtItem.getExtendedPrice();
            item.ItemType = rtItem.getType();
            item.PriceOverrideAmount = rtItem.getExtendedPrice();
            item.Fee = rtItem.getFee();
            item.Discount = rtItem.getDiscount();
            item.IsPriceOverrideOrPromotion = rtItem.isPriceOverrideOrPromotion;

            checkItems.add(item);
        }
        result.ItemsList = checkItems;

        CheckDetail.Payment[] payments = decoded.getPayments();
        CheckDetailModel.Payment payment = null;

        checkPayments = new ArrayList<CheckDetailModel.Payment>();

        for (CheckDetail.Payment p : payments) {
            payment = new CheckDetailModel.Payment();
            payment.Description = p.getDescription();
            // A missing tender type is stored as 0 instead of being dereferenced.
            payment.TenderType = p.getTenderType() != null ? p.getTenderType().getValue() : 0;
            payment.PaymentAmount = p.getPaymentAmount();
            payment.TipAmount = p.getTipAmount();
            payment.IsChange = p.isChange();
            payment.IsApprovedOffline = p.isApprovedOffline();
            checkPayments.add(payment);
        }
        result.PaymentsList = checkPayments;

        CheckDetail.Discount[] discounts = decoded.getDiscounts();
        CheckDetailModel.Discount discount = null;
        checkDiscounts = new ArrayList<CheckDetailModel.Discount>();

        for (CheckDetail.Discount d : discounts) {
            discount = new CheckDetailModel.Discount();
            discount.Description = d.getDescription();
            discount.DiscountAmount = d.getDiscountAmount();
            discount.DiscountType = d.getDiscountType().getValue();
            discount.Status = d.getStatus();
            discount.DiscountLevel = d.getDiscountLevel().getValue();

            checkDiscounts.add(discount);
        }
        result.DiscountsList = checkDiscounts;

        return result;
    }

    @Override
    protected PulseRequest<CheckDetail> getRequest() {
        // The request is created and queued inside getCheck, so nothing is assigned here and the
        // method returns null.
        PulseRequest<CheckDetail> request = null;

        String storeKey = checkDetailType.getStoreKey();
        String dateOfBusiness = checkDetailType.getDateOfBusiness();
        String transactionID = checkDetailType.getCheckGuid();
        int reportingPeriodID = checkDetailType.getReportingPeriodId();

        getCheck(getContext(), storeKey, dateOfBusiness, transactionID, reportingPeriodID,
                new Response.Listener<CheckDetail>() {
                    @Override
                    public void onResponse(CheckDetail decoded) {
                        // Volley delivers both callbacks, and each is routed to this task's own
                        // success or error handler.
                        onSuccess(decoded);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });
        return request;
    }

    /**
     * Called when parameters are set into the CDWR
     *
     * @param params SHOULD be (Context context, RealTimeRequestHelper.CheckDetailType checkDetailType)
     * @throws PulseException
     */
    @Override
    public void setParameters(Object... params) throws PulseException {
        // Expects exactly a Context followed by a CheckDetailType; checkParameterList runs before
        // the casts below rely on that order.
        checkParameterList(2, new Class[]{
                Context.class,
                RealTimeRequestHelper.CheckDetailType.class
        }, params);

        setContext((Context) params[0]);
        checkDetailType = (RealTimeRequestHelper.CheckDetailType) params[1];

        // This default intent assumes content; onSuccess replaces it once the response is known.
        Intent intent = getDynamicIntent(true, checkDetailType.getCheckGuid());

        setIntent(intent);
    }

}

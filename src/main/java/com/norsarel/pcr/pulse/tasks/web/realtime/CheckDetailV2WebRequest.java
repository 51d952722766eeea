/*
 * Fetches the detail of one check by store key, business date, check GUID and reporting period. On
 * response, each item is expanded into display lines for price overrides, promotions, fees and
 * discounts. The expanded check is converted to a CheckDetailModel.CheckDetail and added to
 * RealTimeDataModel. Broadcast actions are built from the check GUID, so a receiver can listen for
 * one particular check. setParameters must run before getRequest, because both the query and the
 * conversion read the saved CheckDetailType.
 */
package com.norsarel.pcr.pulse.tasks.web.realtime;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.realtime.CheckUtils;
import com.norsarel.hsr.pulse.realtime.model.CheckDetailModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.CheckDetail;
import com.norsarel.pcr.pulse.realtime.model.CheckDetailInfo;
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
import java.util.List;
import java.util.Map;

public class CheckDetailV2WebRequest extends WebTaskRequest<CheckDetailInfo> {

    private static final String TAG = CheckDetailWebRequest.class.getName();

    /**
     * Set in setParameters and read by getRequest, onSuccess and the conversion, which copies its
     * store key and check GUID into the result.
     */
    private RealTimeRequestHelper.CheckDetailType checkDetailType;

    private void getCheck(final Context context, String storeKey, String date, String guid, int reportingPeriodId,
                          final Response.Listener<CheckDetailInfo> listener, final Response.ErrorListener errorListener) {
        // The four query values are put straight into the map under the server's parameter names,
        // with the period converted to a string.
        Map<String, String> m = new HashMap<>();
        m.put("storeID", storeKey);
        m.put("dob", date);
        m.put("transactionId", guid);
        m.put("reportingPeriod", String.valueOf(reportingPeriodId));

        final PulseRestRequest<CheckDetailInfo> request = PulseRestRequest.get(CheckDetailInfo.class, m, PulseUriSpec.CHECK_V2, listener, errorListener);
        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    /**
     * success is always true here, and hasContent alone tells whether a check was found. The GUID
     * is folded into the action by CheckUtils.buildCheckActionString.
     */
    public static Intent getDynamicIntent(boolean hasContent, String checkGuid) {
        String action = CheckUtils.buildCheckActionString("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_DETAIL", checkGuid);
        Intent payloadIntent = new Intent().setAction(action).putExtra("success", true).putExtra("has_content", hasContent);
        return payloadIntent;
    }

    /**
     * Replaces the intent from setParameters with one whose has_content reflects the response,
     * then completes through the base class.
     */
    private void onSuccess(CheckDetailInfo checkDetailInfo) {
        Intent intent;
        String action = CheckUtils.buildCheckActionString("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_DETAIL", checkDetailType.getCheckGuid());
        PulseLog.getInstance().d(TAG, String.format("action = %s", action));

        // A null response or a response without a check detail still counts as success, just with
        // has_content false and nothing added to the model.
        if (checkDetailInfo != null && checkDetailInfo.getCheckDetail() != null) {
            PulseLog.getInstance().i(TAG, "check detail " + checkDetailInfo.getCheckDetail().getCheckId());
            // Items are expanded first, so the converted check already holds the extra override,
            // fee and discount lines.
            CheckDetailModel.CheckDetail check = convertToHospitalityRetailModel(expandItems(checkDetailInfo.getCheckDetail()));
            RealTimeDataModel.getInstance().addCheckDetail(check);
            intent = getDynamicIntent(true, checkDetailType.getCheckGuid());
        } else {
            intent = getDynamicIntent(false, checkDetailType.getCheckGuid());
        }

        setIntent(intent);
        super.onSuccess();
    }

    /**
     * Sends the same per-check success broadcast without running a request, for callers that
     * already know the outcome.
     */
    public static void sendSuccessBroadcast(Context context, boolean hasContent, String checkGuid) {
        final Intent payloadIntent = getDynamicIntent(hasContent, checkGuid);
        context.sendBroadcast(payloadIntent);
    }

    /**
     * Header, summary, items, payments and discounts are copied field by field into a new
     * CheckDetailModel.CheckDetail.
     */
    protected CheckDetailModel.CheckDetail convertToHospitalityRetailModel(CheckDetail serverCheckDetail) {
        CheckDetailModel.CheckDetail check = new CheckDetailModel.CheckDetail();
        check.StoreKey = checkDetailType.getStoreKey();
        check.Guid = checkDetailType.getCheckGuid();

        CheckDetailModel.CheckHeader head = new CheckDetailModel.CheckHeader();
        // Both header ids come from the request's check GUID, not from the server header.
        head.CheckId = checkDetailType.getCheckGuid();
        head.Guid = checkDetailType.getCheckGuid();

        head.OpenTime = serverCheckDetail.getHeader().getStartTime();
        head.CloseTime = serverCheckDetail.getHeader().getEndTime();
        head.CashierName = serverCheckDetail.getHeader().getCashierName();
        head.TableNumber = serverCheckDetail.getHeader().getTable();

        CheckDetailModel.CheckSum summary = new CheckDetailModel.CheckSum();
        summary.Tip = serverCheckDetail.getSummary().getTip();
        summary.Sub = serverCheckDetail.getSummary().getSubTotal();
        summary.Total = serverCheckDetail.getSummary().getTotal();
        summary.Tax = serverCheckDetail.getSummary().getTax();

        check.Head = head;
        check.Sum = summary;
        check.setWeatherCondition(serverCheckDetail.getHeader().getWeatherCondition());
        check.setTemperature(serverCheckDetail.getHeader().getTemperature());

        Collection<CheckDetailModel.Item> items = new ArrayList<>();
        CheckDetail.Item[] serverCheckItems = serverCheckDetail.getItems();
        for (CheckDetail.Item serverItem : serverCheckItems) {
            CheckDetailModel.Item item = new CheckDetailModel.Item();

            item.Name = serverItem.getName();
            // Each item's Guid is set to the store key from the request.
            item.Guid = checkDetailType.getStoreKey();
            item.Quantity = serverItem.getQuatity();
            // Price and PriceOverrideAmount both take the extended price, which expandItems has
            // already reduced by any override or promotion.
            item.Price = serverItem.getExtendedPrice();
            item.ItemType = serverItem.getType();
            item.PriceOverrideAmount = serverItem.getExtendedPrice(); // total price
            item.Fee = serverItem.getFee();
            item.Discount = serverItem.getDiscount();
            item.IsPriceOverrideOrPromotion = serverItem.isPriceOverrideOrPromotion;
            items.add(item);
        }
        check.ItemsList = items;

        Collection<CheckDetailModel.Payment> payments = new ArrayList<>();
        CheckDetail.Payment[] serverPayments = serverCheckDetail.getPayments();
        for (CheckDetail.Payment serverPayment : serverPayments) {
            CheckDetailModel.Payment payment = new CheckDetailModel.Payment();
            payment.Description = serverPayment.getDescription();

            // A missing tender type becomes 0 instead of a value taken from the enum.
            payment.TenderType = serverPayment.getTenderType() != null
                    ? serverPayment.getTenderType().getValue()
                    : 0;
            payment.PaymentAmount = serverPayment.getPaymentAmount();
            payment.TipAmount = serverPayment.getTipAmount();
            payment.IsChange = serverPayment.isChange();
            payment.IsApprovedOffline = serverPayment.isApprovedOffline();
            payments.add(payment);
        }
        check.PaymentsList = payments;

        Collection<CheckDetailModel.Discount> discounts = new ArrayList<>();
        CheckDetail.Discount[] serverDiscounts = serverCheckDetail.getDiscounts();
        for (CheckDetail.Discount serverDiscount : serverDiscounts) {
            CheckDetailModel.Discount discount = new CheckDetailModel.Discount();
            discount.Description = serverDiscount.getDescription();
            discount.DiscountAmount = serverDiscount.getDiscountAmount();
            discount.DiscountType = serverDiscount.getDiscountType().getValue();
            discount.Status = serverDiscount.getStatus();
            discount.DiscountLevel = serverDiscount.getDiscountLevel().getValue();
            discounts.add(discount);
        }
        check.DiscountsList = discounts;

        return check;
    }

    /**
     * Rebuilds the item array so that each original item is followed by its derived lines. The
     * passed object is changed in place and then returned.
     */
    private CheckDetail expandItems(CheckDetail originalCheckDetail) {
        List<CheckDetail.Item> items = new ArrayList<>();
        CheckDetail.Item[] serverItems = originalCheckDetail.getItems();
        // count always equals items.size() after every add, so items.get(count - 1) is the
        // original item just appended.
        int count = 0;

        for(CheckDetail.Item originalItem : serverItems) {
            Double totalPrice = originalItem.getExtendedPrice();
            Double priceOverrideAmount = originalItem.getPriceOverrideAmount();
            Double promotionAmount = originalItem.getPricePromotionAmount();
            String promotionID = originalItem.getPromotionID();
            Double fee = originalItem.getFee();
            Double discont = originalItem.getDiscount();
            int itemType = originalItem.getType();

            items.add(originalItem);
            count++;

            // Example: extended price 10.0 with override 2.0 leaves the item at 8.0 and adds a
            // sub-line priced 10.0. When the override is 0.0 and the promotion is 3.0, the item
            // becomes 7.0 instead. If both are non-zero, only the override is subtracted.
            if(priceOverrideAmount != 0.0 || promotionAmount != 0.0 ) {
                CheckDetail.Item subItem = new CheckDetail.Item();
                String subItemName = "    ";
                CheckDetail.Item promotionItem = null;

                if (priceOverrideAmount != 0.0) {       // if there is a price override
                    // items.get(count - 1) is originalItem itself, so this lowers the server
                    // object's price directly.
                    items.get(count - 1).setExtendedPrice(totalPrice - priceOverrideAmount);
                    subItemName += getContext() != null ? getContext().getResources().getString(R.string.realtime_pcr_total_price_override_description) : "Price Override";
                    subItem.setType(PC.PRICE_OVERRIDE);
                } else {            // if there is a promotion override
                    items.get(count - 1).setExtendedPrice(totalPrice - promotionAmount);
                    subItemName += getContext() != null ? getContext().getResources().getString(R.string.realtime_pcr_total_price_promotion_description) : "Price Promotion";
                    subItem.setType(PC.PRICE_PROMOTION);

                    // The promotion-id line is created only on the promotion branch and only when
                    // an id exists. All its amounts and its quantity are zero, so it adds nothing
                    // to totals.
                    if(promotionID != null) {
                        promotionItem = new CheckDetail.Item();
                        promotionItem.setName("    " + promotionID);
                        promotionItem.setExtendedPrice(0.0);
                        promotionItem.setPriceOverrideAmount(0.0);
                        promotionItem.setFee(0.0);
                        promotionItem.setDiscount(0.0);
                        promotionItem.setQuatity(0.0);
                        promotionItem.setType(PC.PRICE_PROMOTION_DESCRIPTION);
                    }
                }

                subItem.setName(subItemName);
                // The sub-line carries the full pre-adjustment price (10.0 in the example above),
                // while the item above it shows the reduced price.
                subItem.setExtendedPrice(totalPrice);
                subItem.setFee(0.0);
                subItem.setDiscount(0.0);
                subItem.setQuatity(0.0);

                // For item type 2 this overrides the PC type set above with 998.
                if(itemType == 2)
                    subItem.setType(998);

                items.add(subItem);
                count++;

                // the promotion line follows the price line it belongs to
                if (promotionItem != null) {
                    items.add(promotionItem);
                    count++;
                }
            }

            // Example: a fee of 1.5 adds a line named "    Fee" with extended price 1.5, typed 998
            // for item type 2 and 999 otherwise.
            if(fee != 0.0){     // if there are fees
                CheckDetail.Item subItem = new CheckDetail.Item();
                String subItemName = "    ";

                subItemName += "Fee";
                subItem.setName(subItemName);
                subItem.setExtendedPrice(fee);
                subItem.setFee(fee);
                subItem.setPriceOverrideAmount(0.0);
                subItem.setDiscount(0.0);
                subItem.setQuatity(0.0);
                subItem.setType(itemType == 2 ? 998 : 999);
                items.add(subItem);
                count++;
            }

            // A discount works like a fee: the amount is both the extended price and the discount
            // of its own line, with the same 998/999 typing.
            if(discont != 0.0){     // if there are discounts
                CheckDetail.Item subItem = new CheckDetail.Item();
                String subItemName = "    ";

                subItemName += "Discount";
                subItem.setName(subItemName);
                subItem.setExtendedPrice(discont);
                subItem.setDiscount(discont);
                subItem.setPriceOverrideAmount(0.0);
                subItem.setFee(0.0);
                subItem.setQuatity(0.0);
                subItem.setType(itemType == 2 ? 998 : 999);
                items.add(subItem);
                count++;
            }
        }

        // The list is copied into a new array, which replaces the original items on the same
        // CheckDetail.
        CheckDetail.Item[] arr = new CheckDetail.Item[items.size()];
        for(int i = 0; i < items.size(); i++) {
            arr[i] = items.get(i);
        }
        originalCheckDetail.setItems(arr);
        return originalCheckDetail;
    }

    @Override
    protected PulseRequest<CheckDetailInfo> getRequest() {
        String storeId = checkDetailType.getStoreKey();
        String date = checkDetailType.getDateOfBusiness();
        String guid = checkDetailType.getCheckGuid();
        int reportingPeriodId = checkDetailType.getReportingPeriodId();

        getCheck(getContext(), storeId, date, guid, reportingPeriodId, new Response.Listener<CheckDetailInfo>() {
            @Override
            public void onResponse(CheckDetailInfo r) {
                CheckDetailV2WebRequest.this.onSuccess(r);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CheckDetailV2WebRequest.this.onError(volleyError);
            }
        });

        // The request was already dispatched by getCheck, so null is returned.
        return null;
    }

    @Override
    public void setParameters(Object... params) throws PulseException {
        checkParameterList(2, new Class[]{Context.class, RealTimeRequestHelper.CheckDetailType.class}, params);
        setContext((Context) params[0]);
        checkDetailType = (RealTimeRequestHelper.CheckDetailType) params[1];
        // Until onSuccess replaces it, the stored intent reports success with content for this
        // check's GUID.
        Intent intent = getDynamicIntent(true, checkDetailType.getCheckGuid());
        setIntent(intent);
    }
}

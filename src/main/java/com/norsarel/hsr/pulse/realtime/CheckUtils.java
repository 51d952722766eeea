/*
 * Static helpers for check rows: an alias table from tender names to icon drawables, lookups from
 * a type code to a row tint and a label, sized and tinted shape icons, and a key built from a till
 * date and a check number. Each icon and colour lookup comes in a Context form that goes through
 * DeprecationUtils and a Resources form that calls Resources directly. The two colour switch
 * tables hold the same codes and must be edited together.
 */
package com.norsarel.hsr.pulse.realtime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckUtils {

    /**
     * Several spellings share one drawable, for example MASTERCARD, MC and M/C; every key is an
     * upper-case string.
     */
    private static final Map<String, Integer> mCustomPayment = new HashMap<String, Integer>();

    static {
        mCustomPayment.put("MASTERCARD", R.drawable.check_tender_mc);
        mCustomPayment.put("MC", R.drawable.check_tender_mc);
        mCustomPayment.put("M/C", R.drawable.check_tender_mc);
        mCustomPayment.put("VISA", R.drawable.check_tender_visa);
        mCustomPayment.put("AMEX", R.drawable.check_tender_amex);
        mCustomPayment.put("DISCOVER", R.drawable.check_tender_disc);
        mCustomPayment.put("DSCVR", R.drawable.check_tender_disc);
        mCustomPayment.put("DISC", R.drawable.check_tender_mc);
        mCustomPayment.put("DINERS", R.drawable.check_tender_dc);
        mCustomPayment.put("DC", R.drawable.check_tender_dc);
        mCustomPayment.put("GIFT CARD", R.drawable.check_tender_gift);
        mCustomPayment.put("GIFTCARD", R.drawable.check_tender_gift);
        mCustomPayment.put("GC", R.drawable.check_tender_gift);
        mCustomPayment.put("HOUSE", R.drawable.check_tender_house);
        mCustomPayment.put("HSE", R.drawable.check_tender_house);
        mCustomPayment.put("PAY PAL", R.drawable.check_tender_paypal);
        mCustomPayment.put("PAYPAL", R.drawable.check_tender_paypal);
    }

    public static GradientDrawable getIconWithColor(Context context, int iconResource, Integer color,
                                                    int width, int height) {
        // The cast requires the resource to be a shape drawable; mutate gives a copy whose size
        // and colour changes do not reach other users of the same resource.
        GradientDrawable drawable = (GradientDrawable) DeprecationUtils.getDrawable(context, iconResource).mutate();
        drawable.setSize(width, height);
        // A null colour keeps the fill defined in the resource.
        if (color != null) {
            drawable.setColor(color);
        }
        return drawable;
    }

    public static Integer getRowColorByCheckType(Context context, int trnArType) {
        // null - no special row color
        int colorRes;
        // Codes 6, 5, 2 and 998 share the void colour, 11 is promo and 7 is comp; any other code
        // returns null, so callers must check before using the value.
        switch (trnArType) {
            case 11:
                colorRes = R.color.realtime_promo;
                break;
            case 6:
            case 5:
            case 2:
            case 998:
                colorRes = R.color.realtime_void;
                break;
            case 7:
                colorRes = R.color.realtime_comp;
                break;
            default:
                return null;
        }
        return DeprecationUtils.getColor(context, colorRes);
    }

    public static GradientDrawable getIconWithColor(Resources resources, int iconResource, Integer color,
                                                    int width, int height) {
        // Same steps as the Context form, resolving the drawable through Resources instead.
        GradientDrawable drawable = (GradientDrawable) resources.getDrawable(iconResource).mutate();
        drawable.setSize(width, height);
        if (color != null) {
            drawable.setColor(color);
        }
        return drawable;
    }

    public static Integer getRowColorByCheckType(Resources resources, int trnArType) {
        // null - no special row color
        int colorRes;
        switch (trnArType) {
            case 11:
                colorRes = R.color.realtime_promo;
                break;
            case 6:
            case 5:
            case 2:
            case 998:
                colorRes = R.color.realtime_void;
                break;
            case 7:
                colorRes = R.color.realtime_comp;
                break;
            default:
                return null;
        }
        return resources.getColor(colorRes);
    }

    /**
     * Joins with a dot, so "A" and "7" give "A.7"; a null part becomes the text "null".
     */
    public static String buildCheckActionString(String tillDate, String checkNum) {
        return tillDate + "." + checkNum;
    }

    public static GradientDrawable getIconByCheckType(Context context, int trnArType) {
        // Always starts from the check_item shape; codes without a row colour keep its own fill.
        GradientDrawable drawable = (GradientDrawable) DeprecationUtils.getDrawable(context, R.drawable.check_item).mutate();
        Integer rowColor = getRowColorByCheckType(context, trnArType);
        if (rowColor != null) {
            drawable.setColor(rowColor);
        }
        return drawable;
    }

    public static String getIconLabelByCheckType(Resources resources, int trnArType) {
        int stringId;
        // Only 11 and 2/6 get a label; 5, 998 and 7 have a row colour but get "", which is
        // returned instead of null.
        switch (trnArType) {
            case 11:
                stringId = R.string.promo_label;
                break;
            case 6:
            case 2:
                stringId = R.string.void_label;
                break;
            default:
                return "";
        }
        return resources.getString(stringId);
    }

}

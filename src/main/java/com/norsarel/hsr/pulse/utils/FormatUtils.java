/*
 * Formats currency using the signed-in user's locale and suppress-currency flag, dates through a
 * shared date helper, hours as 12-hour labels and times as UTC clock times; null dates give null.
 */
package com.norsarel.hsr.pulse.utils;

import android.text.format.DateUtils;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class FormatUtils {

    public static String formatCurrency(double currency, int currencyDigits) {

        UserData userData = Pulse.sharedInstance().getUserData();

        boolean isCurrencyVisible = !userData.isSuppressCurrency();

        Locale locale = userData.getLocale();

        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);

        // With currency suppressed, the symbol is blanked in the format symbols, and the negative
        // prefix below uses the same empty symbol.
        if (isCurrencyVisible == false) {

            DecimalFormatSymbols dfs = format.getDecimalFormatSymbols();

            dfs.setCurrencySymbol("");

            format.setDecimalFormatSymbols(dfs);
        }

        Currency currencyObj = format.getCurrency();

        String currencySymbol = isCurrencyVisible ? currencyObj.getSymbol() : "";

        // US negatives get a leading minus before the symbol instead of the locale's default
        // negative pattern, e.g. -$5.00.
        if (locale.equals(Locale.US)) {
            format.setNegativePrefix("-" + currencySymbol);
            format.setNegativeSuffix("");
        }

        // Equal minimum and maximum fix the decimals: with two digits, 3.5 prints 3.50 and 3.456
        // rounds to 3.46.
        format.setMinimumFractionDigits(currencyDigits);
        format.setMaximumFractionDigits(currencyDigits);

        return format.format(currency);
    }

    public static String formatDateTime(Date date) {

        if (date == null) {
            return null;
        }

        DateTimeUtils dateTimeUtils = new DateTimeUtils();
        String formattedDate =
            dateTimeUtils.getFormattedDate(date, "MMMM d, hh:mm a");
        return formattedDate;
    }

    public static String formatHourStyle(int hour) {

        // 0 maps to 12, 13 to 23 drop by 12, and 1 to 12 stay, so 0 is 12 AM, 12 is 12 PM, 15 is 3
        // PM.
        int humanHour = hour != 0 ? hour > 12 ? hour - 12 : hour : 12;

        if (hour > 11)
            return humanHour + " PM";
        else
            return humanHour + " AM";

    }

    public static String formatTime(Date date) {
        if (date == null) {
            return null;
        }
        // Start and end are the same instant and the zone is UTC, so only the clock time shows,
        // unshifted into the device zone.
        return DateUtils.formatDateRange(Pulse.sharedInstance().getApplicationContext(), new Formatter(), date.getTime(),
                date.getTime(), (DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_CAP_AMPM), "UTC").out()
                .toString();
    }

}

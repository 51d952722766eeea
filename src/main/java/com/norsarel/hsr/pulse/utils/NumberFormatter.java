/*
 * Static helpers that turn numbers into locale-formatted text (plain numbers, currency and
 * percentages) and compute relative change between two values. Currency formatting first settles
 * the number of fraction digits: a fuel override from CountrySettings, then JPY forced to zero. It
 * then passes the configured NumberFormat to fitToField, which shortens over-long strings by
 * scaling to thousands, millions or billions and adding a K/M/G letter. roundDoubleToInt supplies
 * the half-up rounding used by the rounded variant of calculatePercentChange.
 */
package com.norsarel.hsr.pulse.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {

    /**
     * Returns a fraction rather than a percent, (actual - comparison) / comparison, so 150 against
     * 100 gives 0.5. With useRounding both values are first rounded half-up, so 0.4 against 0.3
     * becomes 0 against 0 and returns 0. A zero comparison with a non-zero actual gives infinity,
     * signed by the unrounded actual.
     */
    public static Double calculatePercentChange(double actual, double comparison,
                                                boolean useRounding) {
        if (useRounding) {
            int roundedActual = roundDoubleToInt(actual);
            int roundedComp = roundDoubleToInt(comparison);
            if (roundedActual == 0 && roundedComp == 0) {
                return 0D;
            } else if (roundedComp != 0) {
                // The cast avoids integer division: 3 against 2 gives (3 - 2.0) / 2 = 0.5 rather
                // than 0.
                return (roundedActual - (double) roundedComp) / roundedComp;
            } else if (actual > 0) {
                return Double.POSITIVE_INFINITY;
            } else {
                return Double.NEGATIVE_INFINITY;
            }
        } else {
            if (actual == 0 && comparison == 0) {
                return 0D;
            } else if (comparison != 0) {
                return (actual - comparison) / comparison;
            } else if (actual > 0) {
                return Double.POSITIVE_INFINITY;
            } else {
                return Double.NEGATIVE_INFINITY;
            }
        }
    }
    
    public static Double calculatePercentChange(int actual, int comparison) {
        return calculatePercentChange(actual, comparison, false);
    }
    
    /**
     * A null value falls back to defaultValue. Setting both the minimum and maximum fraction
     * digits to the same number fixes the decimals exactly, so 5 with two digits prints as 5.00
     * plus the currency symbol.
     */
    public static String formatCurrency(Double value, double defaultValue, int digits,
                                        Locale locale, boolean fuel, int maxLength, String storeId) {
        Double amount = (value == null) ? defaultValue : value;
        if (fuel) {
            digits = CountrySettings.getFuelCurrencyDigits(storeId);
        }
        NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
        String currencyCode = fmt.getCurrency().getCurrencyCode();
        // This check runs after the fuel override, so JPY always shows no decimals, even for fuel.
        if (currencyCode.equals("JPY")) {
            digits = 0;
        }
        fmt.setMaximumFractionDigits(digits);
        fmt.setMinimumFractionDigits(digits);
        fmt.setGroupingUsed(true);
        return fitToField(amount, currencyCode, maxLength, fmt, locale);
    }
    
    /**
     * Returns txtCurrency unchanged when there is no transaction text or no value. Otherwise value
     * is non-null, so the 0 default is never used.
     */
    public static String formatCurrency(String transaction, Double value, String txtCurrency,
                                        int digits, Locale locale, boolean fuel, int maxLength, String storeId) {
        if (TextUtils.isEmpty(transaction) || value == null) {
            return txtCurrency;
        }
        return formatCurrency(value, 0, digits, locale, fuel, maxLength, storeId);
    }
    
    public static String formatNumber(Double value, int maxDigits, int minDigits, Locale locale) {
        NumberFormat fmt = NumberFormat.getInstance(locale);
        fmt.setGroupingUsed(true);
        fmt.setMaximumFractionDigits(maxDigits);
        fmt.setMinimumFractionDigits(minDigits);
        return fmt.format(value);
    }
    
    /**
     * Only the maximum is set here, so the locale's default minimum fraction digits still apply.
     */
    public static String formatNumber(Double value, int maxDigits, Locale locale) {
        NumberFormat fmt = NumberFormat.getInstance(locale);
        fmt.setGroupingUsed(true);
        fmt.setMaximumFractionDigits(maxDigits);
        return fmt.format(value);
    }
    
    public static String formatNumber(String value, Locale locale) {

        String ret = value;
        // Only pure digit strings are regrouped. Null, empty, negative and decimal strings come
        // back as given, and a digit string too large for a long makes Long.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            NumberFormat fmt = NumberFormat.getInstance(locale);
            fmt.setGroupingUsed(true);
            ret = fmt.format(Long.valueOf(value).longValue());
        }
        
        return ret;
    }
    
    public static String formatNumber(int value, Locale locale) {
    	NumberFormat fmt = NumberFormat.getInstance(locale);
        fmt.setGroupingUsed(true);
        return fmt.format(value);
    }
    
    public static String getCurrencySymbolFromCountryCode(String countryCode) {
        Locale locale = getLocaleFromCountryCode(countryCode);
        return NumberFormat.getCurrencyInstance(locale).getCurrency().getSymbol(locale);
    }

    public static String getCurrencySymbolFromStoreId(String storeId) {
        Locale locale = getLocaleFromCountryCode(CountrySettings.getCountryCode());
        return NumberFormat.getCurrencyInstance(locale).getCurrency().getSymbol(locale);
    }

    /**
     * A null code gives the default locale. Among available locales with exactly this country
     * code, the first is kept as a fallback. The first one whose currency symbol does not begin
     * with the generic sign U+00A4 wins outright. If none match, the default locale is returned.
     */
    public static Locale getLocaleFromCountryCode(String countryCode) {
        
        if (countryCode == null) {
            return Locale.getDefault();
        }
        
        Locale locales[] = Locale.getAvailableLocales();
        Locale result = null;
        for (int i=0; i< locales.length; i++) {
            if (locales[i].getCountry().equals(countryCode)) {
                if (result == null) {
                    result = locales[i];
                }
                if (NumberFormat.getCurrencyInstance(locales[i]).
                        getCurrency().getSymbol(locales[i]).charAt(0) != '\u00A4') {
                    result = locales[i];
                    break;
                }
            }
        }
        if (result != null) {
            return result;
        }
        return Locale.getDefault();
    }
    
    public static String formatPercent(Double value, Locale locale) {
        // The percent instance multiplies by 100, and HALF_UP with no decimals turns 0.125 into
        // "13%", matching the fraction returned by calculatePercentChange.
        NumberFormat fmt = NumberFormat.getPercentInstance(locale);
        fmt.setRoundingMode(RoundingMode.HALF_UP);
        fmt.setMaximumFractionDigits(0);
        return fmt.format(value);
    }
    
    /**
     * Rounds half-up through a grouping-free, US-locale format and parses the result. Any
     * failure, including a null value or a result beyond the int range, returns 0.
     */
    public static int roundDoubleToInt(Double value) {
        int ret = 0;
        try {
            NumberFormat fmt = NumberFormat.getInstance(Locale.US);
            fmt.setRoundingMode(RoundingMode.HALF_UP);
            fmt.setMaximumFractionDigits(0);
            fmt.setGroupingUsed(false);
            // Locale.US and disabled grouping keep the text as plain ASCII digits with an optional
            // minus, which Integer.valueOf can parse. 2.5 gives 3 and -2.5 gives -3.
            ret = Integer.valueOf(fmt.format(value));
        } catch (Exception e) {
        	//Falls back to 0 when the value cannot be formatted or parsed
        }
        return ret;
    }
    
    public static String fitToField(Double value, String currencyCode, int fieldLength, NumberFormat fmt, Locale locale) {
        String ret;

        boolean isNegative = false;
        // A negative value is formatted as its absolute value and later wrapped in parentheses
        // instead of a minus sign, and fieldLength gives up one character for it.
        if (value < 0) {
            value = value * (-1);
            isNegative = true;
            fieldLength--;
        }
        String currencySymbol = NumberFormat.getCurrencyInstance(locale).getCurrency().getSymbol(locale);
        String format = fmt.format(value);
        int level = 0;
        // When the text is too long, decimals are dropped from the caller's fmt (which also lowers
        // its minimum) and the value is divided by 1000 up to three times until it fits. For
        // example, 1234567 as "$1,234,567.00" in 8 characters becomes "$1,235" at level 1, then
        // "$1,235K".
        if (format.length() > fieldLength) {
            //use thousands/millions/billions format
            fmt.setMaximumFractionDigits(0);
            Double scaled = value;
            for (int i=1; i < 4; i++) {
                scaled = scaled / 1000;
                format = fmt.format(scaled);
                if (format.length() <= fieldLength) {
                    level = i;
                    break;
                }
            }
            if (level == 0) {
                //don't want to drop precision at great cost, so use scientific notation
                return value.toString();
            }
            //add letter next to currency symbol
            String front = format.substring(0, format.indexOf(currencySymbol));
            // When the symbol leads, the letter goes at the end. When it trails, as in "1 235 €",
            // the backward scan finds the last non-digit before the symbol and inserts the letter
            // there, giving "1 235K €".
            if (format.indexOf(currencySymbol) == 0) {
                ret = format + getMultiplierSymbol(level);
            } else {
                int split = front.length();
                for (int i=front.length() - 1; i>0; i--) {
                    if (!Character.isDigit(format.charAt(i))) {
                        split = i;
                        break;
                    }
                }
                ret = format.substring(0, split) + getMultiplierSymbol(level) + format.substring(split);
            }
        } else {
            ret = format;
        }
        
        if (isNegative) {
            ret = "(" + ret + ")";
        }
        return ret;
    }
    
    /**
     * Levels 1 to 3 match the divisions by 1000 in fitToField; any other level maps to an empty
     * string.
     */
    public static String getMultiplierSymbol(int level) {
        switch (level) {
        case 1:
            return "K";
        case 2:
            return "M";
        case 3:
            return "G";
        default:
            return "";
        }
    }
}

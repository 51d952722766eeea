package com.norsarel.hsr.pulse.utils;

import android.content.Context;
import android.content.res.Resources;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.login.model.CompanyInfo;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.realtime.model.Realtime;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import v1.StringMatchUtils;

/**
 * Reads country-specific settings from the company info of the signed-in user, with US defaults
 * when none are loaded.
 */
public class CountrySettings {

    /**
     * Snapshot of the user, company and country-settings chain; any missing link leaves the later
     * fields null.
     */
    static class ApplicationData {
        Pulse pulse;
        PCRUserData pcrUserData;
        CompanyInfo companyInfo;
        List<com.norsarel.pcr.pulse.login.model.CountrySettings> countrySettings;

        ApplicationData(Pulse pulse) {
            setUp(pulse);
        }
        
        private void setUp(Pulse pulse) {
            this.pulse = pulse;
            // Each step is guarded so a missing earlier link gives null instead of an exception.
            this.pcrUserData = (this.pulse != null) ? this.pulse.getPCRUserData() : null;
            this.companyInfo = (this.pcrUserData != null) ? this.pcrUserData.getCompanyInfo() : null;
            this.countrySettings = (this.companyInfo != null) ? this.companyInfo.getCountrySettings() : null;
        }

        /**
         * 
         * @return true if the application, user data and company info are all available
         */
        public boolean hasCompanyInfo() {
            return (this.pulse != null && this.pcrUserData != null && this.companyInfo != null);
        }

        /**
         * 
         * @return true if there is at least one country setting
         */
        public boolean hasCountrySettings() {
            // Callers index into countrySettings only after this returns true, so the list is
            // never empty there.
            if (hasCompanyInfo() && this.countrySettings != null
                    && !this.countrySettings.isEmpty()) {
                return (true);
            }
            return (false);
        }
        
        /**
         * 
         * @return true if the company has at least one store
         */
        public boolean hasStores() {
            return (hasCompanyInfo()
                    && this.companyInfo.getStores() != null
                    && this.companyInfo.getStores().size() > 0);
        }
    }
    /**
     * Gets the company locale. 
     * These settings are obtained from the company's country settings
     * 
     * @return the company locale
     */
    public static Locale getCompanyLocale() {
        String countryCode = getCountryCode();
        Locale locale = NumberFormatter.getLocaleFromCountryCode(countryCode);
        return locale;
        
    }
    
    /**
     * Gets the company country code. 
     * The country code is taken from the first of the company's country settings,
     * "US" if there are none.
     * 
     * @return the country code
     */
    public static String getCountryCode() {
        // A fresh snapshot is taken on each call, so changes to the user data are seen at once.
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        if (!appData.hasCountrySettings()) {
            return ("US");
        }
        // The first entry counts as the company's own country.
        String countryCode = appData.countrySettings.get(0).getCountryCode();
        return countryCode;
    }

    /**
     * Gets the currency code for the given country code.
     * These settings are obtained from the company's country settings
     * 
     * @param countryCode
     * 
     * @return the currency code
     */
    public static String getCurrencyCode(String countryCode) {
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        if (!appData.hasCountrySettings()) {
            return ("USD");
        }
        // An unknown or null country code maps to index 0, so the first entry's currency is used.
        final int index = getIndexOfCountryCode(countryCode);
        return appData.countrySettings.get(index).getCurrencyCode();
    }

    /**
     * Gets the number of digets to format currency with. 
     * These settings are obtained from the company's country settings
     * 
     * @param countryCode
     * 
     * @return the digits
     */
    public static int getCurrencyDigits(String countryCode) {
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        if (!appData.hasCountrySettings()) {
            return 2;
        }
        final int index = getIndexOfCountryCode(countryCode);
        return appData.countrySettings.get(index).getCurrencyDigits();
    }

    /**
     * Gets the unit of measure for flow rate (ex. gallons or liters)  
     * @param context
     * @param countryCode
     * @return flow rate unit of measure
     */
    public static String getFlowRateToDisplay(final Context context, String countryCode) {
        // Any value other than gallons or liters falls back to gallons per minute.
        int fuelUnitOfMeasure = getFuelUnitOfMeasure(countryCode);
        String fuelUnit = "";
        if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Gallons.getValue()) {
            fuelUnit = context.getResources().getString(R.string.forecourt_gal_per_min);
        }
        else if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Liters.getValue()) {
            fuelUnit = context.getResources().getString(R.string.forecourt_liters_per_min);
        }
        else {
            fuelUnit = context.getResources().getString(R.string.forecourt_gal_per_min);
        }
        return fuelUnit;
    }
    
    /**
     * Gets the number of digets to format fuel with. 
     * These settings are obtained from the company's country settings
     * 
     * @param countryCode
     * 
     * @return the digits
     */
    public static int getFuelCurrencyDigits(String countryCode) {
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        if (!appData.hasCountrySettings()) {
            return 2;
        }
        final int index = getIndexOfCountryCode(countryCode);
        return appData.countrySettings.get(index).getFuelCurrencyDigits();
    }
    
    /**
     * Gets the fuel label (ex. gallons or liters)  
     * @param context
     * @param countryCode
     * @return fuel label
     */
    public static String getFuelLabelToDisplay(final Context context, String countryCode) {
        int fuelUnitOfMeasure = getFuelUnitOfMeasure(countryCode);
        String fuelUnit = "";
        if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Gallons.getValue()) {
            fuelUnit = context.getResources().getString(R.string.forecourt_gal);
        }
        else if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Liters.getValue()) {
            fuelUnit = context.getResources().getString(R.string.forecourt_liters);
        }
        else {
            fuelUnit = context.getResources().getString(R.string.forecourt_gal);
        }
        return fuelUnit;
    }
    
    /**
     * Gets the fuel unit of measure as a string.  
     * @param countryCode
     * @return UoM as string
     */
    public static String getFuelUnit(String countryCode, boolean capitalize) {
        String fuelUnit = "";
        int fuelUnitOfMeasure = getFuelUnitOfMeasure(countryCode);
        if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Gallons.getValue()) {
            fuelUnit = "Gallons" ;
            if (capitalize) {
                fuelUnit= fuelUnit.toUpperCase();
            }
        }
        else if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Liters.getValue()){
            fuelUnit = "Liters" ;
            if (capitalize) {
                fuelUnit= fuelUnit.toUpperCase();
            }
        }
        else {
            fuelUnit = "Gallons" ;
            if (capitalize) {
                fuelUnit= fuelUnit.toUpperCase();
            }
        }
        return fuelUnit;
    }
    
    /**
     * Gets the fuel unit of measure value from the country settings.
     * See com.norsarel.pcr.pulse.realtime.model.Realtime.FuelUnitOfMeasure
     * for a list of the enums returned.
     * The default value returned is Realtime.FuelUnitOfMeasure.Gallons
     * @param countryCode
     * @return the unit of measure
     */
    public static int getFuelUnitOfMeasure(String countryCode) {
        // Without settings the result is gallons.
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        if (!appData.hasCountrySettings()) {
            return (Realtime.FuelUnitOfMeasure.Gallons.getValue());
        }
        final int index = getIndexOfCountryCode(countryCode);
        return appData.countrySettings.get(index).getFuelUnitOfMeasure();
    }
    
    /**
     * Gets the fuel unit to display (ex. gallons or liters)
     * @param context 
     * @param countryCode 
     * @param upper
     * @return fuel unit
     */
    public static String getFuelUnitToDisplay(final Context context, String countryCode, boolean upper) {
        int fuelUnitOfMeasure = getFuelUnitOfMeasure(countryCode);
        String fuelUnit = "";
        if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Gallons.getValue()) {
            fuelUnit = context.getResources().getString(R.string.gallons_label);
            if (upper) {
                fuelUnit= fuelUnit.toUpperCase();
            }
        }
        else if (fuelUnitOfMeasure == Realtime.FuelUnitOfMeasure.Liters.getValue()) {
            fuelUnit = context.getResources().getString(R.string.liters_label);
            if (upper) {
                fuelUnit = fuelUnit.toUpperCase();
            }
        }
        else {
            fuelUnit = context.getResources().getString(R.string.gallons_label);
            if (upper) {
                fuelUnit= fuelUnit.toUpperCase();
            }
        }
        return fuelUnit;
    }
    
    /**
     * Get the index for the specified country code.
     * The index is the index in the settings array of the supplied country code.
     * This data is contained in the company's country settings.
     * Returns 0 if the country code is null or not found.
     * @param countryCode Country code 
     * @return the index
     */
    public static int getIndexOfCountryCode(String countryCode) {
        // A null code and missing settings both give 0, the same as "not found", so callers cannot
        // tell these cases apart.
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        if (countryCode == null) {
            return 0;
        }
        if (!appData.hasCountrySettings()) {
            return 0;
        }
        int size = appData.countrySettings.size();
        for (int i = 0; i < size; ++i) {
            com.norsarel.pcr.pulse.login.model.CountrySettings nextCountrySetting = appData.countrySettings.get(i);
            String currentCountryCode = nextCountrySetting.getCountryCode();
            // Matching is exact and case-sensitive, and the first match wins when codes repeat.
            if (currentCountryCode.equals(countryCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gets the store country code. 
     * The country code is used to set the locale for the currency
     * These settings are obtained from the company's store list
     * 
     * @param storeId
     * 
     * @return the country code
     */
    public static String getStoreCountryCode(String storeId) {
        final ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        String defaultCountryCode = "US";
        // The store list is searched only when the company has stores and the id is given;
        // otherwise "US" is returned.
        if (appData.hasStores()) {
            if(!StringMatchUtils.isEmpty(storeId)){
                int size = appData.companyInfo.getStores().size();
                for (int index = 0; index < size; ++index) {
                    final Store store = appData.companyInfo.getStores().get(index);
                    // The id string is parsed as an integer, so an id that is not numeric throws
                    // NumberFormatException.
                    if (store.getId() == Integer.valueOf(storeId)) {
                        // The first store with a matching id gives its country code.
                        defaultCountryCode = store.getCountryCode();
                        break ;
                    }
                }
            }
        }
        return defaultCountryCode;
    }
    
    /**
     * Gets the currency locale of the specified store based on the country code.
     * The locale is used to set the locale for the currency
     * 
     * @return the store locale
     */
    public static Locale getStoreLocale(String storeId) {
        String countryCode = getStoreCountryCode(storeId);
        Locale locale = NumberFormatter.getLocaleFromCountryCode(countryCode);
        return locale;
    }
    
    /**
     * Gets the temperature unit of measure value from the country settings.
     * See com.norsarel.pcr.pulse.realtime.model.Realtime.TemperatureUnitOfMeasure
     * for a list of the enums returned.
     * The default value returned is Realtime.TemperatureUnitOfMeasure.Fahrenheit
     * @return the unit of measure
     */
    public static int getTemperatureUnitOfMeasure(String countryCode) {
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        // Without settings the result is Fahrenheit.
        if (!appData.hasCountrySettings()) {
            return (Realtime.TemperatureUnitOfMeasure.Fahrenheit.getValue());
        }
        final int index = getIndexOfCountryCode(countryCode);
        return appData.countrySettings.get(index).getTemperatureUnitOfMeasure();
    }
    
    /**
     * Gets the temperature unit to display
     * @return temperature unit to display
     */
    public static String getTemperatureUnitToDisplay(final Context context, final String countryCode) {
        int temperatureUnitOfMeasure = getTemperatureUnitOfMeasure(countryCode);
        String temperatureUnit = "";
        if (temperatureUnitOfMeasure == Realtime.TemperatureUnitOfMeasure.Fahrenheit.getValue()) {
            temperatureUnit = context.getResources().getString(R.string.fahrenheit_label);
        }
        else if (temperatureUnitOfMeasure == Realtime.TemperatureUnitOfMeasure.Celsius.getValue()) {
            temperatureUnit = context.getResources().getString(R.string.celsius_label);
        }
        else {
            temperatureUnit = context.getResources().getString(R.string.fahrenheit_label);
        }
        return temperatureUnit;
    }
    
    /**
     * Returns the default timezone's offset from UTC at the given date
     * @param date
     * @return the offset in milliseconds
     */
    public static int getTimeOffset(long date){
        // The offset accounts for daylight saving at that instant; for example, a zone at UTC-5
        // gives -18000000.
        int offset = TimeZone.getDefault().getOffset(date);
        return offset;
    }
    
    /**
     * Determines if temperature unit of measurement is fahrenheit
     * @param countryCode 
     * @return fahrenheit/celcius
     */
    public static boolean isTemperatureFahrenheit(String countryCode) {
        final int unitOfMeasure = getTemperatureUnitOfMeasure(countryCode);    
        return (unitOfMeasure == Realtime.TemperatureUnitOfMeasure.Fahrenheit.getValue());
    }
    
    /**
     * Determine if weather is supported for this country code. 
     * The default is to assume it is supported
     * This data is contained in the company's country settings.
     * @param countryCode Country code
     * @return true if supported
     */
    public static boolean isWeatherSupported(String countryCode) {
        ApplicationData appData = new ApplicationData(Pulse.sharedInstance());
        if (!appData.hasCountrySettings()) {
            return (true);
        }
        // An unknown country code uses the first entry's flag.
        final int index = getIndexOfCountryCode(countryCode);
        return appData.countrySettings.get(index).getIsWeatherSupported();
    }

}

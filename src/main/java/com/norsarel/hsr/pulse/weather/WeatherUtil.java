package com.norsarel.hsr.pulse.weather;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.pcr.pulse.R;

import java.util.Locale;

/**
 * Since we have country-sensitive settings, it is helpful to have this class
 */

public class WeatherUtil
{

    /**
     * Celsius sign
     */
    public static final char CELSIUS_UNIT = (char) 8451;
    /**
     * Fahrenheit sign
     */
    public static final char FAHRENHEIT_UNIT = (char) 8457;

    /**
     * Obtain a country sensitive temperature display per locale settings
     *
     * @param temperatureF Temperature, or null if not specified
     * @param isInputFahrenheit true if temperatureF is in fahrenheit, false if in celsius
     * @return String display representation of the temperature according to location country setting
     */
    public static String formatTemperature(Integer temperatureF, boolean isInputFahrenheit)
    {
        // An empty fallback means an unknown temperature still gets a unit sign through the format
        // string.
        return formatTemperature(temperatureF, isInputFahrenheit, "");
    }

    /**
     * Obtain a country sensitive temperature display per locale settings
     *
     * @param temperatureF     Temperature, or null if not specified
     * @param isInputFahrenheit  true if temperatureF is in fahrenheit, false if in celsius
     * @param fallbackTemperature the return value if temperatureF is null or invalid (can be an empty, default string)
     * @return String display representation of the temperature according to location country setting
     */
    public static String formatTemperature(Integer temperatureF, boolean isInputFahrenheit, String fallbackTemperature)
    {
        // The unit follows the device locale's country, not the store location.
        Locale locale = Pulse.sharedInstance().getResources().getConfiguration().locale;
        boolean used_in_fahrenheit = isFahrenheit(locale);

        return String.format(Pulse.sharedInstance().getResources().getString(R.string.weather_temp_format),
                formatTemperatureNoUnit(temperatureF, isInputFahrenheit, fallbackTemperature, used_in_fahrenheit), getTemperatureUnit(used_in_fahrenheit));
    }

    /**
     * formats the temperature without adding a unit string
     * @param temperatureF     Temperature, or null if not specified
     * @param isInputFahrenheit  true if temperatureF is in fahrenheit, false if in celsius
     * @param fallbackTemperature the return value if temperatureF is null or invalid (can be an empty, default string)
     * @param out_in_fahrenheit if true: returns in fahrenheit, else celsius.
     * @return just the number (temperature) as string, without adding a unit string
     */
    public static String formatTemperatureNoUnit(Integer temperatureF, boolean isInputFahrenheit, String fallbackTemperature, boolean out_in_fahrenheit)
    {
        // -9999 marks an invalid temperature
        if (temperatureF == null || temperatureF == -9999)
            return fallbackTemperature;
        // Converts only when the input and output units differ. The cast truncates toward zero:
        // 100 F gives 37 C (37.8), and 37 C gives 98 F (98.6).
        if(isInputFahrenheit && !out_in_fahrenheit)
            temperatureF = (int) ((temperatureF - 32) * (5.0/9.0)); //transform from f to c
        else if(!isInputFahrenheit && out_in_fahrenheit)
            temperatureF = (int) ((temperatureF * (9.0/5.0)) + 32); //transform from c to f
        return String.valueOf(temperatureF);
    }

    /**
     * get the correct temperature sign.
     * @param isFahrenheit true means fahrenheit, else celsius.
     * @return the temperature unit character
     */
    public static char getTemperatureUnit(boolean isFahrenheit)
    {
        return isFahrenheit?  FAHRENHEIT_UNIT : CELSIUS_UNIT;
    }

    /**
     * Check for a Fahrenheit country
     *
     * @param locale Locale for which detail is to be checked, null counts as fahrenheit
     * @return true if we are in a fahrenheit country based on user's locale country
     */
    public static boolean isFahrenheit(Locale locale)
    {
        // A missing locale falls back to Fahrenheit.
        if (locale == null)
            return true;
        return CountrySettings.isTemperatureFahrenheit(locale.getCountry());
    }

}

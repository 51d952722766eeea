/*
 * Per-country display settings read from JSON and stored in the ORMLite table countrysettings.
 * Each field has a plain getter and setter; the boolean getter keeps the getIsWeatherSupported
 * form, matching its setter and JSON key. Every column except countryCode is indexed.
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.io.Serializable;

@DatabaseTable(tableName = "countrysettings", daoClass = CoreDaoImpl.class)
public class CountrySettings implements JSONParseable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database-generated row key with no JSON mapping, so rows read from JSON carry zero until
     * ORMLite assigns one on insert.
     */
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    @JsonProperty("CountryCode")
    private String countryCode;
    /**
     * Indexed columns speed queries filtering on these values; countryCode has no index.
     */
    @DatabaseField(index = true)
    @JsonProperty("CurrencyCode")
    private String currencyCode;

    @DatabaseField(index = true)
    @JsonProperty("CurrencyDigits")
    private int currencyDigits;

    @DatabaseField(index = true)
    @JsonProperty("FuelCurrencyDigits")
    private int fuelCurrencyDigits;

    @DatabaseField(index = true)
    @JsonProperty("FuelUnitOfMeasure")
    private int fuelUnitOfMeasure;

    @DatabaseField(index = true)
    @JsonProperty("IsWeatherSupported")
    private boolean isWeatherSupported;

    @DatabaseField(index = true)
    @JsonProperty("TemperatureUnitOfMeasure")
    private int temperatureUnitOfMeasure;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getCurrencyDigits() {
        return currencyDigits;
    }

    public int getFuelCurrencyDigits() {
        return fuelCurrencyDigits;
    }

    public int getFuelUnitOfMeasure() {
        return fuelUnitOfMeasure;
    }

    public boolean getIsWeatherSupported() {
        return isWeatherSupported;
    }

    public int getTemperatureUnitOfMeasure() {
        return temperatureUnitOfMeasure;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyDigits(int currencyDigits) {
        this.currencyDigits = currencyDigits;
    }

    public void setFuelCurrencyDigits(int fuelCurrencyDigits) {
        this.fuelCurrencyDigits = fuelCurrencyDigits;
    }

    public void setFuelUnitOfMeasure(int fuelUnitOfMeasure) {
        this.fuelUnitOfMeasure = fuelUnitOfMeasure;
    }

    public void setIsWeatherSupported(boolean isWeatherSupported) {
        this.isWeatherSupported = isWeatherSupported;
    }

    public void setTemperatureUnitOfMeasure(int temperatureUnitOfMeasure) {
        this.temperatureUnitOfMeasure = temperatureUnitOfMeasure;
    }
}

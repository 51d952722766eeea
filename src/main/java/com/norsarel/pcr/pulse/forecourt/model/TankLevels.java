/*
 * Records one tank reading: a time stamp as text, fuel and water heights and volumes, a
 * temperature-corrected volume and ullage. Each value is bound to a JSON key and an ORMLite
 * column. The measures are stored as primitive doubles but pass through boxed Double getters and
 * setters.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Model for Forecourt Store Detail TankLevels class.
 *
 */
public class TankLevels implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * DataTime stays a String, and no parsing into a date happens here.
	 */
	@JsonProperty("DataTime")
	@DatabaseField
	private String	 dataTime;
	
	@JsonProperty("FuelHeight")
	@DatabaseField
	private double	 fuelHeight;
	
	/**
	 * The temperature-corrected volume is a separate value from the key FuelTempCorrectedVolume
	 * and is not computed from fuelVolume here.
	 */
	@JsonProperty("FuelTempCorrectedVolume")
	@DatabaseField
	private double	 fuelTempCorrectedVolume;
	
	@JsonProperty("FuelVolume")
	@DatabaseField
	private double	 fuelVolume;
	
	/**
	 * The tank number is an int, the same type as tankNumber in Tanks.
	 */
	@JsonProperty("TankNumber")
	@DatabaseField
	private int	tankNumber;
	
	/**
	 * Ullage is stored as received and is not computed from volume or capacity here.
	 */
	@JsonProperty("Ullage")
	@DatabaseField
	private double	ullage;
	
	@JsonProperty("WaterHeight")
	@DatabaseField
	private double	waterHeight;
	
	@JsonProperty("WaterVolume")
	@DatabaseField
	private double	waterVolume;
	
	public String getDataTime() {
		return dataTime;
	}
	/**
	 * Boxing means these getters never return null, so a value absent from the JSON reads back as
	 * 0.0.
	 */
	public Double getFuelHeight() {
		return fuelHeight;
	}
	public Double getFuelTempCorrectedVolume() {
		return fuelTempCorrectedVolume;
	}
	public Double getFuelVolume() {
		return fuelVolume;
	}
	public int getTankNumber() {
		return tankNumber;
	}
	public Double getUllage() {
		return ullage;
	}
	public Double getWaterHeight() {
		return waterHeight;
	}
	public Double getWaterVolume() {
		return waterVolume;
	}
	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}
	/**
	 * The Double setters unbox into primitive fields, so passing null throws a
	 * NullPointerException.
	 */
	public void setFuelHeight(Double fuelHeight) {
		this.fuelHeight = fuelHeight;
	}
	public void setFuelTempCorrectedVolume(Double fuelTempCorrectedVolume) {
		this.fuelTempCorrectedVolume = fuelTempCorrectedVolume;
	}
	public void setFuelVolume(Double fuelVolume) {
		this.fuelVolume = fuelVolume;
	}
	public void setTankNumber(int tankNumber) {
		this.tankNumber = tankNumber;
	}
	public void setUllage(Double ullage) {
		this.ullage = ullage;
	}
	public void setWaterHeight(Double waterHeight) {
		this.waterHeight = waterHeight;
	}
	public void setWaterVolume(Double waterVolume) {
		this.waterVolume = waterVolume;
	}
	
	
}

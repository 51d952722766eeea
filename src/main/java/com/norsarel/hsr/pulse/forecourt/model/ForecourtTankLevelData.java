package com.norsarel.hsr.pulse.forecourt.model;

public class ForecourtTankLevelData
{
	private int tankNumber;
    private String productName;
    /**
     * The Double readings may be null until a setData overload or setter has run.
     */
    private Double fuelHeight;
    private Double fuelVolume;
    private Double waterHeight;
    private Double waterVolume;
    private Double ullage;
    private Double tankCapacity;    
    /**
     * Defaults to false; none of the setData overloads sets it.
     */
    private boolean tankOnline;
    
	/**
	 * Sets identity and the fuel and water readings; ullage, capacity and online state are left
	 * unchanged.
	 */
	public void setData(int tankNumber, String productName, Double fuelHeight, Double fuelVolume, Double waterHeight, Double waterVolume) {
		setTankNumber(tankNumber);
		setProductName(productName);
		setFuelHeight(fuelHeight);
		setFuelVolume(fuelVolume);
		setWaterHeight(waterHeight);
		setWaterVolume(waterVolume);
	}

	/**
	 * Sets identity and capacity only; the readings keep their earlier values.
	 */
	public void setData(int tankNumber, String productName, Double capacity) {
		setTankNumber(tankNumber);
		setProductName(productName);		
		setTankCapacity(capacity);
	}

	/**
	 * Sets the readings only; tank number and product name stay as they were, so one object can be
	 * filled first with the capacity overload and later with this one.
	 */
	public void setData(Double fuelHeight, Double fuelVolume, Double waterHeight, Double waterVolume, Double ullage) {
		setFuelHeight(fuelHeight);
		setFuelVolume(fuelVolume);
		setWaterHeight(waterHeight);
		setWaterVolume(waterVolume);
		setUllage(ullage);
	}

	
	/**
	 * @return the fuelHeight
	 */
	public Double getFuelHeight()
	{
		return fuelHeight;
	}

	/**
	 * @return the fuelVolume
	 */
	public Double getFuelVolume()
	{
		return fuelVolume;
	}

	/**
	 * @return the productName
	 */
	public String getProductName()
	{
		return productName;
	}

	/**
	 * @return the tankCapacity
	 */
	public Double getTankCapacity()
	{
		return tankCapacity;
	}
	
	/**
	 * @return the tankNumber
	 */
	public int getTankNumber()
	{
		return tankNumber;
	}

	/**
	 * @return the ullage
	 */
	public Double getUllage()
	{
		return ullage;
	}

	/**
	 * @return the waterHeight
	 */
	public Double getWaterHeight()
	{
		return waterHeight;
	}

	/**
	 * @return the waterVolume
	 */
	public Double getWaterVolume()
	{
		return waterVolume;
	}

	/**
	 * @return the tankOnline
	 */
	public boolean isTankOnline()
	{
		return tankOnline;
	}

	/**
	 * @param fuelHeight the fuelHeight to set
	 */
	public void setFuelHeight(Double fuelHeight)
	{
		this.fuelHeight = fuelHeight;
	}

	/**
	 * @param fuelVolume the fuelVolume to set
	 */
	public void setFuelVolume(Double fuelVolume)
	{
		this.fuelVolume = fuelVolume;
	}

	/**
	 * @param productName the productName to set
	 */
	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	/**
	 * @param tankCapacity the tankCapacity to set
	 */
	public void setTankCapacity(Double tankCapacity)
	{
		this.tankCapacity = tankCapacity;
	}
	
	/**
	 * @param tankNumber the tankNumber to set
	 */
	public void setTankNumber(int tankNumber)
	{
		this.tankNumber = tankNumber;
	}
	
	/**
	 * @param tankOnline the tankOnline to set
	 */
	public void setTankOnline(boolean tankOnline)
	{
		this.tankOnline = tankOnline;
	}

	/**
	 * @param ullage the ullage to set
	 */
	public void setUllage(Double ullage)
	{
		this.ullage = ullage;
	}
	/**
	 * @param waterHeight the waterHeight to set
	 */
	public void setWaterHeight(Double waterHeight)
	{
		this.waterHeight = waterHeight;
	}
	
	/**
	 * @param waterVolume the waterVolume to set
	 */
	public void setWaterVolume(Double waterVolume)
	{
		this.waterVolume = waterVolume;
	}
}

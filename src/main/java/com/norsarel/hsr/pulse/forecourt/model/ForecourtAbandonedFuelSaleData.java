package com.norsarel.hsr.pulse.forecourt.model;

/**
 * ForecourtAbandonedFuelSaleData
 * 
 * This data model class is used to store the Abandoned Fuel Sale data for display.
 */
public class ForecourtAbandonedFuelSaleData extends ForecourtBaseErrorData {

}

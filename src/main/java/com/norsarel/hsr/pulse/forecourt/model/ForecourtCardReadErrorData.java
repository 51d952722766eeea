package com.norsarel.hsr.pulse.forecourt.model;

/**
 * ForecourtCardReadErrorData
 * 
 * This data model class is used to store the Card Read Error data for display.
 */
public class ForecourtCardReadErrorData extends ForecourtBaseErrorData {

}

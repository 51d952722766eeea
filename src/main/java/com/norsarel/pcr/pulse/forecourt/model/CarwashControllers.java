/*
 * Carries a single controller number, which Jackson reads from the JSON property ControllerNumber
 * and ORMLite persists as a column; the getter and setter only expose it.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CarwashControllers implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty (value = "ControllerNumber") @DatabaseField private int    controllerNumber;

	public int getControllerNumber()               { return controllerNumber; }

	public void setControllerNumber( int controllerNumber ) {
		this.controllerNumber = controllerNumber;
	}
}

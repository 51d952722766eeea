/*
 * Holds a store's forecourt layout as three lists: tanks, fueling points and carwash controllers.
 * Jackson maps them from the JSON keys "Tanks", "FuelingPoints" and "CarwashControllers", and each
 * is marked as an ORMLite field. Getters and setters pass the list reference straight through, so
 * a list stays null until it is set.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class Topology implements Serializable {
	
     @DatabaseField
	 @JsonProperty("Tanks")
     private ArrayList<Tanks> tanks;
     
     /**
      * createPumpTopology keys its map by each entry's fueling point number, and treats a null
      * list as an error that yields an empty map.
      */
     @DatabaseField
	 @JsonProperty("FuelingPoints")
	 private ArrayList<FuelingPoints> fuelingPoints;
     
     @DatabaseField
	 @JsonProperty("CarwashControllers")
     private ArrayList<CarwashControllers> carwashControllers; 
     
     private static final long serialVersionUID = 1L;
     
    
     
     /**
      * Jackson and ORMLite build instances through this no-argument constructor.
      */
     public Topology()
     {
    	 
     }
     
     public ArrayList<CarwashControllers> getCarwashControllers() {
		return carwashControllers;
	}

	public ArrayList<FuelingPoints> getFuelingPoints() {
		return fuelingPoints;
	}


	public ArrayList<Tanks> getTanks() {
		return tanks;
	}
     
     public void setCarwashControllers(ArrayList<CarwashControllers> carwashControllers) {
 		this.carwashControllers = carwashControllers;
 	}


 	public void setFuelingPoints(ArrayList<FuelingPoints> fuelingPoints) {
 		this.fuelingPoints = fuelingPoints;
 	}

 	public void setTanks(ArrayList<Tanks> tanks) {
 		this.tanks = tanks;
 	}


	
}

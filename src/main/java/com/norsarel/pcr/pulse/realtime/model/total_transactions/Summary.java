/*
 * Holds the single SalesTotal figure from a checks report's summary, which stays 0.0 when that key
 * is absent.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Summary implements Serializable{
	
	@JsonProperty( "SalesTotal" )
	private double salesTotal;
    private static final long serialVersionUID = 1L;
	
	public Summary () {
		
	}

	public double getSalesTotal() {
		return salesTotal;
	}

	public void setSalesTotal(double salesTotal) {
		this.salesTotal = salesTotal;
	}
	
}

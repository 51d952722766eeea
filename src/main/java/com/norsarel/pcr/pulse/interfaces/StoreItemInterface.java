/*
 * Requires each implementing type to expose an integer key through getKey.
 */
package com.norsarel.pcr.pulse.interfaces;

public interface StoreItemInterface {

	public int getKey();
	
}

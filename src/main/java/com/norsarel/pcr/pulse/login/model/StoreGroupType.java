/*
 * Kinds of store group, each with a fixed int code from 0 to 3 returned by value().
 */
package com.norsarel.pcr.pulse.login.model;

public enum StoreGroupType {
	DataGroup(0), Area(1), Region(2), Generic(3);

	int value;

	StoreGroupType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}

package com.norsarel.hsr.pulse.forecourt.model;

/**
 * ForecourtEventDetailData
 *  
 * This data model class is used to store the data for a two-column detail row.
 *  
 */
public class ForecourtEventDetailData {
	
	// data
	private String column_1;
	private String column_2;
	
	// zero-arg constuctor
	public ForecourtEventDetailData() {
		// Starts both columns as empty strings instead of null.
		setData("", "");
	}
	
	// non-zero-arg constructor
	public ForecourtEventDetailData(String column1, String column2) {
    	setData(column1, column2);
	}

    // get / set methods
	public String getColumn1() {
		return column_1;
	}
	public String getColumn2() {
		return column_2;
	}
	/**
	 * The setters are named Column_1 and Column_2 while the getters are Column1 and Column2; both
	 * pairs use the same fields.
	 */
	public void setColumn_1(String column_1) {
		this.column_1 = column_1;
	}
	public void setColumn_2(String column_2) {
		this.column_2 = column_2;
	}
	public void setData(String column1, String column2) {
		this.setColumn_1(column1);
		this.setColumn_2(column2);
	}
}

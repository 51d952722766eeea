/*
 * Persisted check row in the "Checks" table: it reads the check id and total from inherited fields
 * and adds an open-transaction flag that ORMLite stores as a column and Jackson maps from
 * "OpenTransaction".
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.model.CheckModel;

@DatabaseTable(tableName = "Checks")
public class Check extends CheckModel.Check
{
    public String getId()
    {
        return CheckId;
    }
    public double getTotal()
    {
        return Total;
    }
    public boolean isOpenTransaction()
    {
        return openTransaction;
    }
    public void setOpenTransaction(boolean openTransaction)
	{
		this.openTransaction = openTransaction;
	}
	public void setTotal(double total)
	{
		Total = total;
	}

    @JsonProperty("OpenTransaction")
    @DatabaseField
    private boolean openTransaction;
}

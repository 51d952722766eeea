package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;
import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;

import java.io.Serializable;

/**
 * A company the user may sign in to, as listed in the login reply; shown by name in the company
 * selection list and selected by its id.
 */
@DatabaseTable(tableName = "company", daoClass = CoreDaoImpl.class)
public class Company implements SelectableListItem, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The JSON ID is also the table's primary key, so it must be unique per company.
     */
    @DatabaseField(id = true)
    @JsonProperty("ID")
    private String id;

    @DatabaseField
    @JsonProperty("Name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * Selection goes by id and display by name, so two companies may share a name.
     */
    @Override
    public String getSelId() {
        return id;
    }

    @Override
    public String getSummary() {
        // Companies carry no summary line.
        return "";
    }
}

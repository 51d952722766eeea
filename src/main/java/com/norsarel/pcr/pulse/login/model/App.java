/*
 * Serializable app entry, read from the JSON keys ID and Name and stored in the ORMLite table app
 * with id as its primary key.
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;

import java.io.Serializable;

@DatabaseTable(tableName = "app", daoClass = CoreDaoImpl.class)
public class App implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    @JsonProperty("ID")
    private int id;

    @DatabaseField
    @JsonProperty("Name")
    private String name;

    public App(int id) {
        super();
        this.id = id;
    }

    public App() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if ((o == null) || !(o instanceof App)) {
            return false;
        } else {
            return id == ((App) o).id;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return 31 + id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

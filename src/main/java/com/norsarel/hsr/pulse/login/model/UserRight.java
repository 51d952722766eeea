/*
 * Identifies a user right by its integer id, read from JSON "ID" and "Name" and stored in an
 * ORMLite table keyed by that id. Only the id counts for equality, so two rights with the same id
 * but different names are equal.
 */
package com.norsarel.hsr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;

import java.io.Serializable;

/**
 * Identifier for user rights.
 */
@DatabaseTable(daoClass = CoreDaoImpl.class)
public class UserRight implements Serializable {
  private static final long serialVersionUID = 1L;

  @DatabaseField(id=true)
  @JsonProperty ("ID")
  private int id;

  /**
   * Descriptive name - unused.
   */
  @DatabaseField
  @JsonProperty ("Name")
  private String name;

  public UserRight(int id) {
    this.id = id;
  }
  /**
   * The no-arg constructor lets ORMLite and Jackson create instances by reflection.
   */
  public UserRight() {}

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof UserRight))
      return false;
    UserRight other = (UserRight) obj;
    if (id != other.id)
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // The hash is 31 plus the id, so id 4 gives 35. Because only id is used, it stays consistent
    // with equals.
    return prime + id;
  }
}

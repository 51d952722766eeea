/*
 * Holds one user's login state. It is mapped to the ORMLite "userdata" table and partly filled
 * from JSON through the Jackson property names. Only fields marked @DatabaseField become columns;
 * pid, upgradeURL and the store key live only in the object. The class is abstract and is used
 * through subclasses such as UserData.
 */
package com.norsarel.hsr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.utils.HelperUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "userdata")
public abstract class LocalUserData implements Serializable {

  private static final long serialVersionUID = 1L;



  @DatabaseField
  private String cid;

  /**
   * The database assigns this value on insert, so it stays at its default until the row is
   * created.
   */
  @DatabaseField(generatedId=true, columnName = "id")
  int id;

  @DatabaseField
  @JsonProperty("IsAdmin")
  private boolean isAdmin;

  private String pid;

  @DatabaseField
  @JsonProperty("SessionID")
  private String session;
  
  @DatabaseField
  @JsonProperty("UserID")
  private String uid;

  @JsonProperty("UpgradeURL")
  private String upgradeURL;

  /**
   * With the unique constraint, a second row with the same username cannot be inserted.
   */
  @DatabaseField(unique = true)
  private String username;

  @DatabaseField
  private int pulseVersion = HelperUtils.getVersion();
  
  // The store key is not stored in the database.
  private Integer mStoreKey = null;
  /**
   * A null store key means none has been set.
   */
  public void setStoreKey (Integer mStoreKey) {this.mStoreKey=mStoreKey;}
  public Integer getStoreKey() {return mStoreKey;}
  

  public void expireSession() {
  }
  
  public String getCid() {
    return cid;
  }
  /**
   * Login name and username are one field; getLoginName, getUsername and setLoginName all use
   * username.
   */
  public String getLoginName() {
    return username;
  }
  
  public String getPid() {
    return pid;
  }
  public int getPulseVersion() {
    return pulseVersion;
  }
  
  public String getSession() {
    return session;
  }
  public String getUid() {
	    return uid;
	  }
  public String getUpgradeURL() {
    return upgradeURL;
  }
  public String getUsername() {
    return username;
  }

  public void setAdmin(boolean isAdmin) {
    this.isAdmin = isAdmin;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public void setLoginName(String username) {
    this.username = username;
  }
  
  public void setPid(String pid) {
    this.pid = pid;
  }

}

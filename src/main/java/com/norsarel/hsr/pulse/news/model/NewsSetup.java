/*
 * Holds one key-value setup row in the "news_setup" table, keyed by an integer code with a string
 * value. createLatestArticleSetup builds the row for code 1, which records the latest read article
 * id as text. Because the code is the primary key, the table holds at most one row per code.
 */
package com.norsarel.hsr.pulse.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;

/**
 * This class holds information, persisted, regarding the news info setup.
 */

@DatabaseTable(tableName = "news_setup", daoClass = CoreDaoImpl.class)
public class NewsSetup {

  public static class NewsSetupCode {
    public static final int LATEST_READ_ARTICLE_ID = 1;
  }

  public NewsSetup(int code, String value) {
    this.code = code;
    this.value = value;
  }

  /**
   * The no-arg constructor lets ORMLite create instances when it reads rows.
   */
  public NewsSetup() {
  }

  /**
   * This matches ORMLite's default column name for the code field, which has no explicit column
   * name.
   */
  public static final String CODE = "code";
  
  @DatabaseField(id = true)
  private int code;
  
  @DatabaseField
  private String   value;
  
  public static NewsSetup createLatestArticleSetup(String value) {
    return new NewsSetup(NewsSetupCode.LATEST_READ_ARTICLE_ID, value);
  }

  public int getCode() {
    return code;
  }

  public String getValue() {
    return value;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setValue(String value) {
    this.value = value;
  }
}

/*
 * One news article. It is read from JSON under the NewsID, Title, Text and other names and stored
 * in the ORMLite "news" table of the news database. The id alone is its identity: it is the
 * primary key and the only field used by equals and hashCode. Display helpers choose a web view
 * when HTML data is present. getStore resolves the article's store through the current user's
 * store map.
 */
package com.norsarel.hsr.pulse.news.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.ListPersistableObject;

import java.io.Serializable;
import java.util.Date;

/**
 * A single news item, read from JSON and persisted in the news table.
 */
@DatabaseTable(tableName = "news")
public class NewsItem extends ListPersistableObject<Integer> implements Serializable {

  private static final long serialVersionUID = -493790374871350210L;

  public static final String REMOVED_COLUMN = "removed";

  /**
   * These constants match the columnName values on the fields below, so queries can refer to the
   * indexed columns by name.
   */
  public static final String TYPE_COLUMN = "type";
  public static final String DATE_COLUMN = "timestamp";
  public static final String STORE_KEY = "storekey";

  /**
   * The id is not generated: it comes from the server's NewsID. Storing an article whose id
   * already exists therefore replaces that row when it is written with createOrUpdate.
   */
  @DatabaseField(columnName = "id", id = true)
  @JsonProperty("NewsID")
  int id;

  @DatabaseField
  @JsonProperty("Title")
  String title;

  @DatabaseField
  @JsonProperty("Text")
  String msg;

  // JSON format for a date in a string is ISO 8601
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "UTC")
  @DatabaseField(columnName = "timestamp", dataType = DataType.DATE_LONG)
  @JsonProperty("NewsDate")
  Date date;

  // HTML source
  @DatabaseField
  @JsonProperty("HTML")
  String htmldata;

  // user ID
  @DatabaseField
  @JsonProperty("UserID")
  int user;

  // Not read from JSON
  @DatabaseField
  @JsonIgnore
  String author;

  // The store's key this applies to
  @DatabaseField(index = true, columnName = STORE_KEY)
  @JsonProperty("StoreID")
  int storekey;

  // news type for us to display
  @DatabaseField(index = true, columnName = TYPE_COLUMN)
  @JsonProperty("Source")
  int type;

  @JsonIgnore
  long xmlDate;

  /**
   * This always returns false, so isWebView comes down to isHtml.
   */
  public boolean areTotals() {
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof NewsItem)) {
      return false;
    }
    NewsItem other = (NewsItem) obj;
    // Two items with the same id are equal even if every other field differs.
    if (id != other.id) {
      return false;
    }
    return true;
  }

  public String getAuthor() {
    return author;
  }

  @Override
  public Date getDate() {
    return date;
  }

  @Override
  public int getDescription() {
    return 0;
  }

  @Override
  public String getDisplayName() {
    return title;
  }

  public String getHtmldata() {
    return htmldata;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String getMsg() {
    return msg;
  }

  public String getPlainText() {
    return msg;
  }

  public Store getStore() {
    // Requires the app's user data to be loaded. The store key is looked up in the user's
    // key-to-store map.
    return Pulse.sharedInstance().getUserData().getStoreMapByKey().get(getStorekey());
  }

  public int getStorekey() {
    return storekey;
  }

  @Override
  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public int getUser() {
    return user;
  }

  @Override
  public String getWebViewBody() {
    // The message is wrapped in a minimal HTML page. For example, the text "Sales up" gives
    // "<html><body>Sales up<p/></body></html>". A null message is concatenated as the text "null".
    return "<html><body>" + getMsg() + "<p/></body></html>";
  }

  public long getXmlDate() {
    return xmlDate;
  }

  public boolean hasPlainText() {
    // An empty message counts as having no plain text, just like a null one.
    return (msg != null && msg.length() > 0);
  }

  @Override
  public int hashCode() {
    // This yields 31 plus the id, so id 7 gives 38. It matches equals because only id is used.
    final int prime = 31;
    int result = 1;
    result = prime * result + id;
    return result;
  }

  /**
   * Any non-null HTML data counts, even an empty string. The result is a boxed Boolean.
   */
  public Boolean isHtml() {
    return htmldata != null;
  }

  @Override
  public boolean isWebView() {
    return areTotals() || isHtml();
  }

  @Override
  public Class<? extends DatabaseHelper> myDatabaseHelper() {
    return NewsDatabaseHelper.class;
  }

  @Override
  public IPersistable.PersistenceType persistObject() {
    // Unlike BaseDbManaged, which reports Self, a single item reports that it is persisted through
    // ORMLite.
    return IPersistable.PersistenceType.ORMLite;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setDate(Date timestamp) {
    this.date = timestamp;
  }

  public void setHtmldata(String htmldata) {
    this.htmldata = htmldata;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setStorekey(int storekey) {
    this.storekey = storekey;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUser(int user) {
    this.user = user;
  }

  public void setXmlDate(long xmlDate) {
    this.xmlDate = xmlDate;
  }

}

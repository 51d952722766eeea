package com.norsarel.hsr.pulse.news.model;

/**
 * The basic requirements of a news item.
 */
public interface NewsItemBase {
  
  /**
   * Each name is the preference key for one setting of one news type.
   */
  String getFeedbackPrefName();
  String getKeyPrefName();
  String getPushPrefName();
  String getSelectedStoresPrefName();
  String getSendPrefName();
  String getSeverityPrefName();
  String getSummaryPrefName();
  
  /**
   * Determines whether the severity can be changed from the default.
   * @return true if the severity can be changed.
   */
  boolean isSeverityAllowed();
  
  /**
   * Determines whether a single store is supported.
   * @return true if store is supported
   */
  boolean isStoreSelectionAllowed();
  
  /**
   * The type id as sent by the service
   * @return the id
   */
  int newsId();  
  
  /**
   * The local type (which overlaps the Id) - may be different.
   * @return the type
   */
  int type();

}

package com.norsarel.hsr.pulse.news.model;

/**
 * This holds status for News statistics at an application level. It is not persistable.
 * 
 * 
 */
public class NewsData {
  
  private static int latestNewsId;
  
  public static int getLatestId() {
    return latestNewsId;
  }
  /**
   * Only raises the stored id; a smaller or equal id is ignored, e.g. after 10, setting 7 keeps
   * 10.
   */
  public static void setLatestId(int id) {
    if (id > latestNewsId) {
      latestNewsId = id;
    }
  }

}

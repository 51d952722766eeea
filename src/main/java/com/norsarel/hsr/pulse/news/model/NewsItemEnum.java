/*
 * Lists the known news sources. Each source carries the server's type id, a short name, title and
 * color resources, and icon drawables. getNewsItemEnum maps a type id to its source and falls back
 * to SOURCE_UNKNOWN. The short name makes a separate preference key per source, for example
 * "news_push_hourlyvoids" for hourly voids. type() and newsId() return the same value.
 */
package com.norsarel.hsr.pulse.news.model;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;

/**
 * The various known and implemented News Items.
 */
public enum NewsItemEnum implements NewsItemBase {

  /**
   * SOURCE_UNKNOWN uses type -1 and is also the result for any type no other source matches.
   */
  SOURCE_UNKNOWN(-1, "unk", R.string.news_title_unknown, R.color.text_content, new int[] { R.drawable.news_icon_unknown }),
  SOURCE_FUELFLOWRATE(NewsArticleSource.FuelFlowRate.getValue(), "fuelflowrate", R.string.news_title_fuel_flow_rate, R.color.text_content, new int[] {
    R.drawable.news_icon_fuelflowrate }),
  SOURCE_HOURLYVOIDS(NewsArticleSource.HourlyVoids.getValue(), "hourlyvoids", R.string.news_title_hourly_voids, R.color.text_content, new int[] { R.drawable.news_icon_void }),
  SOURCE_TRANCOUNTS(NewsArticleSource.HourlyTranCounts.getValue(), "trancounts", R.string.news_title_hourly_tran_counts, R.color.text_content, new int[] { R.drawable.news_icon_trancount }),
  SOURCE_ITEMGROUPS(NewsArticleSource.HourlyItemGroups.getValue(), "itemgroups", R.string.news_title_item_groups, R.color.text_content, new int[] { R.drawable.news_icon_itemsales });

  private final int    type;
  private final int    title;
  private final int    color;
  private final String name;
  private final int[]  icons;

  /**
   * A linear scan over values(). If two sources shared a type id, the one declared first would
   * win. An unmatched id gives SOURCE_UNKNOWN, never null.
   */
  public static NewsItemEnum getNewsItemEnum(int type) {
    for (NewsItemEnum x : NewsItemEnum.values()) {
      if (x.type() == type)
        return x;
    }
    return SOURCE_UNKNOWN;
  }

  private NewsItemEnum(int type, String name, int title, int color, int[] icons) {
    this.type = type;
    this.name = name;
    this.title = title;
    this.icons = icons;
    this.color = color;
  }

  /**
   * Returns the short name, such as "trancounts". This differs from Enum.name(), which returns the
   * constant's identifier, such as "SOURCE_TRANCOUNTS".
   */
  public String Name() {
    return name;
  }

  public int color() {
    return color;
  }
  
  @Override
  public String getFeedbackPrefName() {
    // For fuel flow rate this gives "news_feedback_fuelflowrate"; the other preference-name
    // methods follow the same pattern with their own prefix.
    return "news_feedback_" + name;
  }
  
  @Override
  public String getKeyPrefName() {
    return "news_key_" + name;
  }
  
  @Override
  public String getPushPrefName() {
    return "news_push_" + name;
  }
  
  @Override
  public String getSelectedStoresPrefName() {
    return "news_selectedstores_" + name;
  }
  
  @Override
  public String getSendPrefName() {
    return "news_send_" + name;
  }

  @Override
  public String getSeverityPrefName() {
    return "news_severity_" + name;
  }
  
  @Override
  public String getSummaryPrefName() {
    return "news_summary_" + name;
  }

  /**
   * The array itself is returned, so changing its elements changes the icons for every user of
   * this source.
   */
  public int[] icons() {
    return icons;
  }
  
  @Override
  public boolean isSeverityAllowed() {
    // Every source except fuel flow rate allows its severity to be changed.
    return this!=SOURCE_FUELFLOWRATE;
  }
  
  @Override
  public boolean isStoreSelectionAllowed() {
    // No source allows a single store to be selected.
    return false;
  }

  public int newsId() {
    return type;
  }
  
  public int title() {
    return title;
  }

  @Override
  public int type() {
    return type;
  }
}

/*
 * Holds NewsItem objects read from JSON. BaseDbManaged stores them into the news database as a
 * batch or clears that table.
 */
package com.norsarel.hsr.pulse.news.model;

import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class NewsList extends BaseDbManaged<NewsItem, Integer> {

  List<NewsItem> items;

  public NewsList() {
    super();
  }

  /**
   * Keeps the caller's list itself, so later changes to that list are what gets persisted.
   */
  public void setNewsItems(List<NewsItem> items) {
    this.items = items;
  }

  public void setNewsItems(NewsItem[] news) {
    // The array is copied into a new ArrayList, so the stored list can grow and is independent of
    // the array.
    items = new ArrayList<NewsItem>(Arrays.asList(news));
  }

  @Override
  protected Class<NewsItem> getItemClass() {
    return NewsItem.class;
  }

  @Override
  protected Collection<NewsItem> getItems() {
    return items;
  }

  public Collection<NewsItem> getNewsItems() {
    return items;
  }

  @Override
  public Class<? extends DatabaseHelper> myDatabaseHelper() {
    return NewsDatabaseHelper.class;
  }

}

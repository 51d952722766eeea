/*
 * Builds a new list of four article types on every call. Each type pairs a display label with the
 * matching NewsItemEnum type value, so a caller can change the returned list without affecting
 * later calls.
 */
package com.norsarel.hsr.pulse.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of article types.
 */
public class ArticleTypeData {

  public static List<ArticleType> getArticleTypes() {
    List<ArticleType> articleTypes = new ArrayList<>();

    articleTypes.add(new ArticleType("News_Fuel Flow Rate Summary", NewsItemEnum.SOURCE_FUELFLOWRATE.type ()));
    articleTypes.add(new ArticleType("Void Summary", NewsItemEnum.SOURCE_HOURLYVOIDS.type ()));
    articleTypes.add(new ArticleType("Transaction Count Summary", NewsItemEnum.SOURCE_TRANCOUNTS.type ()));
    articleTypes.add(new ArticleType("Item Group Sales Summary", NewsItemEnum.SOURCE_ITEMGROUPS.type ()));

    return articleTypes;
  }
}

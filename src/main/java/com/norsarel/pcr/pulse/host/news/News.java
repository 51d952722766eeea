/*
 * Jackson-bound news payload for one store and reporting period, with fields filled from the named
 * JSON keys and exposed read-only.
 */
package com.norsarel.pcr.pulse.host.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty ("RequestedReportingPeriodID")
	private Integer requestedReportingPeriodId;
	
	@JsonProperty ("StoreID")
	private Integer storeId;
	
	@JsonProperty ("StoreName")
	private String storeName;
	
	@JsonProperty ("NewsArticles")
	private ArrayList<NewsArticle> newsArticles;
	
	@JsonProperty ("NewsSource")
	private int newsSource;
	
	public ArrayList<NewsArticle> getNewsArticles() {
		return newsArticles;
	}
	
	/**
	 * The source is kept as its raw integer code and translated on each call; a code with no
	 * matching constant gives null.
	 */
	public NewsArticleSource getNewsSource() {
		return NewsArticleSource.getNewsArticleSource(newsSource);
	}
	
	public Integer getRequestedReportingPeriodId() {
		return requestedReportingPeriodId;
	}
	
	public Integer getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}
}

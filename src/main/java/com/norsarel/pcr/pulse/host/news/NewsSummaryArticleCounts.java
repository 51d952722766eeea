/*
 * One store's article total for a single news source, with the source held as its integer code and
 * mapped to NewsArticleSource on read, giving null for unknown codes.
 */
package com.norsarel.pcr.pulse.host.news;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NewsSummaryArticleCounts implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty ("Count")
	private Integer count;
	
	@JsonProperty ("NewsSource")
	private int newsArticleSource;
	
	public Integer getCount() {
		return count;
	}
	
	public NewsArticleSource getNewsArticleSource() {
		return NewsArticleSource.getNewsArticleSource(newsArticleSource);
	}

	public void setCount(Integer count) {
		this.count = count;
	}
	
	public void setNewsArticleSource(int source) {
		this.newsArticleSource = source;
	}
}

/*
 * Jackson-bound single news article whose timestamps stay as strings until read. The date getters
 * parse on each call in UTC, and getKey exposes the store id through StoreItemInterface.
 */
package com.norsarel.pcr.pulse.host.news;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;
import com.norsarel.pcr.pulse.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

public class NewsArticle implements Serializable, StoreItemInterface {
	private static final long serialVersionUID = 1L;

	@JsonProperty ("DataTime")
	private String dataTime;

	@JsonProperty ("HTML")
	private String html;
	
	@JsonProperty ("NewsDate")
	private String newsDate;
	
	@JsonProperty ("NewsID")
	private Integer newsId;
	
	@JsonProperty ("Source")
	private int source;
	
	@JsonProperty ("StoreID")
	private Integer storeId;
	
	@JsonProperty ("Tags")
	private List<Integer> tags;
	
	@JsonProperty ("Text")
	private String text;
	
	@JsonProperty ("Title")
	private String title;
	
	@JsonProperty ("UserID")
	private Integer userId;

	@SuppressWarnings("serial")
	public Date getDataTime() {
		// Both patterns are offered so that timestamps with or without a trailing
		// fractional-seconds part can be read. The pattern set is rebuilt on every call.
		return new DateTimeUtils().getDateFromTimestamp(dataTime, new HashSet<String>() {{ add("yyyy-MM-dd'T'HH:mm:ss.S"); add("yyyy-MM-dd'T'HH:mm:ss"); }}, TimeZone.getTimeZone("UTC"));
	}
	
	public String getHtml() {
		return html;
	}

	@Override
	public int getKey() {
		// Unboxes storeId, so the article must carry a store id before it is used as a keyed item.
		return getStoreId();
	}

	@SuppressWarnings("serial")
	public Date getNewsDate() {
		// Parses with the same two patterns and UTC zone as getDataTime.
		return new DateTimeUtils().getDateFromTimestamp(newsDate, new HashSet<String>() {{ add("yyyy-MM-dd'T'HH:mm:ss.S"); add("yyyy-MM-dd'T'HH:mm:ss"); }}, TimeZone.getTimeZone("UTC"));
	}
	
	public Integer getNewsId() {
		return newsId;
	}
	
	/**
	 * Translated from the raw code on each call; unknown codes give null.
	 */
	public NewsArticleSource getSource() {
		return NewsArticleSource.getNewsArticleSource(source);
	}
	
	public Integer getStoreId() {
		return storeId;
	}
	
	public List<Integer> getTags() {
		return tags;
	}
	
	public String getText() {
		return text;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Integer getUserId() {
		return userId;
	}
}

/*
 * Jackson-bound per-store row of the executive summary, holding the store's identity, health
 * status, business and store timestamps, and a list of per-source article counts that the count
 * helpers sum. Setters allow the object to be built or adjusted outside deserialization.
 */
package com.norsarel.pcr.pulse.host.news;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.pcr.pulse.host.model.StoreHealthStatus;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NewsSummaryStore implements Serializable, StoreItemInterface {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty ("ArticleCounts")
	private List<NewsSummaryArticleCounts> newsSummaryArticleCounts;
	
	/**
	 * Read as UTC text in this single pattern without fractional seconds, unlike the two-pattern
	 * string parsing in NewsArticle.
	 */
	@JsonFormat (
			shape = JsonFormat.Shape.STRING,
			pattern = "yyyy-MM-dd'T'HH:mm:ss",
			timezone="UTC")
	@JsonProperty ("DateOfBusiness")
	private Date dateOfBusiness;
	
	@JsonProperty ("ReportingPeriodID")
	private Integer reportingPeriodID;
	
	/**
	 * StoreHealthStatus has no Jackson annotations, so Jackson binds it by constant name, or by
	 * position when the JSON holds a number. The codes 0 to 3 equal those positions, so either
	 * form picks the same constant.
	 */
	@JsonProperty ("OnlineStatus")
	private StoreHealthStatus storeHealthStatus;
	
	@JsonProperty ("StoreID")
	private Integer storeID;
	
	@JsonProperty ("Name")
	private String storeName;
	
	@JsonFormat (
			shape = JsonFormat.Shape.STRING,
			pattern = "yyyy-MM-dd'T'HH:mm:ss",
			timezone="UTC")
	@JsonProperty ("StoreTime")
	private Date storeTime;
	
	public Date getDateOfBusiness() {
		return dateOfBusiness;
	}

	/**
	 * Unboxes storeID, so the store id must be present when this row is used as a keyed item.
	 */
	@Override
	public int getKey() {
		return getStoreID();
	}

	/**
	 * Each entry is summed by ExecutiveSummaryNewsRequest when its source code matches the
	 * requested type.
	 */
	public List<NewsSummaryArticleCounts> getNewsSummaryArticleCounts() {
		return newsSummaryArticleCounts;
	}
	
	public Integer getReportingPeriodID() {
		return reportingPeriodID;
	}
	
	public StoreHealthStatus getStoreHealthStatus() {
		return storeHealthStatus;
	}
	
	public Integer getStoreID() {
		return storeID;
	}

	public String getStoreName() {
		return storeName;
	}
	
	public Date getStoreTime() {
		return storeTime;
	}

	public void setDateOfBusiness(Date dateOfBusiness) {
		this.dateOfBusiness = dateOfBusiness;
	}
	
	public void setNewsSummaryArticleCounts(List<NewsSummaryArticleCounts> newsSummaryArticleCounts) {
		this.newsSummaryArticleCounts = newsSummaryArticleCounts;
	}

	public void setReportingPeriodID(Integer reportingPeriodID) {
		this.reportingPeriodID = reportingPeriodID;
	}
	
	public void setStoreHealthStatus(StoreHealthStatus storeHealthStatus) {
		this.storeHealthStatus = storeHealthStatus;
	}
	
	public void setStoreID(Integer storeID) {
		this.storeID = storeID;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	
	public void setStoreTime(Date storeTime) {
		this.storeTime = storeTime;
	}
}

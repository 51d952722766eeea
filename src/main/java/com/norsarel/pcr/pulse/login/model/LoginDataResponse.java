/*
 * Plain Jackson-bound body of the login response, mapping the service's capitalized JSON keys onto
 * fields. Setters and getters only store and return values, with no checks.
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class LoginDataResponse implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Bound from the key "IsAdmin". As a primitive it reads false when the key is absent.
	 */
	@JsonProperty("IsAdmin")
	private boolean																	admin;

	/**
	 * Companies and CompanyInfo are the two properties declared not required. An absent key leaves
	 * the list or object null, so callers must check before use.
	 */
	@JsonProperty(required=false, value="Companies")
	private List<Company>														companies;

	@JsonProperty(required=false, value="CompanyInfo")
	private CompanyInfo															companyInfo;

	@JsonProperty("RegionStoreTree")
	private RegionStoreTree													regionStoreTree;

	/**
	 * The int fields read 0 when their key is missing, so a missing ResultCode cannot be told
	 * apart from a sent 0.
	 */
	@JsonProperty("ResultCode")
	private int																			resultCode;

	@JsonProperty("SessionID")
	private String																	sessionId;

	@JsonProperty("UpgradeURL")
	private String																	upgradeUrl;

	@JsonProperty("UserID")
	private int																			userId;

	/**
	 * The key is spelled "ViewportID" here, while PCRUserData binds "ViewPortID". Keep each
	 * spelling as it is when editing either class.
	 */
	@JsonProperty("ViewportID")
	private int																			viewPortId;

	public List<Company> getCompanies() {
		return this.companies;
	}

	public CompanyInfo getCompanyInfo() {
		return this.companyInfo;
	}

	public RegionStoreTree getRegionStoreTree() {
		return this.regionStoreTree;
	}

	public int getResultCode() {
		return this.resultCode;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public String getUpgradeUrl() {
		return this.upgradeUrl;
	}

	public int getUserId() {
		return this.userId;
	}

	public int getViewPortId() {
		return this.viewPortId;
	}

	public boolean isAdmin() {
		return this.admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setCompanies(List<Company> companies) {
		this.companies = companies;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public void setRegionStoreTree(RegionStoreTree regionStoreTree) {
		this.regionStoreTree = regionStoreTree;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setViewPortId(int viewPortId) {
		this.viewPortId = viewPortId;
	}
}

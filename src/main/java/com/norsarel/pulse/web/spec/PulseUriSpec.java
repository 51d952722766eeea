/*
 * Builds relative service paths by joining a per-area prefix with an operation name for login,
 * news, configuration, real-time and forecourt calls. The paths carry no host or leading slash.
 * The login, configuration, real-time and forecourt prefixes end with a slash, so names are
 * appended directly, while the news prefix has none and its paths add the slash themselves. Static
 * fields initialize top to bottom, so each prefix must be declared before the fields built from
 * it. The non-final fields can be reassigned at runtime, but derived fields keep the value
 * computed at class initialization.
 */
package com.norsarel.pulse.web.spec;

/**
 * Defines the RESTful URI specifications for the exposed services.
 */
public class PulseUriSpec {
	
	// ==== URIs for functional categories ====
	private static final String NEWS_CORE_URI = "Core/api/News";
	/**
	 * The trailing slash lets operation names be concatenated directly, for example LOGIN becomes
	 * Core/api/Login/Login.
	 */
	private static final String CORE_LOGIN = "Core/api/Login/";
	
	// ==== URIs for Login, specific to each service ====
	public static final String LOGIN			= CORE_LOGIN + "Login";
	public static final String LOGIN_V2			= CORE_LOGIN + "LoginV2";
	public static final String RESET_PASSWORD	= CORE_LOGIN + "ResetPassword";
	public static final String CHANGE_PASSWORD	= CORE_LOGIN + "ChangePassword";
	public static final String SELECT_COMPANY	= CORE_LOGIN + "SelectCompany";
	public static final String SELECT_COMPANY_V2	= CORE_LOGIN + "SelectCompanyV2";
	public static final String SELECT_REGION	= CORE_LOGIN + "SelectRegion";
	public static final String SELECT_REGION_V2	= CORE_LOGIN + "SelectRegionV2";

	// ==== URIs for News, specific to each service ====
	public static final String NEWS_EXECUTIVE_SUMMARY	= String.format("%s/ExecutiveSummary", NEWS_CORE_URI);
	/**
	 * NEWS_BY_STORE and NEWS_BY_NEWS_SOURCE resolve to the same string, Core/api/News/News, so
	 * comparing the two paths cannot tell them apart.
	 */
	public static final String NEWS_BY_STORE			= String.format("%s/News", NEWS_CORE_URI);
	public static final String NEWS_LATEST				= NEWS_CORE_URI + "/Latest";
	public static final String NEWS_BY_NEWS_SOURCE		= String.format("%s/News", NEWS_CORE_URI);
	/**
	 * The news setting paths sit under the User area rather than the news prefix, so they are
	 * spelled out in full.
	 */
	public static final String NEWS_SETTING				= "Core/api/User/NewsSetting";
	public static final String NEWS_SETTING_V2			= "Core/api/User/NewsSettingV2";
	
	// ==== URIs for Configuration, specific to each service ====
	public static String CORE_CONFIG = "Core/api/Config/";
	public static String ITEM_GROUP_NAME = CORE_CONFIG + "ItemGroupName";
	/**
	 * Built from ITEM_GROUP_NAME rather than from the prefix, which gives
	 * Core/api/Config/ItemGroupNameV2.
	 */
	public static String ITEM_GROUP_NAME_V2 = ITEM_GROUP_NAME + "V2";
	public static String REPORTING_PERIOD_V2 = CORE_CONFIG + "ReportingPeriodV2";
	
	// ==== URIs for Core RealTime, specific to each service ====
	private static String CORE_REAL_TIME = "Core/api/RealTime/";
	public static String EXECUTIVE_SUMMARY = CORE_REAL_TIME + "ExecutiveSummary";
	public static String STORE_DETAIL = CORE_REAL_TIME + "StoreDetail";
	public static String CHECKS = CORE_REAL_TIME + "Checks";
	public static String CHECKS_BY_METRIC_TYPE = CORE_REAL_TIME + "ChecksByMetricType";
	public static String CHECKS_BY_TRANSACTION_TYPE = CORE_REAL_TIME + "ChecksByTransactionType";
	public static String CHECKS_REFUND = CORE_REAL_TIME + "RefundChecks";
	public static String CHECKS_NO_SALES = CORE_REAL_TIME + "NoSaleChecks";
	public static String CHECKS_BY_ITEM_TYPE = CORE_REAL_TIME + "ChecksByItemType";
	public static String CHECKS_BY_TENDER_TYPE = CORE_REAL_TIME + "ChecksByTenderType";
	public static String CHECKS_BY_ITEM_GROUP = CORE_REAL_TIME + "ChecksByItemGroup";
	public static String CHECK = CORE_REAL_TIME + "Check";
	/**
	 * Appends V2 to the finished path, so Core/api/RealTime/Check becomes
	 * Core/api/RealTime/CheckV2.
	 */
	public static String CHECK_V2 = CHECK + "V2";
	public static String ITEM_GROUP_SUMMARY = CORE_REAL_TIME + "ItemGroupSummary";
	public static String ITEM_GROUP_TOTALS = CORE_REAL_TIME + "ItemGroupTotals";
	public static String ITEM_TYPE_REPORT = CORE_REAL_TIME + "ItemTypeReport";
	/**
	 * REPORTING_PERIOD lives under RealTime, while REPORTING_PERIOD_V2 lives under Config, so the
	 * two versions differ in prefix as well as suffix.
	 */
	public static String REPORTING_PERIOD = CORE_REAL_TIME + "ReportingPeriod";
	public static String TRANSACTION_TYPE_REPORT = CORE_REAL_TIME + "TransactionTypeReport";
	
	// ==== URIs for PCR Forecourt, specific to each service ====
	private static String PCR_FORECOURT = "PCR/api/Forecourt/";
	/**
	 * Forecourt paths use the PCR area, so this gives PCR/api/Forecourt/ExecutiveSummary, a
	 * different path from the real-time EXECUTIVE_SUMMARY.
	 */
	public static String FORECOURT_EXECUTIVE_SUMMARY = PCR_FORECOURT + "ExecutiveSummary";
	public static String FORECOURT_STORE_DETAIL = PCR_FORECOURT + "StoreDetail";
	public static String FORECOURT_FUEL_SUMMARY = PCR_FORECOURT + "FuelSummary";
	public static String FORECOURT_FLOW_RATE_SUMMARY = PCR_FORECOURT + "FlowRateSummary";
	public static String FORECOURT_FUEL_SALE_DETAIL = PCR_FORECOURT + "FuelSaleDetail";
	public static String FORECOURT_DEVICE_STATUS_DETAIL = PCR_FORECOURT + "DeviceStatusDetail";
	public static String FORECOURT_DEVICE_EVENT_DETAIL = PCR_FORECOURT + "DeviceEventDetail";
	public static String FORECOURT_DEVICE_EVENT_SUMMARY = PCR_FORECOURT + "DeviceEventSummary";
	public static String FORECOURT_CUSTOMER_TRANSACTION_EVENT_DETAIL = PCR_FORECOURT + "CustomerTransactionEventDetail";
	public static String FORECOURT_CUSTOMER_TRANSACTION_EVENT_SUMMARY = PCR_FORECOURT + "CustomerTransactionEventSummary";
	
}

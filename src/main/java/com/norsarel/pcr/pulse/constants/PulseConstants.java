/*
 * Holds the string constants that the rest of the app shares, grouped by use into nested classes:
 * keys for storing and retrieving data, JSON field names, URL query argument names, plain string
 * values and names for warning suppression. Some keys are plain literals. Others are built at
 * class initialization by prefixing a class's fully qualified name, which keeps them distinct from
 * keys that share the same short name. The only behaviour is the Action enum, which stores one
 * qualified string per constant and returns it through its getter.
 */
package com.norsarel.pcr.pulse.constants;

/**
 *	This class contains constants used by the different classes.
 *
 */
public class PulseConstants {
	/**
	 * Evaluates to "com.norsarel.pcr.pulse.constants.PulseConstants", so COMPANY_NAME becomes
	 * "com.norsarel.pcr.pulse.constants.PulseConstants.COMPANY_NAME". It must stay above the
	 * fields that use it, because static fields initialize in textual order and a forward
	 * reference by simple name will not compile.
	 */
	private static final String PULSE_CONSTANTS_NAME = PulseConstants.class.getName();

/**
* Keys used to store objects and data for retrieval
*/
	// company info displayed
    public static final String DISPLAY_COMPANY_INFORMATION_KEY = String.format("%s.DISPLAY_COMPANY_INFORMATION", PULSE_CONSTANTS_NAME);

	// company information to be displayed
	public static final String COMPANY_NAME = String.format("%s.COMPANY_NAME", PULSE_CONSTANTS_NAME);
	/**
	 * Uses the same prefix scheme as COMPANY_NAME, giving "...PulseConstants.REGION_NAME".
	 */
	public static final String REGION_NAME = String.format("%s.REGION_NAME", PULSE_CONSTANTS_NAME);
	public static final String REGION_NUMBER = String.format("%s.REGION_NUMBER", PULSE_CONSTANTS_NAME);

	// PCRUserData
	public static final String PCR_USER_DATA = PULSE_CONSTANTS_NAME + ".PCR_USER_DATA";

    /**
     * Each constant carries a qualified action string built from the nested class name, which
     * contains a '$'. NEWS_REFRESH therefore yields
     * "com.norsarel.pcr.pulse.constants.PulseConstants$Action.NEWS_REFRESH".
     */
    public enum Action {
        NEWS_REFRESH(String.format("%s.%s", Action.class.getName(), "NEWS_REFRESH"));

        /**
         * Only the constructor assigns this, so each constant's string is fixed once the enum
         * loads.
         */
        private String mAction;

        Action(String mAction) {
            this.mAction = mAction;
        }

        /**
         * Returns the qualified string stored at construction, not the result of name().
         */
        public String getAction() {
            return mAction;
        }
    }

	/**
	 * Keys come in two forms: bare literals such as "ArticlesByKey", and strings prefixed with
	 * "com.norsarel.pcr.pulse.constants.PulseConstants$Keys". Keys.PCR_USER_DATA_KEY ends in
	 * "$Keys.PCR_USER_DATA_KEY" while the outer PCR_USER_DATA ends in
	 * "PulseConstants.PCR_USER_DATA". Because these are different strings, a value stored under
	 * one cannot be read back with the other.
	 */
	public static class Keys {
		///////////////////////////////////////////////////////////
		// Data keys
		///////////////////////////////////////////////////////////
		public static final String ARTICLES_BY_KEY = "ArticlesByKey";
		public static final String ARTICLES_BY_SOURCE_KEY = "ArticlesBySourceKey";
		public static final String ARTICLES_BY_STORE_KEY = "ArticlesByStoreKey";
		public static final String ARTICLE_COUNTS_KEY = "ArticleCountsKey";
		public static final String NEWS_KEY = "NewsKey";
		public static final String NEWS_SOURCE_KEY = "NewsSourceKey";
		public static final String NEWS_SUMMARY_KEY = "NewsSummaryKey";
		public static final String PAGE_KEY = "PageKey";
		public static final String POSITION_KEY = "PositionKey";
		public static final String REPORTING_PERIOD_KEY = "ReportingPeriodKey";
		public static final String SORT_KEY = "SortKey";
		public static final String STORE_ID_KEY = "StoreIdKey";
		public static final String STORE_PERIOD_KEY = "StorePeriodKey";
		public static final String SUB_TITLE_KEY = "SubTitleKey";
		public static final String TITLE_KEY = "TitleKey";
		/**
		 * Unlike the camel-case literals above, these two values spell out the field name itself,
		 * such as "WHERE_CLASS_KEY".
		 */
		public static final String WHERE_CLASS_KEY = "WHERE_CLASS_KEY";
		public static final String WHERE_PAGE_KEY = "WHERE_PAGE_KEY";

		///////////////////////////////////////////////////////////
		// Network Static information
		///////////////////////////////////////////////////////////
		public static final String NETWORK_STATUS_CODE = String.format("%s.NETWORK_STATUS_CODE", Keys.class.getName());
		/**
		 * Carries the "$Keys" prefix like NETWORK_STATUS_CODE, giving
		 * "...PulseConstants$Keys.NETWORK_STATUS_MSG".
		 */
		public static final String NETWORK_STATUS_MSG = String.format("%s.NETWORK_STATUS_MSG", Keys.class.getName());

		///////////////////////////////////////////////////////////
		// Region & Company - data maintenance
		///////////////////////////////////////////////////////////
		public static final String REGION_ID_KEY = String.format("%s.REGION_ID_KEY", Keys.class.getName());
		/**
		 * Every key in this group is qualified with the Keys class name, so it cannot collide with
		 * the bare literal keys above.
		 */
		public static final String FILTER_CRITERIA_KEY = String.format("%s.FILTER_CRITERIA_KEY", Keys.class.getName());
		public static final String STORE_GROUP_KEY = String.format("%s.STORE_GROUP_KEY", Keys.class.getName());
		public static final String REGION_STORE_TREE_KEY = String.format("%s.REGION_STORE_TREE_KEY",Keys.class.getName());

		public static final String SELECTION_KEY = String.format("%s.SELECTION_KEY", Keys.class.getName());

		///////////////////////////////////////////////////////////
		// Reporting Periods
		///////////////////////////////////////////////////////////
		public static final String REPORTING_PERIOD_INDEX_KEY = String.format("%s.REPORTING_PERIOD_INDEX_KEY", Keys.class.getName());
		/**
		 * Pairs with REPORTING_PERIOD_INDEX_KEY, and both are distinct from the bare
		 * "ReportingPeriodKey".
		 */
		public static final String REPORTING_PERIOD_LIST_KEY = String.format("%s.REPORTING_PERIOD_LIST_KEY", Keys.class.getName());

		///////////////////////////////////////////////////////////
		// User
		///////////////////////////////////////////////////////////
		public static final String PCR_USER_DATA_KEY = String.format("%s.PCR_USER_DATA_KEY", Keys.class.getName());

		///////////////////////////////////////////////////////////
		// Settings Management
		///////////////////////////////////////////////////////////
		public static final String SETTINGS_DATA = "SettingsData";


	}

	/**
	 * Field names used in JSON messages, which are matched by exact, case-sensitive spelling. Most
	 * names in News repeat the outer values exactly. For example, News.STORE_ID and
	 * JSONNames.STORE_ID are both "StoreID", so either one addresses the same field.
	 */
	public static class JSONNames {

		/**
		 * Adds names that only News declares: USER_ID, NEWS_DATE, NEWS_SOURCE, ARTICLE_COUNTS,
		 * NEWS_ID, TAGS, NEWS_ARTICLES and DATA_TIME.
		 */
		public static class News {
			// News APIs
			public static final String	USER_ID							= "UserID";
			public static final String	NAME                              = "Name";
			public static final String	SOURCE                            = "Source";
			public static final String	DATE_OF_BUSINESS                  = "DateOfBusiness";
			public static final String	NEWS_DATE                         = "NewsDate";
			public static final String	REPORTING_PERIOD_ID               = "ReportingPeriodID";
			public static final String	REQUESTED_REPORTING_PERIOD_ID     = "RequestedReportingPeriodID";
			public static final String	LATEST_REPORTING_PERIOD_ID        = "LatestReportingPeriodID";
			public static final String	ONLINE_STATUS                 = "OnlineStatus";
			public static final String	STORE_TIME                    = "StoreTime";
			public static final String	STORES                        = "Stores";
			public static final String	COUNT                         = "Count";
			public static final String	NEWS_SOURCE                   = "NewsSource";
			public static final String	ARTICLE_COUNTS                = "ArticleCounts";
			public static final String	NEWS_ID                        = "NewsID";
			public static final String	STORE_ID                       = "StoreID";
			public static final String	STORE_NAME                     = "StoreName";
			public static final String	TEXT                           = "Text";
			public static final String	TAGS                           = "Tags";
			public static final String	HTML                           = "HTML";
			public static final String	NEWS_ARTICLES                  = "NewsArticles";
			/**
			 * Holds "DataTime", a different field from STORE_TIME ("StoreTime").
			 */
			public static final String	DATA_TIME                      = "DataTime";
			public static final String TITLE =  "Title";
		}

		// Common to all JSON Messages
		public static final String DATE_OF_BUSINESS = "DateOfBusiness";
		/**
		 * Declared with DATE_OF_BUSINESS under the comment that calls them common to all JSON
		 * messages.
		 */
		public static final String APP_PLATFORM = "AppPlatform";
		public static final String APP_VERSION = "AppVersion";
		public static final String RELEASE_TYPE = "ReleaseType";
		public static final String OS_VERSION = "OsVersion";

		public static final String	NAME                              = "Name";
		public static final String	SOURCE                            = "Source";
		public static final String TAGS =  "Tags";
		public static final String STORES =  "Stores";
		public static final String STORE_ID =  "StoreID";
		public static final String STORE_NAME =  "StoreName";
		public static final String STORE_TIME =  "StoreTime";
		public static final String ONLINE_STATUS =  "OnlineStatus";
		public static final String COUNT =  "Count";
		public static final String REPORTING_PERIOD_ID =  "ReportingPeriodID";
		public static final String REQUESTED_REPORTING_PERIOD_ID =  "RequestedReportingPeriodID";
		public static final String LATEST_REPORTING_PERIOD_ID =  "LatestReportingPeriodID";
		public static final String TEXT =  "Text";
		public static final String HTML =  "HTML";
		public static final String TITLE =  "Title";

		/**
		 * These are JSON field names and hold no identifiers themselves.
		 */
		public static final String MOBILE_ID = "MobileID";
		public static final String PUSH_ID = "PushID";

		/**
		 * The field names under which credentials are sent, not the credential values.
		 */
		public static final String LOGIN = "Login";
		public static final String PASSWORD = "Password";

	}

	// URL query argument names
	public static class URLArguments {
		/**
		 * Query argument names are mostly lower camel case, and the exact spelling is what appears
		 * in the URL.
		 */
		public static final String COMPANY_ID = "companyID";
		/**
		 * The query argument is "dob", while the JSON field for the same date is "DateOfBusiness",
		 * so the two are not interchangeable.
		 */
		public static final String DATE_OF_BUSINESS = "dob";
		public static final String DEVICE_ADDRESS = "deviceAddress";
		public static final String DEVICE_EVENT_TYPE = "deviceEventType";
		public static final String DEVICE_TYPE = "deviceType";
		public static final String END_TIME = "endTime";
		public static final String FUELING_POINT_NUMBER = "fuelingPointNumber";
		public static final String HOSE_NUMBER = "hoseNumber";
		public static final String ITEM_GROUP_ID = "itemGroupID";
		public static final String ITEM_TYPE = "itemType";
		public static final String METRIC_TYPE = "metricType";
		public static final String NEWS_SOURCE_ARG = "newsSource";
		public static final String PREVIOUS_REPORTING_PERIOD_COUNT = "previousReportingPeriodCount";
		public static final String QUERY_TYPE = "queryType";
		public static final String REPORTING_PERIOD_ARG = "reportingPeriod";
		public static final String START_TIME = "startTime";
		public static final String STORE_GROUP_ID = "storeGroupID";
		public static final String STORE_ID_ARG = "storeID";
		public static final String TENDER_TYPE = "tenderType";
		public static final String TERMINAL_ID = "terminalID";
		public static final String TERMINAL_ROLE = "terminalRole";
		public static final String TRANSACTION_ID = "transactionId";
		public static final String TRANSACTION_TYPE = "transactionType";
		/**
		 * Starts with an uppercase letter ("ViewportID"), unlike the other arguments in this
		 * class.
		 */
		public static final String VIEW_PORT_ID = "ViewportID";
	}

	/**
	 * Plain literals with no class-name prefix, so each value reads exactly as its string.
	 */
	public static class Strings {
		public static final String VOLUME_TOO_SMALL = "VolumeTooSmall";
		public static final String FUELING_PAUSED_DURING_CALCULATION = "FuelingPausedDuringCalculation";

	}

	public static class SuppressWarningsStrings {
		public static final String SUPPRESS_UNUSED = "unused";				// Exposed by lint; Variable &or Method seems to be never used.
		public static final String SUPPRESS_UNUSED_DECLARATION = "UnusedDeclaration";
		public static final String SUPPRESS_WEAKER_ACCESS = "WeakerAccess";
		public static final String SUPPRESS_SPELL_CHECK = "SpellCheckingInspection";
	}
}

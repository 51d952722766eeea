/*
 * Holds the app's shared constants, all public static final with no methods or state: int codes
 * for pages, reporting periods, dashboard tiles, forecourt metrics and request results, and string
 * keys for preferences, extras, broadcast actions and class names. Every initializer is a constant
 * expression, so Java copies each value into the classes that use it at compile time, and changing
 * a value only takes effect once those callers are recompiled. All codes share the plain int type,
 * so the compiler does not keep groups apart, and several values repeat across groups, for example
 * 24, 30, 36 and 999.
 */
package com.norsarel.hsr.pulse.utils;

/**
 * Defines package static constants
 */
public class PC {

    // for reporting period keys
    public static final int HISTORY_PAGE = 0;
    public static final int LAST_WEEK_PAGE = 2;
    public static final int LAST_YEAR_PAGE = 3;
    /**
     * NOW_PAGE_HIST has the same value, 0, as HISTORY_PAGE, so a bare 0 cannot show which of the
     * two sets it came from.
     */
    public static final int NOW_PAGE_HIST = 0;
    public static final int LAST_YEAR_PAGE_HIST = 365;
    public static final int LAST_WEEK_PAGE_HIST = 7;
    public static final int NOW_PAGE_MAIN = 1;
    public static final int NOW_PAGE_PAST_ITEM = 8;
    public static final int NOW_PAGE_PAST_FUEL = 9;
    /**
     * This is the only negative value among the *_HIST keys; the others are 0, 7 and 365, so a
     * check for a negative value picks out this key alone.
     */
    public static final int HISTORY_PAGE_HIST = -1;

    // for reporting period summary items
    public static final int ACTION_SUMMARY_HISTORY = 1;
    /**
     * Summary action codes run 1 to 4, then 6, 24, 36 and 37; they share the int range with the
     * page keys, so only the calling context tells them apart.
     */
    public static final int ACTION_SUMMARY_NOW = 2;
    public static final int ACTION_SUMMARY_LAST_WEEK = 3;
    public static final int ACTION_SUMMARY_LAST_YEAR = 4;
    public static final int ACTION_STORE_NOW = 6;
    public static final int ACTION_SCORECARD = 24;
    /**
     * The widget summary codes 36 and 37 equal ACTION_WEATHER_HIST_CONDITION and
     * FORECOURT_FUEL_SALE_DETAIL, so a single switch cannot hold cases for both sides of either
     * pair.
     */
    public static final int ACTION_WIDGET_SUMMARY_HISTORY = 36;
    public static final int ACTION_WIDGET_SUMMARY_NOW = 37;

    /**
     * These dashboard total codes (3, 4, 5, 7, 9) are part of the same numbered series as the
     * TOTAL_ and COUNT_ values further down, which fill 8 and 10 through 24.
     */
    public static final int TOTAL_TRANSACTIONS = 3;
    public static final int TOTAL_GALLONS = 4;
    public static final int TOTAL_NOSALES = 5;
    public static final int TOTAL_REFUNDS = 7;
    public static final int TOTAL_CARWASH = 9;

    /**
     * The widget page codes sit at 999 and 1000, just below the forecourt page codes that start at
     * 1001, and well clear of the 0 to 9 page keys.
     */
    public static final int WIDGET_NOW_PAGE = 1000;
    public static final int WIDGET_HISTORY_PAGE = 999;

    /**
     * The values 1, 2, 4 and 8 are distinct powers of two, so they can be OR'ed into one mask and
     * tested with &; for example 1 | 4 gives 5, and 5 & 2 is 0, so labor alone is not set.
     */
    public static final int WIDGET_DATA_METRIC_NET_SALES = 1;
    public static final int WIDGET_DATA_METRIC_LABOR = 2;
    public static final int WIDGET_DATA_METRIC_NET_SALES_LABOR = 4;
    public static final int WIDGET_DATA_METRIC_LABOR_NET_SALES = 8;

    public static final String PLATFORM = "AndroidPhone";
    public static final String RELEASE_TYPE = "Production";

    /**
     * The five-digit codes in this class (10011, 10101, 10102, 10104 to 10108) differ from each
     * other and from every smaller code here, so one switch can match each of them.
     */
    public static final int EMAIL_SCREENSHOT = 10102;
    public static final int ITEM_DETAIL_DONE = 10011;

    /**
     * C Constants
     */
    public static final String S_CID = "cid";
    /**
     * The passcode keys share the "ps" prefix in their text, while the email and console keys do
     * not.
     */
    public static final String cPasscodeOrigin = "psOrigin";
    public static final String cPasscodeCopy = "psCopy";
    public static final String cPasscodeReentry = "psReentry";
    public static final String cFirstPage = "psFirstPage";
    public static final String cEMail = "email";
    public static final String cConsole = "console";
    /**
     * Notification consts
     */

    public static final String PREF_NOTIFICATIONS = "pref_notifications";
    public static final String PREF_NOTIFICATION_ON = "pref_notification_on";

    public static final String PREF_TEMPERATURE = "pref_temperature";
    public static final String PREF_TEMPERATURE_INT = "pref_temperature_int";

    public static final String PREF_NOTIFICATIONS_SOUND = "pref_notifications_sound";
    public static final String PREF_NOTIFICATIONS_LIGHT = "pref_notifications_light";
    public static final String PREF_NOTIFICATIONS_VIBRATE = "pref_notifications_vibrate";

    /**
     * These page keys continue the series begun by HISTORY_PAGE through LAST_YEAR_PAGE, and with
     * NOW_PAGE_PAST_ITEM and NOW_PAGE_PAST_FUEL every value from 0 to 9 is used by exactly one
     * *_PAGE key.
     */
    public static final int REGION_PAGE = 4;
    public static final int STORE_GROUP_PAGE = 5;
    public static final int SAME_STORES_1Y_PAGE = 6;
    public static final int SAME_STORES_2Y_PAGE = 7;

    /**
     * The stored key text is "pref_passcode_timeout", not the field name, so a text search for the
     * key finds this line only through its value.
     */
    public static final String KEY_LIST_PREFERENCE = "pref_passcode_timeout";

    /**
     * Each action string carries the same package-style prefix, and strings are matched by exact
     * content, so senders and listeners agree on the text rather than on the field name.
     */
    public static final String CONNECTIVITY_CHANGE = "com.norsarel.hsr.pulse.actions.CONNECTIVITY_CHANGE";
    public static final String ACTION_SERVER_ERROR = "com.norsarel.hsr.pulse.actions.ACTION_SERVER_ERROR";
    public static final String ACTION_SESSION_EXPIRED = "com.norsarel.hsr.pulse.actions.ACTION_SESSION_EXPIRED";
    public static final String ACTION_NEWS_OVERLAY_UPDATE = "com.norsarel.hsr.pulse.actions.ACTION_NEWS_OVERLAY_UPDATE";
    public static final int OPEN_TICKET = 10104;

    public static final String PREF_FILTER_CLEAR = "pref_filter_clear";

    public static final String PREFERENCE_KEY_LOGIN_NAME = "user";

    public static final String ACTION_REPORTING_PERIOD_CHANGE = "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE";
    public static final String REPORTING_PERIOD_CHANGE = "REPORTING_PERIOD_CHANGE";// used for intent value
    /**
     * This key and REPORTING_PERIOD_CHANGE are separate strings, so a value put under one is not
     * found under the other.
     */
    public static final String REPORTING_PERIOD_ID = "REPORTING_PERIOD_ID";

    public static final String ACTION_REPORTING_PERIOD_UPDATE = "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE";

    public static final String SUCCESS = "success";

    public static final int SET_FILTER = 10101;

    public static final String USERS_PULSE_VERSION = "users_pulse_version";

    /**
     * In the pattern, the quoted 'T' is a literal separator, HH is a 24-hour hour, and there is no
     * fraction or zone field, so text with milliseconds or an offset has extra characters beyond
     * this pattern.
     */
    public static final String DATETIME_FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * This pattern yields eight digits with no separators; MM is the month, whereas mm would mean
     * minutes.
     */
    public static final String DATE_FORMAT_DOB = "yyyyMMdd";

    /**
     * These hold fully qualified class names as plain strings, not Class references, so the
     * compiler does not check them and renaming or moving the named class leaves the text
     * unchanged.
     */
    public static final String STORE_CHECKS = "com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity";
    public static final String STORE_CHECKS_TOTAL_LIST = "com.norsarel.hsr.pulse.realtime.checkTotalList.CheckTotalListActivity";
    public static final String STORE_ITEM_SALES = "com.norsarel.hsr.pulse.realtime.itemSales.ItemSalesActivity";

    /**
     * Item Trends
     */
    public static final String ITEM_TRENDS = "com.norsarel.hsr.pulse.itemTrends.ItemTrendsActivity";
    public static final String ITEM_TRENDS_SELECTED_STORE_FORECAST = "ITEM_TRENDS_SELECTED_STORE_FORECAST";
    public static final String ITEM_TRENDS_SELECTED_STORE_ID = "ITEM_TRENDS_SELECTED_STORE_ID";
    public static final String ITEM_TRENDS_SELECTED_STORE_NAME = "ITEM_TRENDS_SELECTED_STORE_NAME";
    public static final String ITEM_TRENDS_SELECTED_GROUP_ID = "ITEM_TRENDS_SELECTED_GROUP_ID";
    public static final String ITEM_TRENDS_SELECTED_GROUP_NAME = "ITEM_TRENDS_SELECTED_GROUP_NAME";
    /**
     * The filter keys end in a double underscore, which keeps whatever text is appended after them
     * apart from the prefix itself.
     */
    public static final String ITEM_TRENDS_FILTER_STORE_GROUP = "item_trends_store_group__";
    public static final String ITEM_TRENDS_FILTER_REGION = "item_trends_region__";
    public static final String ITEM_TRENDS_ITEM_GROUP_NAMES = "com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_NAMES";
    public static final String ITEM_TRENDS_ITEM_GROUP_SUMMARY = "com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_SUMMARY";
    public static final String ITEM_TRENDS_ITEM_GROUP_TOTALS = "com.norsarel.hsr.pulse.actions.ITEM_TRENDS_ITEM_GROUP_TOTALS";
    /**
     * The value 1013 sits just above the forecourt gallons page codes, which end at 1011.
     */
    public static final int ITEM_TRENDS_SHOW_GRAPH = 1013;

    public static final String REALTIME_FIRST_LOAD = "isFirstLoad";
    public static final String ITEM_TRENDS_FILTER_STORE = "item_trends_store__";
    /**
     * The realtime and forecourt prefix strings match the start of their three filter keys, but
     * this value does not match the item_trends_ keys, so these keys cannot be found from this
     * prefix by string comparison.
     */
    public static final String ITEM_TRENDS_FILTER__PREFIX = "itemTrends";
    public static final String ITEM_TRENDS_ACTION_TYPE = "ITEM_TRENDS_ACTION_TYPE";

    public static final String ACTION_REALTIME_ITEM_TYPE_REPORT = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_TYPE_REPORT";
    public static final String ACTION_REALTIME_ITEM_SALES_BY_HOUR = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_BY_HOUR";
    public static final String ACTION_REALTIME_CHECKS_BY_HOUR = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECKS_BY_HOUR";
    public static final String ACTION_REALTIME_ITEM_SALES_TRACKER = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER";
    /**
     * The text "ACTION_TYPE" is the same as FORECOURT_ACTION_TYPE, so both names address one key,
     * and writing under either replaces the value stored under the other.
     */
    public static final String REALTIME_ACTION_TYPE = "ACTION_TYPE";
    public static final String ACTION_REALTIME_ITEM_SALES_TRACKER_ITEMS = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER_ITEMS";
    /**
     * The action text ends in ACTION_STORE_DETAIL without the REALTIME part of the field name,
     * unlike ACTION_FORECOURT_STORE_DETAIL, whose text keeps FORECOURT.
     */
    public static final String ACTION_REALTIME_STORE_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_STORE_DETAIL";
    public static final String ACTION_REALTIME_CHECK_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_DETAIL";
    public static final String ACTION_REALTIME_CHECK_LIST = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_LIST";
    public static final String ACTION_REALTIME_CHECK_TOTALLIST = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_TOTALLIST";
    public static final String ACTION_REALTIME_CHECK_WEATHER = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_CHECK_WEATHER";
    public static final String ACTION_REALTIME_STORE_SUMMARY_ADD_TILE = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_ADD_TILE";
    public static final String ACTION_REALTIME_STORE_SUMMARY_RESET_TILES = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_RESET_TILES";
    public static final String ACTION_REALTIME_STORE_SUMMARY_SAVE_TILES = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_SAVE_TILES";
    /**
     * The value 9001 lies outside both the 10000-plus codes and the small page and metric codes.
     */
    public static final int RG_TRANSFER_CHECK_DETAIL_ACTION = 9001;
    public static final String RG_TRANSFER_CHECK_DETAIL = "rg_transfer_check_detail";

    /**
     * These add-tile codes are consecutive, 10105 to 10107, and FORECOURT_ADD_TILE continues the
     * run at 10108.
     */
    public static final int REALTIME_ADD_TILE = 10105;
    public static final int REALTIME_ADD_CATEGORY_SALES_TRACKER = 10106;
    public static final int REALTIME_ADD_ITEM_SALES_TRACKER = 10107;
    /**
     * The realtime report codes 55, 57 and 68 sit among the dashboard and forecourt metric codes
     * in the 50s and 60s without equalling any of them.
     */
    public static final int REALTIME_ITEM_TYPE_REPORT = 55;
    public static final int REALTIME_ITEM_SALES_BY_HOUR = 57;
    public static final int REALTIME_CHECKS_BY_HOUR = 68;

    public static final String ACTION_REALTIME_ITEM_SALES_TRACKER_CHUNKS = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER_CHUNKS";

    public static final String ACTION_REALTIME_ITEM_SALES_TRACKER_SEARCH_STOREKEY = "SEARCH";
    /**
     * This prefix is the exact start of the three realtime filter keys that follow, so a key can
     * be recognised as a realtime filter by its start.
     */
    public static final String REALTIME_FILTER__PREFIX = "realtime";

    public static final String REALTIME_FILTER_STORE = "realtime_store__";
    public static final String REALTIME_FILTER_STORE_GROUP = "realtime_store_group__";
    public static final String REALTIME_FILTER_REGION = "realtime_region__";

    public static final String REALTIME_SELECTED_STORES = "realtime_selected_stores";

    public static final String ITEM_TRENDS_SELECTED_STORES = "item_trends_selected_stores";

    public static final String REALTIME_STORE_SCREEN = "STORE_SCREEN";

    public static final String REALTIME_STORE_DATA = "STORE_TILE_DATA";

    public static final String REALTIME_STORE_DATA_DOUBLE = "STORE_TILE_DATA_DOUBLE";

    public static final String REALTIME_STORE_TILE_TITLE_DATA = "STORE_TILE_TITLE_DATA";

    public static final String REALTIME_STORE_QUICK_SERVICE = "STORE_QUICK_SERVICE";

    public static final String REALTIME_STORE_PERIOD = "STORE_PERIOD_KEY";

    public static final String REALTIME_WEATHER_COND = "STORE_WEATHER";

    public static final String REALTIME_CHECK_DOB = "CHECK_DOB";

    public static final String REALTIME_PAGE_NUMBER = "PAGE_NUMBER";

    public static final String REALTIME_CHECK_ID = "CHECK_ID";

    public static final String REALTIME_LIST_IDS_ARRAY = "LIST_IDS_ARRAY";

    public static final String REALTIME_LIST_DOBS_ARRAY = "LIST_DOBS_ARRAY";

    public static final String REALTIME_LIST_POSITION = "LIST_POSITION";

    /**
     * The key text equals the field name character for character, so changing the spelling of one
     * without the other would change the key that is read or written.
     */
    public static final String REALTIME_CHECK_TERNIMAL_ID = "REALTIME_CHECK_TERNIMAL_ID";

    public static final String REALTIME_TERNIMAL_ID_ARRAY = "REALTIME_TERNIMAL_ID_ARRAY";

    public static final String REALTIME_CHECK_TYPE = "REALTIME_CHECK_TYPE";

    public static final String REALTIME_CHECK_TYPE_ARRAY = "REALTIME_CHECK_TYPE_ARRAY";

    public static final String REALTIME_CHECK_FLAG = "CHECK_FLAG";

    /**
     * Forecourt
     */

    public static final String FORECOURT_LIST = "com.norsarel.hsr.pulse.forecourt.forecourtList.ForecourtListActivity";

    /**
     * As with the realtime keys, this prefix is the exact start of the three forecourt filter keys
     * below.
     */
    public static final String FORECOURT_FILTER__PREFIX = "forecourt";
    public static final String FORECOURT_SELECTED_STORES = "forecourt_selected_stores";
    public static final String FORECOURT_FILTER_STORE = "forecourt_store__";
    public static final String FORECOURT_FILTER_STORE_GROUP = "forecourt_store_group__";
    public static final String FORECOURT_FILTER_REGION = "forecourt_region__";

    /**
     * The text differs from REALTIME_FIRST_LOAD ("isFirstLoad"), so the two first-load flags can
     * be kept side by side under one store.
     */
    public static final String FORECOURT_FIRST_LOAD = "forecourt_isFirstLoad";

    public static final String FORECOURT_STORE_DOB = "FORECOURT_STORE_DOB";

    public static final String FORECOURT_STORE_PERIOD = "FORECOURT_STORE_PERIOD";

    /**
     * Same text as REALTIME_ACTION_TYPE, so both fields name one key.
     */
    public static final String FORECOURT_ACTION_TYPE = "ACTION_TYPE";

    public static final String FORECOURT_FUELING_POINT_NUMBER = "FORECOURT_FUELING_POINT_NUMBER";

    public static final String FORECOURT_FUELING_HOUR = "FORECOURT_FUELING_HOUR";

    public static final String FORECOURT_TRANSACTION_STATUS = "FORECOURT_TRANSACTION_STATUS";

    public static final String FORECOURT_PRODUCT_NAME = "FORECOURT_PRODUCT_NAME";

    public static final String FORECOURT_STORE_SCREEN = "FORECOURT_STORE_SCREEN";
    public static final String FORECOURT_SELECTED_SCREEN = "FORECOURT_SELECTED_SCREEN";

    public static final String FORECOURT_DEVICE_ADDRESS = "FORECOURT_DEVICE_ADDRESS";
    public static final String FORECOURT_DEVICE_TYPE = "FORECOURT_DEVICE_TYPE";
    public static final String FORECOURT_HOSE_NUMBER = "FORECOURT_HOSE_NUMBER";

    public static final String FORECOURT_STATUS_TERMINALID = "FORECOURT_STATUS_TERMINALID";
    public static final String FORECOURT_STATUS_START_TIME = "FORECOURT_STATUS_START_TIME";
    public static final String FORECOURT_STATUS_END_TIME = "FORECOURT_STATUS_END_TIME";

    /**
     * Several forecourt codes equal codes in other groups: 28 and 29 match the item sales tracker
     * data and checks, 30 matches ACTION_WEATHER_CONDITION, 33 and 34 match the tracker chunk
     * codes, and 37 matches ACTION_WIDGET_SUMMARY_NOW.
     */
    public static final int FORECOURT_ABANDONED_FUEL_SALES = 32;
    public static final int FORECOURT_CARD_READ_ERRORS = 28;
    public static final int FORECOURT_HOSES_BELOW_FLOW_RATE = 30;
    public static final int FORECOURT_HOSES_ABOVE_FLOW_RATE = 29;
    public static final int FORECOURT_ABANDONED_FUEL_SALES_CURRENT_DETAIL = 50;
    public static final int FORECOURT_CAR_WASH_CONTROLLER_STATUS = 33;
    public static final int FORECOURT_FUEL_SALE_DETAIL = 37;
    public static final int FORECOURT_CAR_WASH_CONTROLLER_STATUS_DETAIL = 48;
    public static final int FORECOURT_CARD_READ_ERRORS_DETAIL = 35;
    public static final int FORECOURT_HOSES_FLOW_RATE_DATA = 52;
    public static final int FORECOURT_TANK_VOLUME = 34;
    public static final int FORECOURT_PUMP_STATUS = 39;
    public static final int FORECOURT_PUMP_STATUS_DETAIL = 41;

    /**
     * The values 25 to 27 pick up right after COUNT_MONEY_ORDER at 24, so they extend the
     * dashboard series without overlapping it.
     */
    public static final int FORECOURT_PUMPS_DOWN = 26;
    public static final int FORECOURT_TOTAL_GALLONS = 25;
    public static final int FORECOURT_PRINTERS_DOWN = 27;
    public static final int FORECOURT_FUEL_SUMMARY_BY_PUMP = 43;
    public static final int FORECOURT_FUEL_SUMMARY_BY_HOUR = 44;
    public static final int FORECOURT_PUMPS_0_GALLONS = 45;
    public static final int FORECOURT_HOSES_MAX_FLOW_RATE = 72;

    /**
     * Forecourt page codes run 1001 to 1007 here and 1008 to 1011 below, continuing straight on
     * from the widget page codes 999 and 1000.
     */
    public static final int FORECOURT_PUMP_STATUS_PAGE = 1001;
    public static final int FORECOURT_DEVICE_ERROR_PAGE = 1002;
    public static final int FORECOURT_CAR_WASH_PAGE = 1003;
    public static final int FORECOURT_STORE_NOW = 1004;
    public static final int FORECOURT_PP_PUMP_STATUS_PAGE = 1005;
    public static final int FORECOURT_PP_ICR_STATUS_PAGE = 1006;
    public static final int FORECOURT_PP_PRINTER_STATUS_PAGE = 1007;

    public static final int FORECOURT_GALLONS_SUMMARY_BY_HOUR = 1008;
    public static final int FORECOURT_GALLONS_SUMMARY_BY_PUMP = 1009;
    public static final int FORECOURT_GALLONS_FUEL_FLOW_RATE = 1010;
    public static final int FORECOURT_GALLONS_FUEL_GRAPH = 1011;

    /**
     * This is the last of the consecutive add-tile codes that start at REALTIME_ADD_TILE.
     */
    public static final int FORECOURT_ADD_TILE = 10108;

    public static final String ACTION_FORECOURT_TRANSACTION_EVENT_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT_DETAIL";

    public static final String ACTION_FORECOURT_PUMP_STATUS_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_STATUS_DETAIL";

    public static final String ACTION_FORECOURT_CARD_READ_ERROR_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR_DETAIL";

    public static final String ACTION_FORECOURT_CAR_WASH_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_DETAIL";

    public static final String ACTION_FORECOURT_STORE_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_DETAIL";

    public static final String ACTION_FORECOURT_PUMP_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_PUMP_DETAIL";

    public static final String ACTION_FORECOURT_FUEL_SUMMARY = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY";

    public static final String ACTION_FORECOURT_FUEL_SALE_DETAIL = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SALE_DETAIL";

    public static final String ACTION_FORECOURT_FUEL_SUMMARY_BY_PUMP = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_PUMP";

    public static final String ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR";

    public static final String ACTION_FORECOURT_STORE_SUMMARY_RESET_TILES = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_RESET_TILES";

    public static final String ACTION_FORECOURT_STORE_SUMMARY_ADD_TILE = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_ADD_TILE";

    public static final String ACTION_FORECOURT_STORE_SUMMARY_SAVE_TILES = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_SAVE_TILES";

    public static final String ACTION_FORECOURT_CARD_READ_ERROR = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CARD_READ_ERROR";

    public static final String ACTION_FORECOURT_FUEL_GRAPH_DATA = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_GRAPH_DATA";

    public static final String ACTION_FORECOURT_TRANSACTION_EVENT = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_TRANSACTION_EVENT";

    public static final String ACTION_FORECOURT_STORE_FLOW_RATE = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_FLOW_RATE";

    public static final String HIDE_HEADER = "hideHeader";

    public static final String LIST_SELECTION = "listSelection";

    public static final String ID_COLUMN = "id";

    public static final String READ_COLUMN = "read";

    public static final String REMOVED_COLUMN = "removed";

    public static final String FAVORITE_COLUMN = "favorite";

    public static final String STORE_KEY_COLUMN = "StoreKey";

    public static final String FORECOURT_STORE_KEY_COLUMN = "ForecourtStoreKey";

    /**
     * The value is the field name in lower case, as with several other keys here.
     */
    public static final String FILTER_PREF_PREFIX = "filter_pref_prefix";

    public static final String ACTION_FORECOURT_HISTORY_LIST = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_HISTORY_LIST";
    public static final String ACTION_FORECOURT_NOW_LIST = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_NOW_LIST";

    public static final String ACTION_FORECOURT_CAR_WASH_EVENT_DETAILS = "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_CAR_WASH_EVENT_DETAILS";

    //New Dashboard
    public static final int TOTAL_FUEL = 18;
    public static final int TOTAL_LOTTO = 12;
    public static final int TOTAL_GIFTCARD = 8;
    public static final int TOTAL_DRIVEOFF = 15;
    public static final int TOTAL_LOTTERY = 11;
    /**
     * Subtracting the two char values gives the int 10 (75 minus 65), which fills the gap between
     * TOTAL_CARWASH at 9 and TOTAL_LOTTERY at 11.
     */
    public static final int TOTAL_MONEY_ORDER = 'K' - 'A';
    public static final int TOTAL_LOTTERY_WINNERS = 13;
    public static final int TOTAL_LOTTO_WINNERS = 14;
    public static final int COUNT_DRIVEOFF = 17;
    public static final int COUNT_LOTTERY = 20;
    public static final int COUNT_LOTTO = 21;
    public static final int COUNT_LOTTERY_WINNERS = 22;
    public static final int COUNT_LOTTO_WINNERS = 23;
    public static final int COUNT_GIFTCARD = 19;
    /**
     * The value 24 equals ACTION_SCORECARD, so the two cannot be told apart by value alone.
     */
    public static final int COUNT_MONEY_ORDER = 24;

    /**
     * In most pairs the total code is one below its count (66/67, 73/74, 59/60, 62/63), but the
     * offline approvals pair and the carwash codes do not follow that, so a count code cannot be
     * computed from its total.
     */
    public static final int TOTAL_UNKNOWN_ITEM_SALES = 66;
    public static final int COUNT_UNKNOWN_ITEM_SALES = 67;
    public static final int TOTAL_PRICE_PROMOTIONS = 73;
    public static final int COUNT_PRICE_PROMOTIONS = 74;
    public static final int TOTAL_PRICE_OVERRIDES = 59;
    public static final int COUNT_PRICE_OVERRIDES = 60;
    public static final int COUNT_PENNY_SALES = 61;
    public static final int TOTAL_DEPARTMENT_SALES = 62;
    public static final int COUNT_DEPARTMENT_SALES = 63;
    /**
     * Here the count, 69, is one below the total, 70, the reverse of the other pairs.
     */
    public static final int COUNT_OFFLINE_APPROVALS = 69;
    public static final int TOTAL_OFFLINE_APPROVALS = 70;
    /**
     * The carwash count, 71, is far from TOTAL_CARWASH at 9.
     */
    public static final int COUNT_CARWASH = 71;
    public static final int INSIDE_TRANSACTIONS = 64;
    public static final int OUTSIDE_TRANSACTIONS = 65;

    /**
     * The value 16 sits between TOTAL_DRIVEOFF at 15 and COUNT_DRIVEOFF at 17 in the dashboard
     * series.
     */
    public static final int CURRENT_WEATHER = 16;

    /**
     * CHECK_DEFAULT shares the value 0 with HISTORY_PAGE and NOW_PAGE_HIST, and CHECK_COMP shares
     * 1 with NOW_PAGE_MAIN and ITEM_SALES.
     */
    public static final int CHECK_DEFAULT = 0;
    public static final int CHECK_COMP = 1;
    public static final int CHECK_VOID = 6;
    public static final int CHECK_PROMO = 11;
    /**
     * The hex literal 0xfe is 254, the highest check-type value by far, and it fits in one
     * unsigned byte.
     */
    public static final int CHECK_ITEM_SALES = 0xfe;

    public static final String DEFAULT_ACTION_CLASS = "";

    public static final String ITEM_ID = "itemID";

    public static final String ITEM_TYPE = "item_type";

    public static final String ITEM_POSITION = "item_position";

    public static final String ACTION_REALTIME_NOW_LIST = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_NOW_LIST";

    public static final String HAS_CONTENT = "has_content";
    public static final String HAS_CATEGORIES = "has_categories";
    public static final String ITEMS_COUNT = "items_count";
    /**
     * The item kinds use 1 and 2, the same values as WIDGET_DATA_METRIC_NET_SALES and
     * WIDGET_DATA_METRIC_LABOR.
     */
    public static final int ITEM_SALES = 1;
    public static final int ITEM_FORECAST = 2;

    /**
     * The weather codes 30, 31, 32 and 36 are spread across this part of the class, and 30 and 36
     * equal FORECOURT_HOSES_BELOW_FLOW_RATE and ACTION_WIDGET_SUMMARY_HISTORY.
     */
    public static final int ACTION_WEATHER_CONDITION = 30;

    public static final int ACTION_WEATHER_HIST_CONDITION = 36;

    public static final String ACTION_REALTIME_WEATHER = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_WEATHER";

    public static final String ACTION_REALTIME_STORE_WEATHER = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_WEATHER";
    public static final String ACTION_REALTIME_TRANSACTION_TYPE_REPORT = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_TRANSACTION_TYPE_REPORT";
    public static final String ACTION_REALTIME_STORE_HIST_WEATHER = "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_HIST_WEATHER";

    public static final int ACTION_WEATHER_FORECAST = 31;

    public static final int ACTION_WEATHER_CURRENT_CONDITIONS = 32;

    /**
     * The checklist and check detail codes, 14 and 15, equal TOTAL_LOTTO_WINNERS and
     * TOTAL_DRIVEOFF in the dashboard series.
     */
    public static final int ACTION_CHECKLIST = 14;

    public static final int ACTION_CHECK_DETAIL = 15;

    /**
     * The tracker codes run 27, 28, 29, then 33 for chunks and 34 for chunk items, with the chunk
     * items field placed before the chunks field.
     */
    public static final int ACTION_ITEM_SALES_TRACKER = 27;

    public static final int ACTION_ITEM_SALES_TRACKER_DATA = 28;

    public static final int ACTION_ITEM_SALES_TRACKER_CHECKS = 29;

    /**
     * The text "check_type" differs from REALTIME_CHECK_TYPE's key, so the two names read and
     * write separate values.
     */
    public static final String CHECK_TYPE = "check_type";

    public static final int ACTION_ITEM_SALES_TRACKER_CHUNK_ITEMS = 34;

    public static final int ACTION_ITEM_SALES_TRACKER_CHUNKS = 33;

    public static final String CHUNK_ID = "chunk_id";
    /**
     * The hide and show actions are separate strings, and a listener that must react to both has
     * to match each one.
     */
    public static final String ACTION_HIDE_TRANSACTION_SUMMARY_HEADER = "com.norsarel.hsr.pulse.actions.ACTION_HIDE_TRANSACTION_SUMMARY_HEADER";

    public static final String ACTION_SHOW_TRANSACTION_SUMMARY_HEADER = "com.norsarel.hsr.pulse.actions.ACTION_SHOW_TRANSACTION_SUMMARY_HEADER";
    public static final String CURRENT_POSITION = "current_position";
    public static final String VALUE_TYPE = "valueType";
    public static final String ACTION_TOGGLE_REGISTER_EMPLOYEE = "com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE";
    /**
     * These four price codes count down from 999 to 996, and 999 also equals WIDGET_HISTORY_PAGE.
     */
    public static final int PRICE_OVERRIDE = 999;
    public static final int PRICE_OVERRIDE_VOID = 998;
    public static final int PRICE_PROMOTION = 997;
    public static final int PRICE_PROMOTION_DESCRIPTION = 996;
    /**
     * The item-level void code, 2, differs from CHECK_VOID, 6, so the two void codes are not
     * interchangeable.
     */
    public static final int ITEM_LEVEL_VOID = 2;
    public static final int DEFAULT_DIGITS_COUNT = 2;
}

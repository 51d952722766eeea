package com.norsarel.pcr.pulse.constants;

import v1.StringMatchUtils;

/**
 * Keys used to exchange extended information to and from Login based activities.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class LoginConstants {
    /**
     * This class's Log-Tag
     */
    private final static String TAG = LoginConstants.class.getName();

    /**
     * URL Entries
     */
    public static final String URL_LIST = String.format("%s.URL_LIST", TAG);
    /**
     * Each key is prefixed with this class's fully qualified name, so LoginConstants keys cannot
     * collide with same-named keys built from another class's prefix.
     */
    public static final String API_URL = String.format("%s.API_URL", TAG);
    public static final String API_HOST_NAME = String.format("%s.API_HOST_NAME", TAG);
    public static final String API_HOST_NAME_LIST = String.format("%s.API_HOST_NAME_LIST", TAG);

    /**
     * ChangeOriginEnum Entries
     */
    public static final String CHANGE = ChangeOriginEnum.class.getName();
    /**
     * CHANGE prefixes each ChangeOriginEnum tag, while ORIGIN is a key under TAG; the two use
     * different prefixes.
     */
    public static final String ORIGIN = String.format("%s.ORIGIN", TAG);

    /**
     * Key for the date of business.
     */
    public static final String M_THE_DATE = String.format("%s.M_THE_DATE", TAG);

    /**
     * Key for the summary page data.
     */
    public static final String M_SUMMARY_PAGE_DATA = String.format("%s.M_SUMMARY_PAGE_DATA", TAG);

    /**
     * Key for the region login flag.
     */
    public static final String REGION_LOGIN_FLAG = String.format("%s.REGION_LOGIN_FLAG", TAG);

    /**
     * Key used to disable the back button.
     */
    public static final String BACK_BUTTON_DISABLED =
            String.format("%s.BACK_BUTTON_DISABLED", TAG);

    /**
     * {@link ChangeOriginEnum} represents where a change was requested from.
     */
    public enum ChangeOriginEnum {
        /**
         * Each tag is the enum's fully qualified name plus the constant name, so getOrigin can map
         * a stored tag back to the constant.
         */
        SETTINGS(String.format("%s.SETTINGS", CHANGE)),
        NEWS_EXECUTIVE_SUMMARY(String.format("%s.NEWS_EXECUTIVE_SUMMARY", CHANGE)),
        ITEM_TRENDS_EXECUTIVE_SUMMARY(String.format("%s.ITEM_TRENDS_EXECUTIVE_SUMMARY", CHANGE)),
        FORECOURT_EXECUTIVE_SUMMARY(String.format("%s.FORECOURT_EXECUTIVE_SUMMARY", CHANGE)),
        REAL_TIME_EXECUTIVE_SUMMARY(String.format("%s.REAL_TIME_EXECUTIVE_SUMMARY", CHANGE)),
        SPRINGBOARD(String.format("%s.SPRINGBOARD", CHANGE));

        // member fields
        private String tag;

        /**
         * Constructor
         *
         * @param tag the <b> tag </b>.
         */
        ChangeOriginEnum(final String tag) {
            this.tag = tag;
        }

        /**
         * Returns the enumeration whose tag matches the given value.
         *
         * @param tagged <b>String</b> to compare against each tag.
         * @return {@link ChangeOriginEnum} that matches, or null when none does.
         */
        public static ChangeOriginEnum getOrigin(final String tagged) {
            // Constants are tried in declaration order and the first exact match is returned.
            for (final ChangeOriginEnum origin : ChangeOriginEnum.values()) {
                if (StringMatchUtils.matches(tagged, origin.getTag())) {
                    return origin;
                }
            }
            // Callers get null for an unknown or unmatched tag and must check for it before use.
            return null;
        }

        /**
         * Getter for <b> tag </b>.
         *
         * @return <b>String</b>; tag.
         */
        public String getTag() {
            return this.tag;
        }
    }

    /**
     * ChangeEnum carries no tag, so unlike ChangeOriginEnum it has no string lookup here.
     */
    public enum ChangeEnum {
        COMPANY,
        REGION
    }
}

/*
 * Key names shared by the add-tile classes for bundle state and extras.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

public class SC {
    /**
     * Added after an object's prefix to form the key that stores its class name, for example
     * "X_CLS".
     */
    public static final String sfxClassName = "_CLS";
    // keys
    public static final String USE_KEY = "USE_KEY";
    public static final String CAT_ID = "CAT_ID";
    // persisted
    public static final String CONTENT_MGR = "CONTENT_MGR";
    public final static String STATE = "STATE";
    public final static String EMPTY_LIST_TEXT_ID = "EMPTY_LIST_TEXT_ID";
    public final static String TITLE = "TITLE";
    public final static String SEARCH = "SEARCH";
    public final static String QUERY = "QUERY";
    public final static String ONLINE_PERM = "PERM";
    public final static String ONLINE_OFF = "ONLINE_OFF";
}

/*
 * String keys under which the add-tile screen saves and restores its state, search query and
 * online-search flags in a Bundle.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

public class SC {
	/**
	 * STATE, SEARCH and CONTENT_MGR name the three objects StateMachine saves; SEARCH is also the
	 * store key an online SearchProviderOnline reports.
	 */
	public static final String STATE = "STATE"; //$NON-NLS-1$
			public static final String SEARCH = "SEARCH"; //$NON-NLS-1$
			public static final String CONTENT_MGR = "CONTENT_MGR"; //$NON-NLS-1$
			public static final String sfxClassName = "_CLS"; //$NON-NLS-1$
			public static final String CAT_ID = "CAT_ID"; //$NON-NLS-1$
			public static final String TITLE = "TITLE"; //$NON-NLS-1$
			public static final String ONLINE_OFF = "ONLINE_OFF"; //$NON-NLS-1$
			public static final String ONLINE_PERM = "PERM"; //$NON-NLS-1$
			public static final String QUERY = "QUERY"; //$NON-NLS-1$
			public static final String EMPTY_LIST_TEXT_ID = "EMPTY_LIST_TEXT_ID"; //$NON-NLS-1$
			public static final String USE_KEY = "USE_KEY"; //$NON-NLS-1$
}

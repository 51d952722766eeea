/*
 * Stores a login name and cid in user preference slots and reads them back as one pair.
 * saveSession writes both slots. loadSession returns a pair only when the app has user data and
 * both slots give a value. The fields are set only through the private constructor, so an instance
 * built with the public no-arg constructor has both values null.
 */
package com.norsarel.hsr.pulse.login.model;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.web.XMLParseable;

public class InfoData implements XMLParseable {

	private String loginName;
	private String cid;

	private InfoData(String loginName, String cid) {
		this.loginName = loginName;
		this.cid = cid;
	}

	public InfoData() {
	}

	public static void destroySession() {
	}

	/**
	 * A null return means either there is no user data yet or one of the two preference reads gave
	 * null, so callers get a complete pair or nothing.
	 */
	public static InfoData loadSession() {
		UserData userData = Pulse.sharedInstance().getUserData();
		if (userData == null)
			return null;
		// Preference slot 2 holds the login name, slot 3 the cid
		String loginName = UserPreferences.getUserPreferencesString(2);
		String cid = UserPreferences.getUserPreferencesString(3);
		// Now if we have all of that, we're cool.
		if (loginName == null || cid == null)
			return null;
		return new InfoData(loginName, cid);
	}

	/**
	 * These are the same slots loadSession reads, so a later load returns these values as long as
	 * user data exists.
	 */
	public static void saveSession(String loginName, String cid) {
		// Save the session
		UserPreferences.setUserPreferences(2, loginName);
		UserPreferences.setUserPreferences(3, cid);
	}

	public String getCid() {
		return cid;
	}
	public String getLoginName() {
		return loginName;
	}

}

package com.j256.ormlite.cipher.android.apptools;

/**
 * Stand-in for the SQLCipher flavour of ORMLite's OrmLiteConfigUtil (not served on Maven Central): the table
 * config files it writes to res/raw are the same as ormlite-android's, so it is that class.
 */
public class OrmLiteConfigUtil extends com.j256.ormlite.android.apptools.OrmLiteConfigUtil {
}

package com.norsarel.pcr.pulse.utils;

import android.Manifest;

/**
 * Ordinals double as permission request codes, so reordering or inserting constants changes the
 * codes sent to the OS.
 */
public enum PulsePermissionEnum {

    // TEST is a place holder and needs be replaced
    TEST(Manifest.permission.ACCESS_FINE_LOCATION),

    /** Will give write access to external storage **/
    WRITE_EXTERNAL(Manifest.permission.WRITE_EXTERNAL_STORAGE),

    /** Will allow network access **/
    INTERNET(Manifest.permission.INTERNET),

    /**
     * Will give better feedback if and when a network request fails due to
     * network issues
     **/
    NETWORK_STATE(Manifest.permission.ACCESS_NETWORK_STATE),
    VIBRATE(Manifest.permission.VIBRATE);

    PulsePermissionEnum(String value) {
        this.value = value;
    }

    /**
     * Linear search for the ordinal. It returns null for a code outside 0 to values().length-1.
     */
    public static PulsePermissionEnum getPermission(int ordinal) {
        PulsePermissionEnum obj = null;
        for (PulsePermissionEnum type : PulsePermissionEnum.values()) {
            if (type.ordinal() == ordinal) {
                obj = type;
                break;
            }
        }
        return obj;
    }

    public String getValue() {
        return value;
    }

    private String value;

}

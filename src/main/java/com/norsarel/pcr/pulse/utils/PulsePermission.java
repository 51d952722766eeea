/*
 * Holds one main permission name plus an array of names to request with it, in which the main name
 * always ends up as the last entry.
 */
package com.norsarel.pcr.pulse.utils;

import java.util.Arrays;

public class PulsePermission {

    public PulsePermission(String permission, String[] permissions) {
        this.permission = permission;
        if (permissions == null || permissions.length == 0) {
            this.permissions = new String[]{permission};
        } else {
            // For example ("B", ["A"]) gives ["A", "B"], and the caller's array is left unchanged.
            this.permissions = Arrays.copyOf(permissions, permissions.length + 1);
            this.permissions[permissions.length] = permission;
        }
    }

    public String getPermission() {
        return permission;
    }

    public String[] getPermissions() {
        return permissions;
    }

    private String permission;
    private String[] permissions;
}

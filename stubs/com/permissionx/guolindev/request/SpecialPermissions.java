// Stand-in for the permission library's list of special permissions (each needs its own settings flow).
package com.permissionx.guolindev.request;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public final class SpecialPermissions {
    public static final Collection<String> allSpecialPermissions = new HashSet<>(Arrays.asList(
            "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS", "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.REQUEST_INSTALL_PACKAGES", "android.permission.POST_NOTIFICATIONS",
            "android.permission.BODY_SENSORS_BACKGROUND"));
}

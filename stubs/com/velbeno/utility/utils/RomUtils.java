// Stand-in for the in-house utility library's ROM check (not in the first commit): tells MIUI and its version from the system properties.
package com.velbeno.utility.utils;

import android.text.TextUtils;

public class RomUtils {

    /** MIUI's version name, such as "V9"; empty on other ROMs. */
    public static String getMiuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getMiuiVersion());
    }
}

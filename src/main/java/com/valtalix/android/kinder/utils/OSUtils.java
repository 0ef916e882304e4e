/*
 * Detects the device's ROM family on the first isRomType call by reading system properties through
 * the getprop shell command, with Build.DISPLAY and Build.MANUFACTURER as fallbacks. The result is
 * cached in romType, so later calls only compare strings. romInfo keeps the matched property
 * value, the display string, or "unknown".
 */
package com.valtalix.android.kinder.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OSUtils {

    private static String romInfo;
    private static String romType;

    public static boolean isVivo() {
        // True when the vivo OS property is set and no earlier property in the chain matched, or
        // when the manufacturer fallback gives "VIVO".
        return isRomType("VIVO");
    }

    public enum ROM_TYPE {
        MIUI("XIAOMI"),
        EMUI("HUAWEI"),
        MEIZU("MEIZU"),
        OTHER("OTHERS");

        private String prefix;

        ROM_TYPE(String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }
    }

    /**
     * Properties are tried in a fixed order and the first non-empty one wins. The comparison is
     * case-sensitive, so isRomType("vivo") is false.
     */
    public static boolean isRomType(String rt) {
        if (romType != null) return romType.equals(rt);
        if (!TextUtils.isEmpty(romInfo = getSystemProperty("ro.miui.ui.version.name")))
            romType = "MIUI";
        else if (!TextUtils.isEmpty(romInfo = getSystemProperty("ro.build.version.emui")))
            romType = "EMUI";
        else if (!TextUtils.isEmpty(romInfo = getSystemProperty("ro.build.version.opporom")))
            romType = "OPPO";
        else if (!TextUtils.isEmpty(romInfo = getSystemProperty("ro.vivo.os.version")))
            romType = "VIVO";
        else if (!TextUtils.isEmpty(romInfo = getSystemProperty("ro.smartisan.version")))
            romType = "SMARTISAN";
        else{
            romInfo = Build.DISPLAY;
            if (romInfo.toUpperCase().contains("FLYME")) {
                romType = "FLYME";
            } else {
                romInfo = "unknown";
                // The manufacturer is upper-cased before it is cached, so "samsung" is stored as
                // "SAMSUNG".
                romType = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romType.equals(rt);
    }

    /**
     * Returns the first line that getprop prints, null on an IOException, or null when readLine
     * finds no output.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}

/*
 * Static registry that maps each tag to its switches. It creates a TagSwitch, unmuted with both
 * outputs on, the first time a tag is asked for, and every getter and setter goes through
 * getSwitch.
 */
package com.kwai.chat.components.log;

import java.util.concurrent.ConcurrentHashMap;

public class SwitchRegistry {
    private static ConcurrentHashMap<String, SwitchConfig> switches = new ConcurrentHashMap<String, SwitchConfig>();

    public static SwitchConfig getSwitch(String tag) {
        SwitchConfig config;
        // A null tag throws NullPointerException, because ConcurrentHashMap rejects null keys.
        if (!switches.containsKey(tag)) {
            config = new TagSwitch(tag);
            switches.put(tag, config);
        }
        // The stored object is returned, so repeated calls for one tag share the same switch and
        // its settings.
        return switches.get(tag);
    }

    public static boolean isMuted(String tag) {
        SwitchConfig config = getSwitch(tag);
        return config != null ? config.isMuted() : false;
    }

    public static void setMuted(String tag, boolean muted) {
        SwitchConfig config = getSwitch(tag);
        if (config != null) {
            config.setMuted(muted);
        }
    }

    public static boolean isFileEnabled(String tag) {
        SwitchConfig config = getSwitch(tag);
        return config != null ? config.isFileEnabled() : false;
    }

    public static void setFileEnabled(String tag, boolean enabled) {
        SwitchConfig config = getSwitch(tag);
        if (config != null) {
            config.setFileEnabled(enabled);
        }
    }

    public static boolean isLogcatEnabled(String tag) {
        SwitchConfig config = getSwitch(tag);
        return config != null ? config.isLogcatEnabled() : false;
    }

    public static void setLogcatEnabled(String tag, boolean enabled) {
        SwitchConfig config = getSwitch(tag);
        if (config != null) {
            config.setLogcatEnabled(enabled);
        }
    }
}

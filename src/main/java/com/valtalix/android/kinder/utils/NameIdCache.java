/*
 * Holds two static name-to-integer maps; clearCaches empties both while holding the class lock.
 */
package com.valtalix.android.kinder.utils;

import java.util.HashMap;
import java.util.Map;

public class NameIdCache {
    private static Map<String, Integer> nameToIdFirst = new HashMap<>();
    private static Map<String, Integer> nameToIdSecond = new HashMap<>();

    public static synchronized void clearCaches() {
        nameToIdFirst.clear();
        nameToIdSecond.clear();
    }
}

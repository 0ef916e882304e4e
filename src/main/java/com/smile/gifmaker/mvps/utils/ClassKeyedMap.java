/*
 * Wraps a private map that uses classes as keys.
 */
package com.smile.gifmaker.mvps.utils;

import java.util.HashMap;
import java.util.Map;

public class ClassKeyedMap<T extends Object> {
    private Map<Class, T> values = new HashMap<>();
}

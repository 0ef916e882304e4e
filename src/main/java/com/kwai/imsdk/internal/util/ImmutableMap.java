/*
 * Factory methods for small read-only maps with zero to six entries, plus copyOf for a snapshot
 * copy. Each of overload fills a fresh HashMap sized to its entry count and wraps it in
 * Collections.unmodifiableMap, so put, remove or clear on the result throw
 * UnsupportedOperationException. Entries are put in argument order, so a repeated key keeps the
 * later value and the map ends up smaller: of("a",1,"a",2) gives {a=2}. Null keys and values are
 * accepted, as HashMap allows them.
 */
package com.kwai.imsdk.internal.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImmutableMap<K,V> extends HashMap<K,V> {

    private ImmutableMap(Map<? extends K, ? extends V> map) {
        super(map);
    }

    public static <K,V> Map<K,V> of() {
        return Collections.unmodifiableMap(new HashMap<K,V>());
    }

    public static <K,V> Map<K,V> of(K key1, V value1) {
        Map<K,V> map = new HashMap<>(1);
        map.put(key1, value1);
        return Collections.unmodifiableMap(map);
    }

    public static <K,V> Map<K,V> of(K key1, V value1, K key2, V value2) {
        Map<K,V> map = new HashMap<>(2);
        map.put(key1, value1);
        map.put(key2, value2);
        return Collections.unmodifiableMap(map);
    }

    public static <K,V> Map<K,V> of(K key1, V value1, K key2, V value2, K key3, V value3) {
        Map<K,V> map = new HashMap<>(3);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static <K,V> Map<K,V> of(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4) {
        Map<K,V> map = new HashMap<>(4);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        return Collections.unmodifiableMap(map);
    }

    public static <K,V> Map<K,V> of(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4,K key5, V value5) {
        Map<K,V> map = new HashMap<>(5);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        return Collections.unmodifiableMap(map);
    }

    public static <K,V> Map<K,V> of(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4,K key5, V value5, K key6, V value6) {
        Map<K,V> map = new HashMap<>(6);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        map.put(key6, value6);
        return Collections.unmodifiableMap(map);
    }

    public static <K,V> ImmutableMap<K,V> copyOf(Map<? extends K, ? extends V> map) {
        // Copies the entries into a new ImmutableMap through the HashMap copy constructor, so
        // later changes to the source map do not show in the copy.
        return new ImmutableMap<>(map);
    }

}

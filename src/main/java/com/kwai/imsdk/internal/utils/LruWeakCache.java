/*
 * Two-tier cache: a bounded, access-ordered LinkedHashMap strongly holds the most recently used
 * entries. Entries evicted from it move into a WeakHashMap, where they last only while their key
 * is strongly reachable elsewhere. get promotes a weak hit back into the LRU tier, and put and
 * remove clear both tiers, so a key sits in at most one tier. Every public method is synchronized
 * on the instance.
 */
package com.kwai.imsdk.internal.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LruWeakCache<K, V> {
    final Map<K, V> weakMap = new WeakHashMap<>();

    final Map<K, V> lruMap;

    public LruWeakCache(int lruSize) {
        // accessOrder true makes get reorder entries, so eviction takes the least recently
        // accessed. For example, with lruSize 2, putting a, b, c makes size 3 > 2, and a moves to
        // weakMap.
        lruMap = new LinkedHashMap<K, V>(lruSize + 1, 1, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                boolean willRemove = size() > lruSize;
                if (willRemove) {
                    weakMap.put(eldest.getKey(), eldest.getValue());
                }
                return willRemove;
            }
        };
    }

    public synchronized V get(K key) {
        V v = lruMap.get(key);
        if (v != null) {
            return v;
        } else {
            v = weakMap.get(key);
            if (v != null) {
                weakMap.remove(key);
                lruMap.put(key, v);
            }
            return v;
        }
    }

    public synchronized void put(K key, V value) {
        weakMap.remove(key);
        lruMap.put(key, value);
    }

    public synchronized void remove(K key) {
        weakMap.remove(key);
        lruMap.remove(key);
    }

    public synchronized void clear() {
        weakMap.clear();
        lruMap.clear();
    }
}

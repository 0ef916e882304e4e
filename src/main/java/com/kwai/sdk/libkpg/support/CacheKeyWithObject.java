package com.kwai.sdk.libkpg.support;

import com.facebook.cache.common.SimpleCacheKey;

/**
 * Cache key built from the URI string, with an extra object stored alongside in a private field.
 */
public class CacheKeyWithObject extends SimpleCacheKey {

    private final Object value;

    public CacheKeyWithObject(String uriString, Object value) {
        super(uriString);
        this.value = value;
    }
}

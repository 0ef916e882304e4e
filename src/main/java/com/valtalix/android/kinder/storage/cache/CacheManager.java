package com.valtalix.android.kinder.storage.cache;

public class CacheManager {
}

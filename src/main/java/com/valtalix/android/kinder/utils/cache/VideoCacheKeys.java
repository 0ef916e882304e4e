package com.valtalix.android.kinder.utils.cache;

public class VideoCacheKeys {
}

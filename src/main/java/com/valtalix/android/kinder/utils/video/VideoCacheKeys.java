package com.valtalix.android.kinder.utils.video;

public class VideoCacheKeys {
}

package com.valtalix.android.kinder.utils;

public class UrlFileUtils {
}

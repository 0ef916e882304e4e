package com.valtalix.android.kinder.utils;

public class Md5Util {
}

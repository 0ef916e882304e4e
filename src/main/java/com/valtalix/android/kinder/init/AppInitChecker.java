package com.valtalix.android.kinder.init;

public class AppInitChecker {
}

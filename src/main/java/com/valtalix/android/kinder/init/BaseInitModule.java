package com.valtalix.android.kinder.init;

public class BaseInitModule {
}

package com.valtalix.android.kinder.init.module;

public class AzerothInitModule {
}

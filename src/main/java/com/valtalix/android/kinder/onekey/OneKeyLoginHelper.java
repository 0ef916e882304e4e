package com.valtalix.android.kinder.onekey;

public class OneKeyLoginHelper {
}

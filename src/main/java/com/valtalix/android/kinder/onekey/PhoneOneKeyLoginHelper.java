package com.valtalix.android.kinder.onekey;

public class PhoneOneKeyLoginHelper {
}

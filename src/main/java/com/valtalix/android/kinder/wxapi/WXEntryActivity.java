package com.valtalix.android.kinder.wxapi;

public class WXEntryActivity {
}

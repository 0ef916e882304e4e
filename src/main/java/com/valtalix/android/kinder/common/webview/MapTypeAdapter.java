package com.valtalix.android.kinder.common.webview;

public class MapTypeAdapter {
}

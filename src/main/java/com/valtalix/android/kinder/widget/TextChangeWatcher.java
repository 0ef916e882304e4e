package com.valtalix.android.kinder.widget;

public class TextChangeWatcher {
}

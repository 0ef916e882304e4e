package com.valtalix.android.kinder.widget.tips;

public class Tips {
}

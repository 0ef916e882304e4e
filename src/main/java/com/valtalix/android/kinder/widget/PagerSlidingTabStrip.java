package com.valtalix.android.kinder.widget;

public interface PagerSlidingTabStrip {
}

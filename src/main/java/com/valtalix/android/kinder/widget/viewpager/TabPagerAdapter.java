package com.valtalix.android.kinder.widget.viewpager;

public class TabPagerAdapter {
}

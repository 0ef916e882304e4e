package com.valtalix.android.kinder.widget.swipe;

public class SwipeLayoutBuilder {
}

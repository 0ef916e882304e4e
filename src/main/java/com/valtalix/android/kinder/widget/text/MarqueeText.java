package com.valtalix.android.kinder.widget.text;

public class MarqueeText {
}

package com.valtalix.android.kinder.widget.cover;

public class BottomMenuDialog {
}

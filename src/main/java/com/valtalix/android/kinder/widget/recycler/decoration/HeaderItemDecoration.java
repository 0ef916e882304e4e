package com.valtalix.android.kinder.widget.recycler.decoration;

public class HeaderItemDecoration {
}

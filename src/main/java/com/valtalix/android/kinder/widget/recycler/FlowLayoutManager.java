package com.valtalix.android.kinder.widget.recycler;

public class FlowLayoutManager {
}

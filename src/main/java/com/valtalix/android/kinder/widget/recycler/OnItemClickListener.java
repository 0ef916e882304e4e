package com.valtalix.android.kinder.widget.recycler;

public interface OnItemClickListener<T> {
}

/*
 * Declares one callback, generic in the holder type, so implementers need no cast.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.view.View;

/**
 * A tap on a list row: its view, position and holder.
 */
public interface OnItemClickListener<VH> {
    void onItemClick(View view, int position, VH holder);
}

/*
 * Caches child view lookups for a list item view, and stores itself as that view's tag so it can
 * be found again.
 */
package com.valtalix.android.kinder.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public final View itemView;
    public final int position;
    private int index = -1;
    private final SparseArray<View> views;

    public ViewHolder(View itemView, int position) {
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<View>();
        this.itemView.setTag(this);
    }

    public ViewHolder(View view) {
        this(view, -1);
    }

    @Deprecated
    public static ViewHolder get(View convertView) {
        // The tag must be a ViewHolder or null; any other tag makes the cast throw.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Each id is searched once with findViewById and then served from the SparseArray; an id
        // with no match is searched again on every call, because the stored null reads back as a
        // miss.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}

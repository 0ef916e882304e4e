package com.valtalix.android.kinder.widget.recycler;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of models: one row per model, in list order.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, MODEL> extends RecyclerView.Adapter<VH> {
    /** Log tag of the concrete adapter. */
    protected final String TAG = getClass().getSimpleName();

    protected final List<MODEL> list = new ArrayList<>();

    /** Shows models in place of the current list. */
    public void setList(List<MODEL> models) {
        list.clear();
        if (models != null) {
            list.addAll(models);
        }
    }

    public List<MODEL> getList() {
        return list;
    }

    public void addAll(Collection<? extends MODEL> models) {
        if (models != null) {
            list.addAll(models);
            notifyDataSetChanged();
        }
    }

    public int indexOf(MODEL model) {
        return list.indexOf(model);
    }

    /** Puts model in the list at position and shows it as a new row. */
    public void insert(int position, MODEL model) {
        list.add(position, model);
        notifyItemInserted(position);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Nullable
    public MODEL getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

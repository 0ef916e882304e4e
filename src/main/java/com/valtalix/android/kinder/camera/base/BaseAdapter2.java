/*
 * Holds the items in mDataList and hands each one, with its position, to its BaseViewHolder.
 * Subclasses create the holders, and holders of other types are left unbound.
 */
package com.valtalix.android.kinder.camera.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items, each bound by its BaseViewHolder.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setDataList copies the caller's items into it, so later changes to the
     * caller's list do not show until the next setDataList.
     */
    protected final List<T> mDataList = new ArrayList<>();
    protected Activity mActivity;

    public BaseAdapter2(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            // Forwards to the overload, so a subclass can change binding for BaseViewHolder alone.
            onBindViewHolder((BaseViewHolder) holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder is used as a raw type, so it receives the item without a compile-time type
        // check.
        holder.onBindViewHolder(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /** Replaces the items and redraws the list. */
    public void setDataList(List<? extends T> dataList) {
        mDataList.clear();
        // A null list leaves the adapter empty, and the list is still redrawn.
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        requestNotify();
    }

    public void requestNotify() {
        notifyDataSetChanged();
    }
}

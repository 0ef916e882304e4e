/*
 * Base RecyclerView view holder that binds ButterKnife fields when constructed and passes each
 * item to subclasses through onBindViewHolder. The layout-id constructors inflate the row against
 * parent without attaching it and then chain to the View constructor. As a result, bindView runs
 * before mBindActivity is set. The adapter calls the package-private bindViewHolder, which
 * forwards to the abstract onBindViewHolder.
 */
package com.valtalix.android.kinder.camera.adapter;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Activity mBindActivity;

    public BaseViewHolder(View itemView) {
        super(itemView);
        bindView(itemView);
    }

    @Deprecated
    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is used
        // only for the layout parameters.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(Activity activity, ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        mBindActivity = activity;
    }

    @CallSuper
    public void bindView(View itemView) {

        ButterKnife.bind(this, itemView);
    }

    final void bindViewHolder(T t, int position) {
        onBindViewHolder(t, position);
    }

    public void onItemClick(T t) {
    }

    public void onItemClick(T t, boolean selected) {
    }

    public abstract void onBindViewHolder(T t, final int position);

    @Deprecated
    public void initData() {
    }

    public void release() {

    }
}

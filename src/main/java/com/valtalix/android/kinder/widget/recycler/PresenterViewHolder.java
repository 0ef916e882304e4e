/*
 * Holds one list row's view, its presenter and the extra arguments that presenter is bound with.
 * The constructor creates the presenter on the row view at once, so the presenter's creation runs
 * when the holder is built, before any model is bound. The setters only fill bindArgs. Whoever
 * binds the row sets them first, and must set position again on every bind because RecyclerView
 * reuses holders for other rows.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allarex.pagelist.PageListOwner;
import com.valtalix.android.kinder.base.BaseFragment;

import java.util.Map;

/**
 * A list row: its view, the presenter created on it, and the arguments the presenter is bound
 * with besides the model (the adapter's extras, fragment, page list and the row's position).
 */
public class PresenterViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerPresenter presenter;
    public final BindArgs bindArgs = new BindArgs();

    /** What ItemInjector hands a row's presenter by name. */
    public static class BindArgs {
        public Map<String, Object> extras;
        public BaseFragment fragment;
        public PageListOwner pageList;
        public int position;
    }

    public PresenterViewHolder(View itemView, RecyclerPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        presenter.create(itemView);
    }

    public void setExtras(Map<String, Object> extras) {
        bindArgs.extras = extras;
    }

    public void setFragment(BaseFragment fragment) {
        bindArgs.fragment = fragment;
    }

    public void setPageListOwner(PageListOwner pageList) {
        bindArgs.pageList = pageList;
    }

    public void setPosition(int position) {
        bindArgs.position = position;
    }
}

/*
 * Row presenters come from the subclass's createBinder, which createPresenter hands on unchanged
 * for every view type.
 */
package com.valtalix.android.kinder.widget.recycler;

/**
 * A presenter list adapter whose rows' presenters come from createBinder.
 */
public abstract class PresenterRecyclerAdapter<T> extends BaseRecyclerAdapter2<T> {

    protected abstract RecyclerPresenter createBinder(int viewType);

    @Override
    protected RecyclerPresenter createPresenter(int viewType) {
        return createBinder(viewType);
    }
}

/*
 * Base for login views that inflate their layout on first use and report progress through
 * callbacks handed in from outside. getView inflates layoutId once, binds ButterKnife fields to
 * the new root and then calls onViewInit, so bound views exist when that hook runs. setActions
 * supplies the loading and error consumers, and each subclass builds its request in createRequest.
 */
package com.valtalix.android.kinder.account.login.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.valtalix.android.kinder.account.login.presenter.LoginPresenter;
import com.valtalix.android.kinder.account.login.presenter.LoginStateListener;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public abstract class AbstractLoginView<T extends LoginPresenter> implements LoginStateListener.LoginViewContract<T> {

    protected boolean initialized = false;
    protected Context context = null;
    protected Consumer<Boolean> loadingAction;
    protected Consumer<? super Throwable> errorAction;
    View rootView;
    int layoutId;

    public AbstractLoginView(Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }


    /**
     * Later calls return the cached rootView without inflating, binding or calling onViewInit
     * again.
     */
    public View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(layoutId, null);
            ButterKnife.bind(this, rootView);
            onViewInit();
        }
        return rootView;
    }

    protected void onViewInit() {

    }

    @Override
    public void setActions(Consumer<Boolean> loadingAction, Consumer<? super Throwable> errorAction) {
        this.loadingAction = loadingAction;
        // A null errorAction is replaced by Functions.emptyConsumer(), so errorAction is non-null after this
        // call. loadingAction is stored as given and may be null.
        this.errorAction = errorAction == null ? Functions.emptyConsumer() : errorAction;
    }

    /**
     * Subclasses supply the Observable<Boolean> for their request here.
     */
    protected abstract Observable<Boolean> createRequest();
}

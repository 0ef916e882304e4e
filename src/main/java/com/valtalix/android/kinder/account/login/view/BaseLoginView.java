/*
 * Subclasses supply the layout id and createLoginObservable, and get their ButterKnife-bound views
 * by the time onViewInflated runs.
 */
package com.valtalix.android.kinder.account.login.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.valtalix.android.kinder.account.login.flow.FlowContext;
import com.valtalix.android.kinder.account.login.flow.Stepper;

import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * One page of a login flow. Its layout is inflated and bound the first time getView is called;
 * the flow's Stepper hands it the shared data each time it becomes the current step, and a
 * submit runs createLoginObservable into the callbacks the hosting flow set.
 */
public abstract class BaseLoginView<T extends FlowContext> implements Stepper.Step<T> {

    protected Context context;
    /**
     * Both callbacks stay null until setCallbacks is called, so subclasses must not fire them
     * before the flow has set them.
     */
    protected Consumer<? super Boolean> successCallback;
    protected Consumer<? super Throwable> errorCallback;
    private final int layoutId;
    private View rootView;

    public BaseLoginView(Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public View getView() {
        // The view is built once and kept, so a page that is returned to keeps its input and
        // state.
        if (rootView == null) {
            // Inflated without a parent, so the root's layout_ attributes from the XML are
            // dropped.
            rootView = LayoutInflater.from(context).inflate(layoutId, null);
            ButterKnife.bind(this, rootView);
            // Runs after binding, so bound fields are already set inside it.
            onViewInflated();
        }
        return rootView;
    }

    /**
     * Runs once, right after the layout is inflated and bound.
     */
    protected void onViewInflated() {
    }

    public void setCallbacks(Consumer<? super Boolean> successCallback, Consumer<? super Throwable> errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    /**
     * The page becomes the current step: moving forward it may start its work (send a code,
     * focus the input); moving back it only takes the data again.
     */
    @Override
    public void apply(Stepper<T> stepper, T flowData, boolean next) {
        // next is passed on unchanged, under the name canShowPage.
        onFlowDataUpdate(stepper, flowData, next);
    }

    public abstract void onFlowDataUpdate(Stepper<T> stepper, T flowData, boolean canShowPage);

    protected abstract Observable<Boolean> createLoginObservable();
}

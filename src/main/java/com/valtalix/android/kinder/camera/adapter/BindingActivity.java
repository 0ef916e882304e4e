/*
 * Activity base that binds ButterKnife views in every setContentView variant, tracks whether it
 * sits between onResume and onPause, and offers Rx transformers tied to its lifecycle. Each
 * setContentView call replaces mUnbinder with a fresh binding. onDestroy unbinds the last binding
 * before the base class runs its own teardown.
 */
package com.valtalix.android.kinder.camera.adapter;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.valtalix.android.kinder.base.BaseActivity;

public abstract class BindingActivity extends BaseActivity {

    protected BindingActivity mSelf;
    protected Unbinder mUnbinder;
    /**
     * True only between onResume and onPause.
     */
    protected boolean mResumed;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    /**
     * The returned transformer ends the stream when this activity reaches the given lifecycle
     * event.
     */
    protected <T> LifecycleTransformer<T> bindUtilEvent(Lifecycle.Event event) {
        return lifecycleProvider.bindUntilEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reference to this activity, set from onCreate onward.
        mSelf = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after the content is set means the views being looked up already exist.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mUnbinder = ButterKnife.bind(this);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mUnbinder = ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared before the base onDestroy runs; this is skipped when setContentView
        // was never called.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}

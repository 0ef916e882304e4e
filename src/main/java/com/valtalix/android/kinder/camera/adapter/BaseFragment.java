/*
 * Camera-package base fragment that adds view binding, optional EventBus registration and
 * lifecycle-bound Rx transformers on top of the app's own base fragment. Subclasses supply their
 * view through createView. onCreateView is final, so binding and registration always follow
 * createView. The host activity is kept from onAttach and, when it implements
 * FragmentInteractionListener, is also stored as the listener until onDetach. Bindings and the
 * EventBus registration are released in onDestroy, not in onDestroyView.
 */
package com.valtalix.android.kinder.camera.adapter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends com.valtalix.android.kinder.base.BaseFragment {

    protected Activity mActivity;
    protected Unbinder mBinder;
    public BaseFragment.FragmentInteractionListener mFragmentInteractionListener;
    /**
     * Lifecycle provider tied to this fragment; bindUtilEvent draws its transformers from it.
     */
    private LifecycleProvider<Lifecycle.Event> mProvider = AndroidLifecycle.createLifecycleProvider(this);

    protected abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * Subclasses return true to be registered on the default EventBus when the view is created and
     * unregistered in onDestroy.
     */
    protected boolean shouldRegisterEventBus() {
        return false;
    }

    protected boolean shouldOpenRealm() {
        return false;
    }

    public interface FragmentInteractionListener {
        void onInteraction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        if (activity instanceof FragmentInteractionListener) {
            mFragmentInteractionListener = (FragmentInteractionListener) activity;
        }
    }

    /**
     * Returns a transformer that ends an Rx stream when this fragment reaches the given event, for
     * example ON_DESTROY.
     */
    protected <T> LifecycleTransformer<T> bindUtilEvent(Lifecycle.Event event) {
        return mProvider.bindUntilEvent(event);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = createView(inflater, container, savedInstanceState);
        mBinder = ButterKnife.bind(this, view);

        // The isRegistered check keeps a recreated view from registering the same fragment twice,
        // which EventBus rejects.
        if (shouldRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onHide() {
    }

    public void onShow() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregisters only when the subclass opted in, matching the condition used at registration;
     * view bindings are released after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentInteractionListener = null;
    }

    /**
     * True when no activity has been attached or the attached one is finishing; mActivity is not
     * cleared on detach.
     */
    public boolean isActivityDestroyed() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Returns false, leaving key events unhandled unless a subclass overrides this.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * Copies values from a bind object into the fields of LikeMeContentPresenter through
 * BinderDelegate. LikeMeUser is looked up by its type, and the listener and the adapter position
 * are looked up by name.
 */
package com.valtalix.android.kinder.message.recentlike.presenterV2;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.message.recentlike.listener.LikeMeUserListener;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;

import java.util.HashSet;
import java.util.Set;

/**
 * Declares the keys this injector reads: one class key and two string keys. These sets must match
 * the lookups in bind(target, obj).
 */
public final class LikeMeContentPresenterInjector implements com.smile.binder.core.BindHandler<LikeMeContentPresenter> {

    /**
     * getFieldNames and getFieldTypes return these sets themselves, not copies.
     */
    private final Set<String> stringKeys = new HashSet<>();
    private final Set<Class> classKeys = new HashSet<>();

    public LikeMeContentPresenterInjector() {
        classKeys.add(LikeMeUser.class);

        stringKeys.add("card_click_listener");
        stringKeys.add("ADAPTER_POSITION");
    }

    @Override
    public final Set<String> getFieldNames() {
        return stringKeys;
    }

    @Override
    public final Set<Class> getFieldTypes() {
        return classKeys;
    }

    @Override
    public final void bind(LikeMeContentPresenter target, Object obj) {
        Object mLikeMeUser = BinderDelegate.getByType(obj, LikeMeUser.class);
        // A missing value leaves the field untouched, so the field keeps whatever an earlier bind
        // set.
        if (mLikeMeUser != null) {
            target.user = (LikeMeUser) mLikeMeUser;
        }

        Object mCardListener = BinderDelegate.getByName(obj, "card_click_listener");
        if (mCardListener != null) {
            target.listener = (LikeMeUserListener) mCardListener;
        }

        Object mPosition = BinderDelegate.getByName(obj, "ADAPTER_POSITION");
        if (mPosition != null) {
            // This unboxes an Integer. A value of any other type throws ClassCastException, as the
            // casts above do.
            target.position = (Integer) mPosition;
        }
    }
}

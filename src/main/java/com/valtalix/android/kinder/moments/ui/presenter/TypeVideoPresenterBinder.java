/*
 * Fills TypeVideoPresenter's cardMode, listener and Moment from a binding map in bind(), two by
 * string key and one by class, matching the key and class sets the constructor registers for the
 * getters. A null lookup leaves its field unchanged.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;

import java.util.HashSet;
import java.util.Set;

public final class TypeVideoPresenterBinder implements com.smile.binder.core.BindHandler<TypeVideoPresenter> {

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();

    /**
     * getFieldNames() and getFieldTypes() return these sets, which must match the lookups below.
     */
    public TypeVideoPresenterBinder() {
        keys.add("MOMENT_TYPE");
        keys.add("MOMENT_OPERATION_LISTENER");
        classes.add(Moment.class);
    }

    @Override
    public final Set<String> getFieldNames() {
        return keys;
    }

    @Override
    public final Set<Class> getFieldTypes() {
        return classes;
    }

    @Override
    public final void bind(TypeVideoPresenter target, Object mapBean) {
        // MOMENT_TYPE must hold a Boolean, unboxed into the primitive cardMode; another type makes
        // the cast throw ClassCastException.
        Object cardMode = BinderDelegate.getByName(mapBean, "MOMENT_TYPE");
        if (cardMode != null) {
            target.cardMode = (Boolean) cardMode;
        }

        Object listener = BinderDelegate.getByName(mapBean, "MOMENT_OPERATION_LISTENER");
        if (listener != null) {
            target.listener = (MomentCallback) listener;
        }

        Object moment = BinderDelegate.getByType(mapBean, Moment.class);
        if (moment != null) {
            target.moment = (Moment) moment;
        }
    }
}

/*
 * Fills TypeVideoAutoPresenter's cardMode, listener, moment and position from a binding map in
 * bind(), three by string key and the Moment by its class. The constructor registers the same keys
 * and class for the two getters, so both must change with bind(). A null lookup leaves the field
 * as it was.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;

import java.util.HashSet;
import java.util.Set;

public final class TypeVideoAutoPresenterBinder implements com.smile.binder.core.BindHandler<TypeVideoAutoPresenter> {

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();

    /**
     * getFieldNames() and getFieldTypes() return these sets, which must match the lookups below.
     */
    public TypeVideoAutoPresenterBinder() {
        keys.add("MOMENT_TYPE");
        keys.add("MOMENT_OPERATION_LISTENER");
        classes.add(Moment.class);
        keys.add("ADAPTER_POSITION");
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
    public final void bind(TypeVideoAutoPresenter target, Object mapBean) {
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

        // ADAPTER_POSITION must be an Integer; it is unboxed into the int position field, and a
        // value of another type makes the cast throw ClassCastException.
        Object position = BinderDelegate.getByName(mapBean, "ADAPTER_POSITION");
        if (position != null) {
            target.position = (Integer) position;
        }
    }
}

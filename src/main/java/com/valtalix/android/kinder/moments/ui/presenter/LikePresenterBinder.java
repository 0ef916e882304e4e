/*
 * Fills LikePresenter's compact flag, callback and Moment from a binding map in bind(), two by
 * string key and one by class, matching the sets the constructor registers for the getters. A
 * lookup returning null leaves its field untouched.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;

import java.util.HashSet;
import java.util.Set;

public final class LikePresenterBinder implements com.smile.binder.core.BindHandler<LikePresenter> {

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();

    /**
     * getFieldNames() and getFieldTypes() return these sets, which must match the lookups below.
     */
    public LikePresenterBinder() {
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
    public final void bind(LikePresenter target, Object mapBean) {
        // MOMENT_TYPE must hold a Boolean here, stored as the compact flag; any other type makes
        // the cast throw ClassCastException, and a missing entry keeps the previous value.
        Object compact = BinderDelegate.getByName(mapBean, "MOMENT_TYPE");
        if (compact != null) {
            target.compact = (Boolean) compact;
        }

        Object callback = BinderDelegate.getByName(mapBean, "MOMENT_OPERATION_LISTENER");
        if (callback != null) {
            target.callback = (MomentCallback) callback;
        }

        Object moment = BinderDelegate.getByType(mapBean, Moment.class);
        if (moment != null) {
            target.moment = (Moment) moment;
        }
    }
}

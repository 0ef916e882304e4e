/*
 * Copies two values from a binding map into a CmtPresenter: the callback found under the
 * operation-listener key and the Moment found by its class. Both lookups happen in bind(), and a
 * null result leaves the matching field as it was.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * Fills CmtPresenter fields from the data map. getFieldNames() returns the string keys and
 * getFieldTypes() the classes this binder reads.
 */
public final class CmtPresenterBinder implements com.smile.binder.core.BindHandler<CmtPresenter> {

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();

    public CmtPresenterBinder() {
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
    public final void bind(CmtPresenter target, Object mapBean) {
        // A value stored under this key that is not a MomentCallback makes the cast throw
        // ClassCastException.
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

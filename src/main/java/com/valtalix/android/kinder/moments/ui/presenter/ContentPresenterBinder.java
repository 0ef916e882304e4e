/*
 * Fills five ContentPresenter fields from a binding map in bind(): four by string key and the
 * Moment by its class. The constructor records the same keys and the one class in the sets the two
 * getters return, so the sets and the lookups in bind() must change together. Each lookup that
 * yields null is skipped, leaving the field's earlier value in place.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.ui.MomentCallback;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ContentPresenterBinder implements com.smile.binder.core.BindHandler<ContentPresenter> {

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();

    /**
     * getFieldNames() and getFieldTypes() return these sets, which must match the five lookups below.
     */
    public ContentPresenterBinder() {
        keys.add("EXTRA");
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
    public final void bind(ContentPresenter target, Object mapBean) {
        Object extras = BinderDelegate.getByName(mapBean, "EXTRA");
        if (extras != null) {
            target.extras = (Map) extras;
        }

        // The MOMENT_TYPE entry lands in showTime here, so it must be a Boolean; the same key
        // feeds compact or cardMode in the other binders.
        Object showTime = BinderDelegate.getByName(mapBean, "MOMENT_TYPE");
        if (showTime != null) {
            target.showTime = (Boolean) showTime;
        }

        Object callback = BinderDelegate.getByName(mapBean, "MOMENT_OPERATION_LISTENER");
        if (callback != null) {
            target.callback = (MomentCallback) callback;
        }

        Object moment = BinderDelegate.getByType(mapBean, Moment.class);
        if (moment != null) {
            target.moment = (Moment) moment;
        }

        Object position = BinderDelegate.getByName(mapBean, "ADAPTER_POSITION");
        if (position != null) {
            target.position = (Integer) position;
        }
    }
}

/*
 * Implements BindHandler for FullSizePresenter. The two sets are made once per handler and the
 * same instances are returned on every call, and bind never touches its target.
 */
package com.valtalix.android.kinder.message.presenter;

import com.smile.binder.core.BindHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * FullSizePresenter takes its state provider in its constructor and its views by binding, so
 * nothing is injected: both sets stay empty and bind leaves the presenter as it is.
 */
public final class FullSizePresenterInjector implements BindHandler<FullSizePresenter> {
    private final Set<String> fieldNames = new HashSet<>();
    private final Set<Class> fieldTypes = new HashSet<>();

    @Override
    public final Set<String> getFieldNames() {
        return fieldNames;
    }

    @Override
    public final Set<Class> getFieldTypes() {
        return fieldTypes;
    }

    /**
     * Does nothing with target or resolver, so calling it any number of times has no effect.
     */
    @Override
    public final void bind(FullSizePresenter target, Object resolver) {
    }
}

package com.valtalix.android.kinder.home;

import com.smile.annotation.inject.core.Injector;
import com.smile.annotation.inject.core.Injections;

import java.util.HashSet;
import java.util.Set;

/**
 * Matches by type, not by name: the Integer the source yields becomes the item position.
 */
public final class LoginCoverVideoPresenterInjector implements Injector<LoginCoverActivity.VideoPresenter> {
    private final Set<String> fieldNames = new HashSet<>();
    private final Set<Class> classes = new HashSet<>();

    public LoginCoverVideoPresenterInjector() {
        classes.add(Integer.class);
    }

    @Override
    public final Set<String> getNames() {
        return fieldNames;
    }

    @Override
    public final Set<Class> getTypes() {
        return classes;
    }

    @Override
    public final void inject(LoginCoverActivity.VideoPresenter presenter, Object object) {
        Object position = Injections.fetchByType(object, Integer.class);
        if (position != null) {
            presenter.position = (Integer) position;
        }
    }
}

package com.valtalix.android.kinder.home.presenter;

import com.smile.annotation.inject.core.Injector;
import com.smile.annotation.inject.core.Injections;
import com.valtalix.android.kinder.home.HomeView;

import java.util.HashSet;
import java.util.Set;

/**
 * Supplies HomeGuidePresenter.view from the value named "card_click_listener". No values are
 * matched by type.
 */
public final class HomeGuidePresenterInjector implements Injector<HomeGuidePresenter> {
    private final Set<String> fieldNames = new HashSet();
    private final Set<Class> classes = new HashSet();

    public HomeGuidePresenterInjector() {
        this.fieldNames.add("card_click_listener");
    }

    @Override
    public final Set<String> getNames() {
        return this.fieldNames;
    }

    @Override
    public final Set<Class> getTypes() {
        return this.classes;
    }

    @Override
    public final void inject(HomeGuidePresenter homeGuidePresenter, Object object) {
        // The parameter is reused to hold the fetched value. If that value is null, view is
        // left unchanged.
        object = Injections.fetchByName(object, "card_click_listener");
        if (object != null) {
            homeGuidePresenter.view = (HomeView) object;
        }
    }
}

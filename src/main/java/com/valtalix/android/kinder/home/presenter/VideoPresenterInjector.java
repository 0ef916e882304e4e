/*
 * Sets VideoPresenter.videoUrl from a String taken from the context object by its type rather than
 * by a name. The name set stays empty, and the constructor puts only String.class into the type
 * set.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.annotation.inject.core.Injector;
import com.smile.annotation.inject.core.Injections;

import java.util.HashSet;
import java.util.Set;

public final class VideoPresenterInjector implements Injector<HomeGuidePresenter.VideoPresenter> {
    private final Set<String> fieldNames = new HashSet();
    private final Set<Class> classes = new HashSet();

    public VideoPresenterInjector() {
        this.classes.add(String.class);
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
    public final void inject(HomeGuidePresenter.VideoPresenter videoPresenter, Object object) {
        Object object2 = Injections.fetchByType(object, String.class);
        // A null result leaves videoUrl unchanged.
        if (object2 != null) {
            videoPresenter.videoUrl = (String) object2;
        }
    }
}

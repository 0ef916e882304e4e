/*
 * Copies the play-event subject stored under the DETAIL_PLAY_EVENT key of the injection reference
 * into NetworkPlayPresenter's playEventSubject field.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import com.smile.framework.inject.injector.InjectFetcher;
import com.smile.framework.inject.injector.MemberInjector;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Fills NetworkPlayPresenter's play-event subject from the shared context. */
public final class NetworkPlayPresenterInjector implements MemberInjector<NetworkPlayPresenter> {

    private final Set<String> keys = new HashSet<>(Collections.singleton("DETAIL_PLAY_EVENT"));

    /**
     * Empty because the presenter takes only keyed values and nothing is looked up by class.
     */
    private final Set<Class> classes = new HashSet<>();

    @Override
    public final Set<String> getKeys() {
        return keys;
    }

    @Override
    public final Set<Class> getClasses() {
        return classes;
    }

    @Override
    public final void injectMembers(NetworkPlayPresenter component, Object injectReference) {
        Object object = InjectFetcher.fetchByKey(injectReference, "DETAIL_PLAY_EVENT");
        // A missing value leaves the field as it was, so an injection without this key keeps any
        // earlier subject.
        if (object != null) {
            component.playEventSubject = (io.reactivex.subjects.PublishSubject) object;
        }
    }
}

/*
 * Looks up two keyed values in the injection reference and writes them straight into the
 * presenter's package-private fields, which the presenter reads when it binds.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import com.smile.framework.inject.injector.InjectFetcher;
import com.smile.framework.inject.injector.MemberInjector;

import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Fills PlaybackTimePresenter's play-state subject and playback listeners from the shared context. */
public final class PlaybackTimePresenterInjector implements MemberInjector<PlaybackTimePresenter> {

    /**
     * Must name every key that injectMembers fetches. The same two keys also appear in
     * VideoMediaPlayerPresenterInjector's set.
     */
    private final Set<String> keys = new HashSet<>(Arrays.asList("DETAIL_PLAYSTATE_EVENT", "DETAIL_ATTACH_LISTENERS"));

    /**
     * Empty because nothing is fetched by class.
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
    public final void injectMembers(PlaybackTimePresenter component, Object injectReference) {
        Object object = InjectFetcher.fetchByKey(injectReference, "DETAIL_PLAYSTATE_EVENT");
        if (object != null) {
            // These are raw casts, so a value of another class under the key fails here with a
            // ClassCastException rather than later in the presenter.
            component.playStateSubject = (PublishSubject) object;
        }
        object = InjectFetcher.fetchByKey(injectReference, "DETAIL_ATTACH_LISTENERS");
        if (object != null) {
            component.playerListeners = (Set) object;
        }
    }
}

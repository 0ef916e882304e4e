/*
 * Moves seven values from the injection reference into VideoMediaPlayerPresenter's fields: five
 * are looked up by string key and two by class. getKeys and getClasses announce what injectMembers
 * will fetch. injectMembers fetches each one in turn and casts and assigns it only when it is
 * present.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import com.smile.framework.inject.injector.InjectFetcher;
import com.smile.framework.inject.injector.MemberInjector;
import com.valtalix.android.kinder.business2.video.VideoPlayer;
import com.valtalix.android.kinder.home.model.VideoInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Fills VideoMediaPlayerPresenter from the shared context: the player, the event subjects, the
 * attach listeners and the start position, and the bound video. A lookup that returns null leaves
 * that field unchanged.
 */
public final class VideoMediaPlayerPresenterInjector implements MemberInjector<VideoMediaPlayerPresenter> {

    /**
     * Each key here must match a fetchByKey call below. DETAIL_PLAY_EVENT and
     * DETAIL_PLAYSTATE_EVENT are also fetched by NetworkPlayPresenterInjector and
     * PlaybackTimePresenterInjector, and DETAIL_ATTACH_LISTENERS by the latter.
     */
    private final Set<String> keys = new HashSet<>(Arrays.asList("DETAIL_ATTACH_LISTENERS",
            "DETAIL_BEHAVIOR_EVENT", "DETAIL_PLAY_EVENT", "DETAIL_PLAYSTATE_EVENT", "DETAIL_INIT_PROGRESS"));

    /**
     * The player and the video are found by their class rather than by a key, so each needs an
     * entry here to match the fetchByClass calls.
     */
    private final Set<Class> classes = new HashSet<>(Arrays.asList(VideoPlayer.class, VideoInfo.class));

    @Override
    public final Set<String> getKeys() {
        return keys;
    }

    @Override
    public final Set<Class> getClasses() {
        return classes;
    }

    @Override
    public final void injectMembers(VideoMediaPlayerPresenter component, Object injectReference) {
        Object object = InjectFetcher.fetchByKey(injectReference, "DETAIL_ATTACH_LISTENERS");
        if (object != null) {
            component.playerListeners = (Set) object;
        }
        object = InjectFetcher.fetchByKey(injectReference, "DETAIL_BEHAVIOR_EVENT");
        if (object != null) {
            component.behaviorSubject = (PublishSubject) object;
        }
        object = InjectFetcher.fetchByKey(injectReference, "DETAIL_PLAY_EVENT");
        if (object != null) {
            component.playEventSubject = (PublishSubject) object;
        }
        object = InjectFetcher.fetchByKey(injectReference, "DETAIL_PLAYSTATE_EVENT");
        if (object != null) {
            component.playStateSubject = (PublishSubject) object;
        }
        object = InjectFetcher.fetchByKey(injectReference, "DETAIL_INIT_PROGRESS");
        if (object != null) {
            // The start position must be stored as a Long. A boxed Integer under this key would
            // fail this cast.
            component.seekPosition = (Long) object;
        }
        // The order of the lookups does not matter, because each one assigns a different field.
        object = InjectFetcher.fetchByClass(injectReference, VideoPlayer.class);
        if (object != null) {
            component.playerHolder = (VideoPlayer) object;
        }
        object = InjectFetcher.fetchByClass(injectReference, VideoInfo.class);
        if (object != null) {
            component.videoInfo = (VideoInfo) object;
        }
    }
}

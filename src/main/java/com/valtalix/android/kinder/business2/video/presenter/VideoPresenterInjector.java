/*
 * Resolves injection requests against a VideoDetailState: nine string keys map to its fields, and
 * VideoPlayer.class maps to its player. Any key or class it does not know is passed on to the
 * parent accessor that init obtains for VideoDetailState. The key and class sets it reports are
 * its own entries joined with the parent's.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import com.smile.framework.inject.accessor.Accessor;
import com.smile.framework.inject.accessor.Accessors;
import com.valtalix.android.kinder.business2.video.VideoPlayer;

import java.util.HashSet;
import java.util.Set;

public final class VideoPresenterInjector implements Accessor<VideoDetailState> {


    /**
     * Remains null until init runs, so init must come before any lookup or set query that reaches
     * the parent.
     */
    private Accessor parentInjector;

    @Override
    public final Accessor<VideoDetailState> init() {

        if (parentInjector == null) {
            parentInjector = Accessors.forClass(VideoDetailState.class);
        }

        return this;
    }

    @Override
    public final <T> T getKeyValue(VideoDetailState sharedContext, String identifier) {
        // Keys are checked in order against fixed names. The primitives sourceFrom and
        // initProgress are boxed to Integer and Long, so callers receive objects. An unmatched
        // key, including null, is passed to the parent.
        return "DETAIL_ATTACH_LISTENERS".equals(identifier) ? (T) sharedContext.attachListeners :
                "DETAIL_BEHAVIOR_EVENT".equals(identifier) ? (T) sharedContext.behaviorSubject :
                        "DETAIL_FRAGMENT".equals(identifier) ? (T) sharedContext.fragment :
                                "DETAIL_FROM".equals(identifier) ? (T) Integer.valueOf(sharedContext.sourceFrom) :
                                        "DETAIL_INIT_PROGRESS".equals(identifier) ? (T) Long.valueOf(sharedContext.initProgress) :
                                                "DETAIL_PLAY_EVENT".equals(identifier) ? (T) sharedContext.playEventSubject :
                                                        "DETAIL_PLAYSTATE_EVENT".equals(identifier) ? (T) sharedContext.playStateSubject :
                                                                "DETAIL_RECYCLER_VIEW".equals(identifier) ? (T) sharedContext.recyclerView :
                                                                        "DETAIL_TEXTURE_LISTENERS".equals(identifier) ? (T) sharedContext.textureListeners : (T) parentInjector.getKeyValue(sharedContext, identifier);
    }



    @Override
    public final <T> T getClassValue(VideoDetailState sharedContext, Class clazz) {
        // The class is compared by identity, so only VideoPlayer.class itself returns the player;
        // subclasses and other classes go to the parent.
        return clazz == VideoPlayer.class ? (T) sharedContext.player : (T) this.parentInjector.getClassValue(sharedContext, clazz);
    }



    /**
     * Fixed per instance by the initializer below and copied, never returned, by getKeys.
     */
    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();


    {

        keys.add("DETAIL_ATTACH_LISTENERS");

        keys.add("DETAIL_BEHAVIOR_EVENT");

        keys.add("DETAIL_FRAGMENT");

        keys.add("DETAIL_FROM");

        keys.add("DETAIL_INIT_PROGRESS");

        keys.add("DETAIL_PLAY_EVENT");

        keys.add("DETAIL_PLAYSTATE_EVENT");

        keys.add("DETAIL_RECYCLER_VIEW");

        keys.add("DETAIL_TEXTURE_LISTENERS");


        classes.add(VideoPlayer.class);

    }


    @Override
    public final Set<String> getKeys(VideoDetailState sharedContext) {
        Set<String> keys = new HashSet<>(this.keys);
        keys.addAll(parentInjector.getKeys(sharedContext));
        return keys;
    }

    @Override
    public final Set<Class> getClasses(VideoDetailState sharedContext) {
        // Works the same way as getKeys: a new set holding VideoPlayer.class together with the
        // parent's classes.
        Set<Class> classes = new HashSet<>(this.classes);
        classes.addAll(parentInjector.getClasses(sharedContext));
        return classes;
    }
}

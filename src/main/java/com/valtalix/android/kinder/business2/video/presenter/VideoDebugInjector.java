/*
 * Fills a VideoDebugInfoPresenter from an injection source: the set stored under
 * "DETAIL_ATTACH_LISTENERS" goes into playerListeners, and the VideoPlayer found by class goes
 * into videoModel. getKeys and getClasses report exactly these two lookups so the caller knows
 * what this injector needs.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import com.smile.framework.inject.injector.InjectFetcher;
import com.smile.framework.inject.injector.MemberInjector;
import com.valtalix.android.kinder.business2.video.VideoPlayer;

import java.util.HashSet;
import java.util.Set;

public final class VideoDebugInjector implements MemberInjector<VideoDebugInfoPresenter> {


    @Override
    public final Set<String> getKeys() {
        return keys;
    }

    @Override
    public final Set<Class> getClasses() {
        return classes;
    }


    @Override
    public final void injectMembers(VideoDebugInfoPresenter component, Object injectReference) {




        {

            Object object = InjectFetcher.fetchByKey(injectReference, "DETAIL_ATTACH_LISTENERS");
            if (object != null) {
                component.playerListeners = (Set) object;
            }
        }

        {

            Object object = InjectFetcher.fetchByClass(injectReference, VideoPlayer.class);
            if (object != null) {
                component.videoModel = (VideoPlayer) object;
            }
        }

    }

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();


    {

        keys.add("DETAIL_ATTACH_LISTENERS");


        classes.add(VideoPlayer.class);
    }
}

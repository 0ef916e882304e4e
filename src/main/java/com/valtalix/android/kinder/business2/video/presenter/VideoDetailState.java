/*
 * Holds the state shared by the presenters of one video item: three Rx subjects for behavior, play
 * and play-state events, the VideoPlayer, the source and starting progress, two listener sets, and
 * the recycler view and fragment. VideoPresenterInjector exposes these fields to presenters by
 * string key, or by class for the player.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.TextureView;

import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business2.video.PlaybackCallback;
import com.valtalix.android.kinder.business2.video.VideoPlayer;
import com.valtalix.android.kinder.business2.video.event.BehaviorEvent;
import com.valtalix.android.kinder.business2.video.event.PlayEvent;
import com.valtalix.android.kinder.business2.video.event.PlayStateEvent;
import com.valtalix.android.kinder.widget.recycler.RecyclerHelper;

import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;

public class VideoDetailState extends RecyclerHelper.HolderInfo {
    public PublishSubject<BehaviorEvent> behaviorSubject = PublishSubject.create();
    public PublishSubject<PlayEvent> playEventSubject = PublishSubject.create();
    public PublishSubject<PlayStateEvent> playStateSubject = PublishSubject.create();
    public VideoPlayer player;
    public int sourceFrom;
    public long initProgress;
    /**
     * Both sets are created once per state object and shared by reference, so listeners added by
     * one presenter are visible to every other holder of the set.
     */
    public Set<TextureView.SurfaceTextureListener> textureListeners = new HashSet<>();
    public Set<PlaybackCallback> attachListeners = new HashSet<>();
    public RecyclerView recyclerView;
    public BaseFragment fragment;

    /**
     * Empties both listener sets in place; the set objects stay the same, so references held
     * elsewhere see the sets become empty.
     */
    public void clearListeners() {
        textureListeners.clear();
        attachListeners.clear();
    }
}

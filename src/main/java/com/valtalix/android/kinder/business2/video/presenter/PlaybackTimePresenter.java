/*
 * Bridges a stream of play states to a set of PlaybackCallback listeners, both supplied by the
 * injector. onBind subscribes to the subject and passes each PLAY or PAUSE state to every
 * listener, and onUnbind drops the subscription. A presenter bound without either field does
 * nothing.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.business2.video.PlaybackCallback;
import com.valtalix.android.kinder.business2.video.event.PlayStateEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the page's playback listeners when the video starts and stops playing, from the play
 * state the player presenter publishes.
 */
public class PlaybackTimePresenter extends Presenter {

    PublishSubject<PlayStateEvent> playStateSubject;
    Set<PlaybackCallback> playerListeners;

    private Disposable stateDisposable;

    @Override
    protected void onBind() {
        super.onBind();
        // Rebinding without an unbind would otherwise leave the old subscription running, and
        // listeners would hear every state twice.
        if (stateDisposable != null) {
            stateDisposable.dispose();
        }
        // A missing subject or listener set leaves the presenter idle until the next bind.
        if (playStateSubject == null || playerListeners == null) {
            return;
        }
        stateDisposable = playStateSubject.subscribe(state -> {
            // Iterates over a copy, so a callback that adds or removes listeners cannot break the
            // loop. States other than PLAY and PAUSE reach no one.
            for (PlaybackCallback callback : new HashSet<>(playerListeners)) {
                if (state == PlayStateEvent.PLAY) {
                    callback.onPlaybackStarted();
                } else if (state == PlayStateEvent.PAUSE) {
                    callback.onPlaybackStopped();
                }
            }
        });
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (stateDisposable != null) {
            stateDisposable.dispose();
            stateDisposable = null;
        }
    }
}

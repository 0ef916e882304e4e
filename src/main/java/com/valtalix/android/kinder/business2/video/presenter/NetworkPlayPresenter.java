/*
 * Registers with EventBusHolder while bound and unregisters on unbind. Each change of the
 * mobile-data play setting becomes a play event on playEventSubject.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.business2.video.event.PlayEvent;
import com.valtalix.android.kinder.utils.EventBusHolder;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.subjects.PublishSubject;

/**
 * Turns changes of the mobile-data play setting into play events while the video is on screen:
 * allowed resumes the video, refused on a mobile network pauses it.
 */
public class NetworkPlayPresenter extends Presenter {

    PublishSubject<PlayEvent> playEventSubject;

    @Override
    protected void onBind() {
        super.onBind();
        EventBusHolder.getInstance().register(this, mobileAllowed -> {
            // Changes that arrive before a subject is set are dropped.
            if (playEventSubject == null) {
                return;
            }
            if (mobileAllowed) {
                playEventSubject.onNext(PlayEvent.NETWORK_MOBILE_PLAY);
            } else if (NetworkUtils.isMobileNetwork(KwaiApp.getAppContext())) {
                playEventSubject.onNext(PlayEvent.NETWORK_MOBILE_PAUSE);
            }
        });
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Unregistering here stops events from reaching a presenter that is no longer bound.
        EventBusHolder.getInstance().unregister(this);
    }
}

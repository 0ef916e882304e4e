package com.valtalix.android.kinder.liveroom.voice;

import android.support.v4.util.ArrayMap;

import com.kwai.async.KwaiSchedulers;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.kwai.gzone.live.opensdk.model.message.VoiceCommentMessage;
import com.valtalix.android.kinder.liveroom.text.LiveMessageUtils;
import com.velbeno.utility.HandlerHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.List;

public class VoiceCommentAudienceProcessor extends VoiceCommentProcessor {

    private static String TAG = "VoiceCommentAudienceProcessor";

    public VoiceCommentAudienceProcessor(Subject<List<QLiveMessage>> messageSubject, String userId) {
        this.messageSubject = messageSubject;
        this.userId = userId;
        messageMap = new ArrayMap<>();
    }

    @Override
    public void startListening() {
        // Each batch is flattened and only voice comments pass. Own comments are stored while
        // UPLOADING, and a later copy replaces the stored one. Every other sender's comment is
        // always stored and then marked UNREAD on the main thread. Own comments never reach that
        // update. retry() resubscribes on every upstream error.
        subscription = messageSubject
                .concatMap(Observable::fromIterable)
                .filter(message -> message instanceof VoiceCommentMessage)
                .doOnNext(message -> {
                    if (LiveMessageUtils.isOwnMessage(message)) {
                        if (((VoiceCommentMessage) message).mStatus == VoiceCommentMessage.Status.UPLOADING) {
                            messageMap.put(message.getId(), (VoiceCommentMessage) message);
                        } else if (messageMap.containsKey(message.getId())) {
                            Observable.fromIterable(messageMap.values())
                                    .filter(m -> message.getId().equals(m.mId))
                                    .subscribe(msg -> {
                                        VoiceCommentMessage voiceCommentMessage = messageMap.put(msg.mId, (VoiceCommentMessage) message);
                                    });
                        }
                    } else {
                        // Storing it first lets updateStatus find the message and set its status.
                        messageMap.put(message.getId(), (VoiceCommentMessage) message);
                    }
                })
                .filter(message -> !LiveMessageUtils.isOwnMessage(message))
                .observeOn(KwaiSchedulers.MAIN)
                .retry()
                .subscribe(msg -> updateStatus(msg.mId, VoiceCommentMessage.Status.UNREAD), throwable -> throwable.printStackTrace());
    }

    @Override
    public void playVoiceComment(String id) {
        HandlerHelper.post(() -> updateStatus(id, VoiceCommentMessage.Status.PLAYING));

        // An id not in the map is marked PLAYING but never gets COMPLETE. updateStatus posts
        // again, so each status lands one extra main-loop turn later.
        VoiceCommentMessage message = messageMap.get(id);
        if (message != null) {
            // Mark as complete once the clip's duration has elapsed
            HandlerHelper.postDelayed(() -> updateStatus(id, VoiceCommentMessage.Status.COMPLETE), message.mDurationMs);
        }
    }

}

/*
 * Shared base for voice comment processors. A subclass subscribes to the message subject in
 * startListening and fills messageMap, while updateStatus writes a new status into the stored
 * message and notifies the listener inside a posted task. setListener must be called before any
 * status update, because that task calls the listener without a null check.
 */
package com.valtalix.android.kinder.liveroom.voice;

import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.kwai.gzone.live.opensdk.model.message.VoiceCommentMessage;
import com.velbeno.utility.HandlerHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Map;

public abstract class VoiceCommentProcessor {

    protected Subject<List<QLiveMessage>> messageSubject;
    protected Disposable subscription;
    protected String userId;
    protected StatusListener listener;
    protected Map<String, VoiceCommentMessage> messageMap;

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    protected void updateStatus(String voiceId, VoiceCommentMessage.Status status) {
        HandlerHelper.post(() -> {
            // Ids missing from the map still reach the listener, and only the update of the stored
            // message is skipped.
            VoiceCommentMessage message = messageMap.get(voiceId);
            if (message != null) {
                message.mStatus = status;
            }
            listener.onStatusChanged(voiceId, status);
        });
    }

    public abstract void startListening();

    public void playVoiceComment(String id) {
        // The PLAYING change goes through two posted tasks: this one and the one inside
        // updateStatus.
        HandlerHelper.post(() -> updateStatus(id, VoiceCommentMessage.Status.PLAYING));
    }

    public void release() {

    }

    public interface StatusListener {
        void onStatusChanged(String id, VoiceCommentMessage.Status status);
    }

}

// Stand-in for the live SDK message VoiceCommentMessage: a spoken comment and where it is in its life.
package com.kwai.gzone.live.opensdk.model.message;

public class VoiceCommentMessage extends QLiveMessage {

    public long mDurationMs;
    public Status mStatus = Status.UNREAD;

    public enum Status {
        UPLOADING, UPLOADED, DOWNLOADING, UNREAD, PLAYING, REPLAY, COMPLETE, ERROR, WARNING
    }
}

// Stand-in for the live SDK message SystemNoticeMessage: a notice of the system in the live room.
package com.kwai.gzone.live.opensdk.model.message;

public class SystemNoticeMessage extends QLiveMessage {

    public long mDisplayDuration;
}

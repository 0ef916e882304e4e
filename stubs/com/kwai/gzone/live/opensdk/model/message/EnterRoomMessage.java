// Stand-in for the live SDK message EnterRoomMessage: a user entered the live room (from a source).
package com.kwai.gzone.live.opensdk.model.message;

public class EnterRoomMessage extends QLiveMessage {

    public int mSource;
}

// Stand-in for the live SDK message FollowAnchorMessage: a user followed the anchor.
package com.kwai.gzone.live.opensdk.model.message;

public class FollowAnchorMessage extends QLiveMessage {

    public String mText;
}

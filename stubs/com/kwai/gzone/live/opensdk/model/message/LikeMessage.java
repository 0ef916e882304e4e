// Stand-in for the live SDK message LikeMessage: a like given in the live room.
package com.kwai.gzone.live.opensdk.model.message;

public class LikeMessage extends QLiveMessage {
}

// Stand-in for the live SDK message CommentMessage: a comment written in the live room.
package com.kwai.gzone.live.opensdk.model.message;

public class CommentMessage extends QLiveMessage {
}

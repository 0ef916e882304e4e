// Stand-in for the live SDK message RichTextMessage: a message made of user, text and image segments.
package com.kwai.gzone.live.opensdk.model.message;

import com.kuaishou.livestream.message.nano.LiveStreamRichTextFeed;

public class RichTextMessage extends QLiveMessage {

    public LiveStreamRichTextFeed.RichTextSegment[] mSegments = new LiveStreamRichTextFeed.RichTextSegment[0];
}

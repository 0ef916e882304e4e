// Stand-in for the live SDK message WatchingMessage: a user came to watch.
package com.kwai.gzone.live.opensdk.model.message;

public class WatchingMessage extends QLiveMessage {
}

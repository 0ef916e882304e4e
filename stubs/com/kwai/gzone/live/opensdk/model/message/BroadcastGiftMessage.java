// Stand-in for the live SDK message BroadcastGiftMessage: a gift sent in another room, announced to all.
package com.kwai.gzone.live.opensdk.model.message;

public class BroadcastGiftMessage extends GiftMessage {
}
